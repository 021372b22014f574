package com.zaltatra.lib.gl2;

import com.zaltatra.lib.math.Point3;

/**
 * Simple class to hold values for a single light and methods to enable/disable the light and change its configurations.
 * 
 */
public abstract class Light extends Point3 {

	/**
	 * Each colour array holds four floats in RGBA order, allocated once in initData and
	 * overwritten in place by the setters.
	 */
	protected float[] ambient;

	protected float[] diffuse;

	protected float[] specular;

	protected boolean active;

	/**
	 * Preset tables hold rows in ambient, diffuse, specular order, matching the indexes used by
	 * the default constructor.
	 */
	protected static final float[][] no_light = { { 0.0f, 0.0f, 0.0f, 1.0f }, { 0.0f, 0.0f, 0.0f, 1.0f },
			{ 0.0f, 0.0f, 0.0f, 1.0f } };

	protected static final float[][] ambient_light = { { 0.02f, 0.02f, 0.02f, 1.0f }, { 0.02f, 0.02f, 0.02f, 1.0f },
			{ 0.02f, 0.02f, 0.02f, 1.0f } };

	/**
	 * The specular row ends in alpha 0.0, unlike every other row in these tables.
	 */
	protected static final float[][] default_light = { { 0.2f, 0.2f, 0.2f, 1.0f }, { 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.0f, 1.0f, 1.0f, 0.0f } };

	protected static final float[][] candle_light_bright = { { 0.2f, 0.11765f, 0.05882f, 1.0f },
			{ 1.0f, 1.0f, 0.81176f, 1.0f }, { 1.0f, 1.0f, 1.0f, 1.0f } };

	protected static final float[][] candle_light_dim = { { 0.0f, 0.0f, 0.0f, 1.0f }, { 0.55f, 0.50f, 0.25176f, 1.0f },
			{ 0.6f, 0.6f, 0.2f, 1.0f } };

	/**
	 * Preset ids for GLLight.createLight; DEFAULT_LIGHT, like any other id, gets default_light.
	 */
	public static final int NO_LIGHT = 0;

	public static final int DEFAULT_LIGHT = 1;

	public static final int AMBIENT_LIGHT = 2;

	public static final int CANDLE_LIGHT_BRIGHT = 3;

	public static final int CANDLE_LIGHT_DIM = 4;

	/**
	 * Must run before any setter, since the setters write into these arrays and would throw on
	 * null.
	 */
	private void initData() {
		ambient = new float[4];
		diffuse = new float[4];
		specular = new float[4];
		// A new light starts switched on.
		active = true;
	}

	/**
	 * Create a Light at the origin using the default ambient, diffuse and specular values.
	 */
	public Light() {
		super(0.0f, 0.0f, 0.0f);
		initData();
		float[][] def = default_light;
		this.setAmbient(def[0]);
		this.setDiffuse(def[1]);
		this.setSpecular(def[2]);
	}

	/**
	 * Create a Light at the origin made up of the specified ambient, diffuse and specular values.
	 */
	public Light(float[] ambi, float[] diff, float[] spec) {
		super(0.0f, 0.0f, 0.0f);
		initData();
		this.setAmbient(ambi);
		this.setDiffuse(diff);
		this.setSpecular(spec);
	}

	/**
	 * The position array is handed to Point3; the colour arrays are copied element by element, so
	 * callers keep ownership of them.
	 */
	public Light(float[] ambi, float[] diff, float[] spec, float[] pos) {
		super(pos);
		initData();
		this.setAmbient(ambi);
		this.setDiffuse(diff);
		this.setSpecular(spec);
	}
	
	public Light(float posx, float posy, float posz, float[] ambi, float[] diff, float[] spec) {
		super(posx, posy, posz);
		initData();
		this.setAmbient(ambi);
		this.setDiffuse(diff);
		this.setSpecular(spec);
	}

	/**
	 * Change the on/off state of this light source.
	 */
	public void lightOn(boolean b) {
		this.active = b;
	}

	/**
	 * Writes out the ambient light values of this Light into the specified array "ret". Nothing is written if ret is null or shorter than 4.
	 */
	public void getAmbient(float[] ret) {
		// Only the first four elements are written; a longer array keeps its extra values.
		if (ret != null && ret.length >= 4) {
			ret[0] = ambient[0];
			ret[1] = ambient[1];
			ret[2] = ambient[2];
			ret[3] = ambient[3];
		}
	}

	/**
	 * Writes out the diffuse light values of this Light into the specified array "ret". Nothing is written if ret is null or shorter than 4.
	 */
	public void getDiffuse(float[] ret) {
		if (ret != null && ret.length >= 4) {
			ret[0] = diffuse[0];
			ret[1] = diffuse[1];
			ret[2] = diffuse[2];
			ret[3] = diffuse[3];
		}
	}

	/**
	 * Writes out the specular light values of this Light into the specified array "ret". Nothing is written if ret is null or shorter than 4.
	 */
	public void getSpecular(float[] ret) {
		if (ret != null && ret.length >= 4) {
			ret[0] = specular[0];
			ret[1] = specular[1];
			ret[2] = specular[2];
			ret[3] = specular[3];
		}
	}
	
	
	/**
	 * Changes the light ambient values of this Light. Expects float[4] array. Throws null and out-of-bounds.
	 */
	public void setAmbient(float[] amb) {
		// The caller's array is copied, not stored, so later changes to amb do not affect this
		// light.
		this.ambient[0] = amb[0];
		this.ambient[1] = amb[1];
		this.ambient[2] = amb[2];
		this.ambient[3] = amb[3];
	}

	/**
	 * Changes the light ambient values of this Light. Expects arguments that represent RGBA channels.
	 */
	public void setAmbient(float R, float G, float B, float A) {
		this.ambient[0] = R;
		this.ambient[1] = G;
		this.ambient[2] = B;
		this.ambient[3] = A;
	}

	/**
	 * Changes the light diffuse values of this Light. Expects float[4] array. Throws null and out-of-bounds.
	 */
	public void setDiffuse(float[] diff) {
		this.diffuse[0] = diff[0];
		this.diffuse[1] = diff[1];
		this.diffuse[2] = diff[2];
		this.diffuse[3] = diff[3];
	}

	/**
	 * Changes the light diffuse values of this Light. Expects arguments that represent RGBA channels.
	 */
	public void setDiffuse(float R, float G, float B, float A) {
		this.diffuse[0] = R;
		this.diffuse[1] = G;
		this.diffuse[2] = B;
		this.diffuse[3] = A;
	}

	/**
	 * Changes the light specular values of this Light. Expects float[4] array. Throws null and out-of-bounds.
	 */
	public void setSpecular(float[] spec) {
		this.specular[0] = spec[0];
		this.specular[1] = spec[1];
		this.specular[2] = spec[2];
		this.specular[3] = spec[3];
	}

	/**
	 * Changes the light specular values of this Light. Expects arguments that represent RGBA channels.
	 */
	public void setSpecular(float R, float G, float B, float A) {
		this.specular[0] = R;
		this.specular[1] = G;
		this.specular[2] = B;
		this.specular[3] = A;
	}

	
	/**
	 * Subclasses decide how the colour values and active flag reach GL.
	 */
	public abstract void loadGLValues();
	public abstract void render();
}
