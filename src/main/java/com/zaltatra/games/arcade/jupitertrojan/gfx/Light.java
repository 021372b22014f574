package com.zaltatra.games.arcade.jupitertrojan.gfx;

import javax.microedition.khronos.opengles.GL10;

/**
 * A simple class to hold the attributes of an OpenGL light
 */
public class Light {

	/**
	 * Type codes passed to createLight; any other value makes it return null.
	 */
	public final static int AMBIENT_LIGHT = 2;
	public final static int CANDLE_LIGHT_BRIGHT = 3;
	public final static int CANDLE_LIGHT_DIM = 4;
	public final static int DEFAULT_LIGHT = 1;
	public final static int NO_LIGHT = 0;

	/**
	 * Each preset holds the ambient, diffuse and specular rows, in that order, as RGBA.
	 */
	private static final float[][] no_light = {
		{0.0f, 0.0f, 0.0f, 1.0f},
	    {0.0f, 0.0f, 0.0f, 1.0f},
	    {0.0f, 0.0f, 0.0f, 1.0f}
	};	
	
	private static final float[][] ambient_light = {
		{0.02f, 0.02f, 0.02f, 1.0f},
	    {0.02f, 0.02f, 0.02f, 1.0f},
	    {0.02f, 0.02f, 0.02f, 1.0f}
	};		

	private static final float[][] default_light = {
		{0.2f, 0.2f, 0.2f, 1.0f},
		{1.0f, 1.0f, 1.0f, 1.0f},
		{1.0f, 1.0f, 1.0f, 0.0f}
	};
	private static final float[][] candle_light_bright = {
		{0.2f, 0.11765f, 0.05882f, 1.0f},
		{1.0f, 1.00000f, 0.81176f, 1.0f},
		{1.0f, 1.0f, 1.0f, 1.0f}
	};
	private static final float[][] candle_light_dim = {
		{0.0f, 0.0f, 0.0f, 1.0f},
		{0.55f, 0.50000f, 0.25176f, 1.0f},
		{0.6f, 0.6f, 0.2f, 1.0f}
	};

	
	/**
	 * Shared fixed-function context used by lightOn and lightOff; setGL must be called before
	 * either.
	 */
	public static GL10 gl;

	/**
	 * Stays -1 until setID gives it a GL light enum, and lightOn or lightOff before that passes -1
	 * to GL.
	 */
	private int lightID = -1;

	private float[] ambient = new float[4];
	private float[] diffuse = new float[4];
	private float[] specular = new float[4];
	private float[] position = new float[4];

	/**
	 * Create a light with all default values (ambient, diffuse, and specular
	 * light are completely off)
	 */
	public Light() {
		setAmbient(0, 0, 0, 1);
		setDiffuse(0, 0, 0, 1);
		setSpecular(0, 0, 0, 1);
		setPosition(0, 0, 0);
	}

	/**
	 * Create a light with the given ambient, diffuse, and specular values,
	 * positioned at the origin
	 * 
	 * @param a
	 *            is an array of ambient values
	 * @param d
	 *            is an array of diffuse values
	 * @param s
	 *            is an array of specular values
	 */
	public Light(float[] a, float[] d, float[] s) {
		setAmbient(a);
		setDiffuse(d);
		setSpecular(s);
		setPosition(0, 0, 0);
	}

	/**
	 * Create a light with the given ambient, diffuse, specular and position
	 * values
	 * 
	 * @param a
	 *            is an array of ambient values
	 * @param d
	 *            is an array of diffuse values
	 * @param s
	 *            is an array of specular values
	 * @param p
	 *            is an array of position values
	 */
	public Light(float[] a, float[] d, float[] s, float[] p) {
		setAmbient(a);
		setDiffuse(d);
		setSpecular(s);
		setPosition(p);
	}

