/*
 * Named color constants built from ColorRGBA, where the three-argument constructor sets each alpha
 * to 1.0. WHITE uses the default constructor, which gives all four channels 1.0.
 */
package com.zaltatra.lib.gl2;

public class Colors {
	public static final ColorRGBA WHITE       = new ColorRGBA();
	public static final ColorRGBA LIGHT_GRAY = new ColorRGBA(0.75f,0.75f,0.75f);
	public static final ColorRGBA MEDIUM_GRAY = new ColorRGBA(0.5f,0.5f,0.5f);
	public static final ColorRGBA DARK_GRAY   = new ColorRGBA(0.25f,0.25f,0.25f);
	public static final ColorRGBA BLACK       = new ColorRGBA(0.0f,0.0f,0.0f);
	
	/**
	 * Every channel below is 0.0 or 1.0, giving the primaries and their pairwise mixes, so PURPLE
	 * is full red plus full blue.
	 */
	public static final ColorRGBA RED         = new ColorRGBA(1.0f, 0.0f, 0.0f);
	public static final ColorRGBA YELLOW      = new ColorRGBA(1.0f, 1.0f, 0.0f);
	public static final ColorRGBA GREEN       = new ColorRGBA(0.0f, 1.0f, 0.0f);
	public static final ColorRGBA CYAN        = new ColorRGBA(0.0f, 1.0f, 1.0f);
	public static final ColorRGBA BLUE        = new ColorRGBA(0.0f, 0.0f, 1.0f);
	public static final ColorRGBA PURPLE      = new ColorRGBA(1.0f, 0.0f, 1.0f);

}
