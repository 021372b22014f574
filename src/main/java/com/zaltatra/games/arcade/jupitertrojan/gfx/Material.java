/*
 * Holds one OpenGL ES fixed-function material (ambient, diffuse, specular and emission RGBA, plus
 * a shininess value) and loads it into GL state for front and back faces. Preset tables are five
 * rows each: four RGBA rows, then a one-element shininess row. They feed the five-argument
 * constructor either directly, as for NO_MATERIAL and MATE_WHITE, or through createMaterial, which
 * maps an integer type code to a table. The constructor copies the values into the instance's own
 * arrays, so later changes to an instance never touch the tables. render then sends each component
 * to GL in turn.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import javax.microedition.khronos.opengles.GL10;

public class Material {

	/**
	 * Type codes accepted by createMaterial; each one has a case there, and any other value,
	 * including 0, yields null.
	 */
	public static final int
		WOOD = 1,
		GRAPESKIN = 2,
		WHITEGRAPE = 3,
		REDGRAPE = 4,
		BRASS_METAL = 5,
		SILVER_METAL = 6,
		FLAME = 7,
		WINE = 8,
		RED = 9,
		BLUE = 10,
		SHADOW = 11;

	/**
	 * Shininess values are one-element arrays so they share the shape of row 4 of the tables and
	 * can be passed to setShininess(float[]); MAT_NONE is opaque black RGBA.
	 */
	public static final float[]
		MAT_NONE = { 0.0f, 0.0f, 0.0f, 1.0f },
		MAT_HIGH_SHINE = { 5.0f }, // 0 - 128
		MAT_LOW_SHINE = { 110.0f }, // 0 - 128
		MAT_NO_SHONE =	{ 128.0f };

	/**
	 * Row order matches the constructor arguments: 0 ambient, 1 diffuse, 2 specular, 3 emission, 4
	 * shininess. Rows 0 to 3 need at least four elements and row 4 at least one, or the setters
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private static final float[][]
	    _none = {
		    { 0.0f, 0.0f, 0.0f, 0.0f },
		    { 0.0f, 0.0f, 0.0f, 0.0f },
		    { 0.0f, 0.0f, 0.0f, 0.0f },
		    { 0.0f, 0.0f, 0.0f, 0.0f },
		    { 0.0f },
		};
	/**
	 * A single shared instance whose values are all zero, including alpha. Because its setters are
	 * public, changing it changes it for every holder.
	 */
	public static final Material NO_MATERIAL = new Material(_none[0], _none[1], _none[2], _none[3], _none[4]);
	
	private static final float[][]
	    _mateWhite = {
		    { 1.0f, 1.0f, 1.0f, 1.0f },
		    { 1.0f, 1.0f, 1.0f, 1.0f },
		    { 1.0f, 1.0f, 1.0f, 1.0f },
		    { 0.0f, 0.0f, 0.0f, 1.0f },
		    { 128.0f },
		};
	/**
	 * White ambient, diffuse and specular with no emission; shininess 128 is the top of the range
	 * render accepts and gives GL's tightest highlight.
	 */
	public static final Material MATE_WHITE = new Material(_mateWhite[0], _mateWhite[1], _mateWhite[2], _mateWhite[3], _mateWhite[4]);

	private static final float[][]
	    _wood = {
		    { 0.30980f, 0.12941f, 0.00000f, 1.00000f },
		    { 0.96863f, 1.00000f, 0.77647f, 1.00000f },
		    { 0.97647f, 0.92549f, 0.63922f, 1.00000f },
		    { 0.00000f, 0.00000f, 0.00000f, 1.00000f },
		    { 92.0f },
		};

	private static final float[][] _grapeskin = {
	    { 0.10196f, 0.13333f, 0.21569f, 1.0f },
	    { 0.2549f, 0.26275f, 0.73725f, 1.0f },
	    { 0.40784f, 0.0f, 0.15686f, 1.0f },
	    { 0.17647f, 0.07843f, 0.11765f, 1.0f },
	    { 44.75f },
	};

	private static final float[][] _whitegrape = {
	    { 0.63137f, 0.41569f, 0.0f, 1.0f },
	    { 0.78431f, 1.0f, 0.7451f, 1.0f },
	    { 1.0f, 0.87059f, 0.62353f, 1.0f },
	    { 0.21569f, 0.3098f, 0.15294f, 1.0f },
	    { 46.75f },
	};

	private static final float[][] _redgrape = {
	    { 0.31765f, 0.0f, 0.1451f, 1.0f },
	    { 0.62353f, 0.0f, 0.2902f, 1.0f },
	    { 1.0f, 1.0f, 1.0f, 1.0f },
	    { 0.23529f, 0.0f, 0.12157f, 1.0f },
	    { 13.25f },
	};

	/**
	 * Alpha 0.75 on the first three components; under GL lighting the lit vertex alpha comes from
	 * the diffuse alpha, so this material renders partly transparent.
	 */
	private static final float[][] _wine = {
	    { 0.39216f, 0.11765f, 0.23529f, 0.75f },
	    { 0.39216f, 0.11765f, 0.23529f, 0.75f },
	    { 0.773437f, 0.664062f, 0.671875f, 0.75f },
	    { 0.0f, 0.0f, 0.0f, 1.0f },
	    { 44.75f },
	};

	private static final float[][] _brass_metal = {
	    { 0.09804f, 0.09804f, 0.09804f, 1.0f },
	    { 0.71373f, 0.64314f, 0.57255f, 1.0f },
	    { 0.73333f, 0.56078f, 0.06667f, 1.0f },
	    { 0.0f, 0.0f, 0.0f, 1.0f },
	    { 8.25f },

	};

	private static final float[][] _silver_metal = {
	    { 0.09804f, 0.09804f, 0.09804f, 1.0f },
	    { 0.83529f, 0.87843f, 0.83922f, 1.0f },
	    { 0.73333f, 0.56471f, 0.66667f, 1.0f },
	    { 0.05f, 0.05f, 0.05f, 1.0f },
	    { 25.0f },

	};

	/*
	 * 
	Ambient: (0.09804, 0.09804, 0.09804, 1)
	DiffuseColor: (1, 0.6, 0, 1)
	SpecularColor: (1, 0, 0, 1)
	EmissiveColor: (1, 0, 0, 1)
	Shininess: 128 
	 */

	private static final float[][] _candle_wick = {
	    { 0.09804f, 0.09804f, 0.09804f, 1.0f },
	    { 1.0f, 0.6f, 0.0f, 1.0f },
	    { 1.0f, 0.0f, 0.0f, 1.0f },
	    { 1.0f, 0.0f, 0.0f, 1.0f },
	    { 128.0f },

	};


	/*
	 * 	Ambient: (1, 0.86328, 0.66406, 1)
		DiffuseColor: (0.6, 0.53, 0.31176, 1)
		SpecularColor: (0.8, 0.8, 0.3, 1)
		EmissiveColor: (0.6, 0.53, 0.31176, 1)
		Shininess: 128 
	 */
	private static final float[][] _flame = {
	    { 1.0f, 0.86328f, 0.66406f, 1.0f },
	    { 0.6f, 0.53f, 0.31176f, 1.0f },
	    { 0.8f, 0.8f, 0.3f, 1.0f },
	    { 0.6f, 0.53f, 0.31176f, 1.0f },
	    { 128.0f },

	};

	private static final float[][] _red = {
	    { 0.2f, 0.2f, 0.0f, 1.0f },
	    { 0.8f, 0.0f, 0.2f, 1.0f },
	    { 1f, 1f, 1f, 1.0f },
	    { 0.0f, 0.0f, 0.0f, 1.0f },
	    { 64.0f },

	};

	private static final float[][] _blue = {
	    { 0.2f, 0.2f, 0.5f, 1.0f },
	    { 0.0f, 0.4f, 1.0f, 1.0f },
	    { 1f, 1f, 1f, 1.0f },
	    { 0.0f, 0.0f, 0.0f, 1.0f },
	    { 64.0f },

	};

	private static final float[][] RED_GUMMY = {
	    { 0.09804f, 0.09804f, 0.09804f, 1.0f },
	    { 1.0f, 1.0f, 1.0f, 0.57255f },
	    { 1.0f, 1.0f, 1.0f, 1.0f },
	    { 1.0f, 1.33330f, 0.20392f, 1.0f },
	    { 22.25f },

	};

	/**
	 * Dim gray at alpha 0.20 with no specular, emission or shininess.
	 */
	private static final float[][] _shadow = {
	    { 0.05f, 0.05f, 0.05f, 0.20f },
	    { 0.05f, 0.05f, 0.05f, 0.20f },
	    { 0.00f, 0.00f, 0.00f, 1.00f },
	    { 0.00f, 0.00f, 0.00f, 1.00f },
	    { 0.00f },

	};


	/**
	 * Allocated once here and never reassigned; setters copy into these arrays rather than keeping
	 * the caller's array.
	 */
	private float[] ambient = new float[4];
	private float[] diffuse = new float[4];
	private float[] specular = new float[4];
	private float[] emission = new float[4];
	private float shininess;
	
	
	/**
	 * Leaves every component at Java's default of zero, matching the values of NO_MATERIAL.
	 */
	public Material() {
		shininess = 0.0f;
	}
	
	/**
	 * Reads only the first four elements of each color array and the first element of shininess.
	 */
	public Material(float[] ambient, float[] diffuse, float[] specular, float[] emission, float[] shininess) {
		
		setAmbient(ambient);
		setDiffuse(diffuse);
		setSpecular(specular);
		setEmission(emission);
		setShininess(shininess);
		
	}
	
	/**
	 * Creates a new material of the given type, or null for an unknown type.
	 */
	public static Material createMaterial(int materialType) {
		
		// Stays null when no case matches, so callers must check the result.
		Material mat = null;
		
		// Each case builds a fresh instance from a table, so changing the returned material never
		// alters the tables or other materials.
		switch(materialType) {
		
		case WOOD: {
			mat = new Material(
					_wood[0],
					_wood[1],
					_wood[2],
					_wood[3],
					_wood[4]);
			
		} break;
		
		case GRAPESKIN: {
			
			mat = new Material(
					_grapeskin[0],
					_grapeskin[1],
					_grapeskin[2],
					_grapeskin[3],
					_grapeskin[4]);

			
		} break;
		
		case WHITEGRAPE: {
			
			mat = new Material(
					_whitegrape[0],
					_whitegrape[1],
					_whitegrape[2],
					_whitegrape[3],
					_whitegrape[4]);

			
		} break;
		
		case REDGRAPE: {
			
			mat = new Material(
					_redgrape[0],
					_redgrape[1],
					_redgrape[2],
					_redgrape[3],
					_redgrape[4]);

		} break;
		
		case BRASS_METAL: {
			
			mat = new Material(
					_brass_metal[0],
					_brass_metal[1],
					_brass_metal[2],
					_brass_metal[3],
					_brass_metal[4]);

		} break;
		
		case SILVER_METAL: {
			
			mat = new Material(
					_silver_metal[0],
					_silver_metal[1],
					_silver_metal[2],
					_silver_metal[3],
					_silver_metal[4]);
			
		} break;

		
		case FLAME: {
			
			mat = new Material(
					_flame[0],
					_flame[1],
					_flame[2],
					_flame[3],
					_flame[4]);
			
		} break;

		
		case WINE: {
			
			mat = new Material(
					_wine[0],
					_wine[1],
					_wine[2],
					_wine[3],
					_wine[4]);
			
		} break;

		
		case RED: {
			
			mat = new Material(
					_red[0],
					_red[1],
					_red[2],
					_red[3],
					_red[4]);

		} break;

		
		case BLUE: {
			
			mat = new Material(
					_blue[0],
					_blue[1],
					_blue[2],
					_blue[3],
					_blue[4]);

		} break;

		
		case SHADOW: {
			
			mat = new Material(
					_shadow[0],
					_shadow[1],
					_shadow[2],
					_shadow[3],
					_shadow[4]);

		} break;

		
		}
		
		return mat;
		
	}
	
	/**
	 * Copies into the caller's array, which must hold at least four elements, so the internal
	 * array is never exposed.
	 */
	public void getAmbient(float[] rgba) {
		rgba[0] = ambient[0];
		rgba[1] = ambient[1];
		rgba[2] = ambient[2];
		rgba[3] = ambient[3];
	}
	
	public void getDiffuse(float[] rgba) {
		rgba[0] = diffuse[0];
		rgba[1] = diffuse[1];
		rgba[2] = diffuse[2];
		rgba[3] = diffuse[3];
	}

	public void getSpecular(float[] rgba) {
		rgba[0] = specular[0];
		rgba[1] = specular[1];
		rgba[2] = specular[2];
		rgba[3] = specular[3];
	}
	
	public void getEmission(float[] rgba) {
		rgba[0] = emission[0];
		rgba[1] = emission[1];
		rgba[2] = emission[2];
		rgba[3] = emission[3];
	}
	
	/**
	 * Stores the value in shine[0] and also returns it, so the caller can use either.
	 */
	public float getShininess(float[] shine) {
		shine[0] = shininess;
		return shine[0];
	}
	
	public float getShininess() {
		return shininess;
	}
	
	public void setAmbient(float[] rgba) {
		ambient[0] = rgba[0];
		ambient[1] = rgba[1];
		ambient[2] = rgba[2];
		ambient[3] = rgba[3];
	}

	public void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public void setDiffuse(float[] rgba) {
		diffuse[0] = rgba[0];
		diffuse[1] = rgba[1];
		diffuse[2] = rgba[2];
		diffuse[3] = rgba[3];
	}

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public void setSpecular(float[] rgba) {
		specular[0] = rgba[0];
		specular[1] = rgba[1];
		specular[2] = rgba[2];
		specular[3] = rgba[3];
	}

	public void setSpecular(float r, float g, float b, float a) {
		specular[0] = r;
		specular[1] = g;
		specular[2] = b;
		specular[3] = a;
	}
	
	public void setEmission(float[] rgba) {
		emission[0] = rgba[0];
		emission[1] = rgba[1];
		emission[2] = rgba[2];
		emission[3] = rgba[3];
	}

	public void setEmission(float r, float g, float b, float a) {
		emission[0] = r;
		emission[1] = g;
		emission[2] = b;
		emission[3] = a;
	}
	
	/**
	 * Only element 0 is read, which fits the one-element shininess rows.
	 */
	public void setShininess(float[] shininess) {
		this.shininess = shininess[0];
	}
	
	
	public void setShininess(float shine) {
		this.shininess = shine;
	}
	
	/**
	 * Applies this material to front and back faces.
	 */
	public void render(GL10 gl) {
		
		// Each component is sent with glMaterialfv from offset 0, so GL reads exactly the four
		// stored floats.
		if ( ambient != null) {
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);
		}

		if ( diffuse != null) {
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse, 0);
		}
		
		if ( specular != null) {
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular, 0);
		}
		
		if ( emission != null) {
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, emission, 0);
		}
		
		// Values outside 0 to 128, which GL rejects for GL_SHININESS, are not sent. For example,
		// after setShininess(200) the call is skipped and the shininess left by the previously
		// rendered material stays in effect.
		if ( (0.0f <= shininess) && (shininess <= 128.0f))
			gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, shininess);
		
	}
	
}