	/**
	 * Create a light with the given ambient, diffuse, and specular values at
	 * the given position
	 * 
	 * @param a
	 *            is an array of ambient values
	 * @param d
	 *            is an array of diffuse values
	 * @param s
	 *            is an array of specular values
	 * @param px
	 *            is the x position
	 * @param py
	 *            is the y position
	 * @param pz
	 *            is the z position
	 */
	public Light(float[] a, float[] d, float[] s, float px, float py, float pz) {
		setAmbient(a);
		setDiffuse(d);
		setSpecular(s);
		setPosition(px, py, pz);
	}

	/**
	 * Returns null for an unknown type. Presets are copied into the new light, so changing it
	 * leaves the tables untouched.
	 */
	public static Light createLight(int lightType) {
		Light l = null;
		switch (lightType) {
		case NO_LIGHT:
			l = new Light(no_light[0], no_light[1], no_light[2]);
			break;
		case DEFAULT_LIGHT:
			l = new Light(default_light[0], default_light[1], default_light[2]);
			break;
		case AMBIENT_LIGHT:
			l = new Light(ambient_light[0], ambient_light[1], ambient_light[2]);
			break;
		case CANDLE_LIGHT_BRIGHT:
			l = new Light(candle_light_bright[0], candle_light_bright[1], candle_light_bright[2]);
			break;
		case CANDLE_LIGHT_DIM:
			l = new Light(candle_light_dim[0], candle_light_dim[1], candle_light_dim[2]);
			break;
		}
		return l;
	}
	
	public int getID() {
		return lightID;
	}

	public void getAmbient(float[] result) {
		result[0] = ambient[0];
		result[1] = ambient[1];
		result[2] = ambient[2];
		result[3] = ambient[3];
	}

	public void getDiffuse(float[] result) {
		result[0] = diffuse[0];
		result[1] = diffuse[1];
		result[2] = diffuse[2];
		result[3] = diffuse[3];
	}

	public void getSpecular(float[] result) {
		result[0] = specular[0];
		result[1] = specular[1];
		result[2] = specular[2];
		result[3] = specular[3];
	}

	public void getPosition(float[] result) {
		result[0] = position[0];
		result[1] = position[1];
		result[2] = position[2];
		result[3] = position[3];
	}

	public void setID(int id) {
		lightID = id;
	}

	public void lightOn() {
		gl.glEnable(lightID);
	}

	public void lightOff() {
		gl.glDisable(lightID);
	}

	/**
	 * Copies exactly four values; a shorter array throws.
	 */
	public void setAmbient(float[] values) {
		ambient[0] = values[0];
		ambient[1] = values[1];
		ambient[2] = values[2];
		ambient[3] = values[3];
	}

	public void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public void setDiffuse(float[] values) {
		diffuse[0] = values[0];
		diffuse[1] = values[1];
		diffuse[2] = values[2];
		diffuse[3] = values[3];
	}

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public void setSpecular(float[] values) {
		specular[0] = values[0];
		specular[1] = values[1];
		specular[2] = values[2];
		specular[3] = values[3];
	}

	public void setSpecular(float r, float g, float b, float a) {
		specular[0] = r;
		specular[1] = g;
		specular[2] = b;
		specular[3] = a;
	}

	public void setPosition(float[] values) {
		position[0] = values[0];
		position[1] = values[1];
		position[2] = values[2];
		position[3] = values[3];
	}
	
	/**
	 * The w component is 0, which GL treats as a directional light pointing along (x, y, z) rather
	 * than a point light there.
	 */
	public void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
		position[3] = 0.0f;
	}

	/**
	 * Uploads all four parameters to the light named by lightID; it does not switch the light on.
	 */
	public void render(GL10 gl) {
		if (ambient == null || diffuse == null || specular == null) {
			return;
		}
		gl.glLightfv(lightID, GL10.GL_AMBIENT, ambient, 0);
		gl.glLightfv(lightID, GL10.GL_DIFFUSE, diffuse, 0);
		gl.glLightfv(lightID, GL10.GL_SPECULAR, specular, 0);
		gl.glLightfv(lightID, GL10.GL_POSITION, position, 0);
	}

	public static void setGL(GL10 gl) {
		Light.gl = gl;
	}
}
