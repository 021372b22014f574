/*
 * Geometry id constants and 2D outlines stored as flat x,y pairs. There are five rock shapes, the
 * player ship, its thrust flame and a shot. The rock outlines lie roughly within -1 to 1, with
 * some points reaching about 1.16.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

public class RockGeometry {

	
	/**
	 * Ids 1 to 5 name the five rock outlines below, and 0 means no geometry.
	 */
	public static final int 
		NO_GEO = 0,
		ROCK_GEO_1 = 1,
		ROCK_GEO_2 = 2,
		ROCK_GEO_3 = 3,
		ROCK_GEO_4 = 4,
		ROCK_GEO_5 = 5,
		PLAYER_GEO = 6,
		THRUST_GEO = 7,
		SHOT_GEO = 8;
	
	/**
	 * Eight vertices, so 16 floats; the other rock outlines have the same count.
	 */
	private static final float[] ROCK_1_2D_VERTICIES = {
		0.6542297f, 0.7685944f,
		-0.0373108f, 1.0f,
		-0.9290329f, 0.6198349f,
		-0.7106522f, 0.0909088f,
		-1.0f, -0.4434509f,
		-0.2556915f, -1.0f,
		0.7634201f, -0.8016525f,
		1.0f, 0.0578506f
	};

	private static final float[] ROCK_2_2D_VERTICIES = {
		 0.3203094f, 0.9627579f,
		-0.2311600f, 0.5099960f,
		-0.8251282f, 0.7899399f,
		-0.9961304f,-0.3014313f,
		-0.8593826f,-0.8098022f,
		-0.4516708f,-0.5454193f,
		 0.5214523f,-1.0000000f,
		 1.0000000f, 0.3856918f
		 };

	private static final float[] ROCK_3_2D_VERTICIES = {
		0.5264557f, 0.9958008f,
		-0.2570877f, 0.6167770f,
		-0.7740814f, 0.8739670f,
		-0.7623581f, 0.3716476f,
		-0.9986862f, 0.1398239f,
		-0.8144272f,-0.7809280f,
		 0.4739624f,-1.0000000f,
		 1.0000000f,-0.1980026f
	};

	private static final float[] ROCK_4_2D_VERTICIES = {
		 0.1746670f, 0.9948120f,
		-0.2781070f, 1.1221470f,
		-0.9606930f, 0.6153110f,
		-0.4482420f,-0.0086210f,
		-0.3982850f,-0.8370510f,
		 0.1469570f,-1.1628720f,
		 0.5960390f,-0.9554750f,
		 0.9954830f,-0.2905120f
	};

	private static final float[] ROCK_5_2D_VERTICIES = {
		 0.2289580f, 0.9088440f,
		-0.2690580f, 1.1447750f,
		-0.8204500f, 0.3438570f,
		-1.0363920f,-0.4203190f,
		-0.4344790f,-1.0451660f,
		 0.2600710f,-1.1447750f,
		 0.7543790f,-0.5754390f,
		 0.5973510f, 0.2750090f
	};
	
	/**
	 * Six vertices with the nose at (1, 0), pointing along +x; the rear notch is at (-0.75, 0).
	 */
	private static final float[] PLAYER_2D_VERTICIES = {
		1.0f, 0.0f, 	
		-0.65f, 1.0f,
		-1.0f, 0.6f,
		-0.75f, 0.0f,
		-1.0f, -0.6f,
		-0.65f, -1.0f	
	};
	
	/**
	 * Sits behind the ship's rear, from x = -0.85 back to a tip at x = -1.55.
	 */
	public static final float[] THRUST_2D_VERTICIES = {
		-0.85f, 0.0f,
		-1.0f, 0.375f,
		-1.55f, 0.0f,
		-1.0f, -0.375f		
	};

	/**
	 * A small triangle with its tip at x = 0.025 and a base 0.025 wide at x = 0.
	 */
	public static final float[] SHOT_2D_VERTICIES = {
		0.025f, 0.0f,
		0f, 0.0125f,
		0f, -0.0125f		
	};

}
