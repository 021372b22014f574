/*
 * Holds one RGBA color as four floats, defaulting to opaque white with every channel at 1.0, read
 * one channel at a time or copied into a caller's array. The single-channel setters clamp their
 * input to the range 0.0 to 1.0, while the constructors and setValues store values exactly as
 * given.
 */
package com.zaltatra.lib.gl2;

public class ColorRGBA {
	private float r,g,b,a;
	
	public ColorRGBA(){
		r = 1.0f;
		g = 1.0f;
		b = 1.0f;
		a = 1.0f;
	}
	
	public ColorRGBA(float red, float green, float blue){
		r = red;
		g = green;
		b = blue;
		a = 1.0f;
	}
	
	public ColorRGBA(float red, float green, float blue, float alpha){
		r = red;
		g = green;
		b = blue;
		a = alpha;
	}
	
	/**
	 * A null array leaves the opaque white already set by this(); otherwise indices 0 to 3 are
	 * read as red, green, blue and alpha.
	 */
	public ColorRGBA(float[] colorVector){
		this();
		
		if(colorVector == null){
			return;
		}
		
		r = colorVector[0];
		g = colorVector[1];
		b = colorVector[2];
		a = colorVector[3];
	}
	
	public float getR(){
		return r;
	}
	
	public float getG(){
		return g;
	}
	
	public float getB(){
		return b;
	}
	
	public float getA(){
		return a;
	}
	
	public void getValues(float[] values){
		if(values != null && values.length >= 4){
			values[0] = r;
			values[1] = g;
			values[2] = b;
			values[3] = a;
		}
	}
	
	/**
	 * Clamps to 0.0 to 1.0, so 1.5 stores 1.0 and -0.2 stores 0.0; setG, setB and setA keep the
	 * same rule.
	 */
	public void setR(float red){
		r = red;
		
		if(r > 1.0f){
			r = 1.0f;	
		} else if (r < 0.0f){
			r = 0.0f;
		}
	}
	
	public void setG(float green){
		g = green;
		
		if(g > 1.0f){
			g = 1.0f;	
		} else if (g < 0.0f){
			g = 0.0f;
		}
	}
	
	public void setB(float blue){
		b = blue;
		
		if(b > 1.0f){
			b = 1.0f;	
		} else if (b < 0.0f){
			b = 0.0f;
		}
	}
	
	public void setA(float alpha){
		a = alpha;
		
		if(a > 1.0f){
			a = 1.0f;	
		} else if (a < 0.0f){
			a = 0.0f;
		}
	}
	
	public void setValues(float red, float green, float blue, float alpha){
		r = red;
		g = green;
		b = blue;
		a = alpha;
	}
	
	public void setValues(final ColorRGBA rgb){
		r = rgb.r;
		g = rgb.g;
		b = rgb.b;
		a = rgb.a;
	}
	
	/**
	 * A null array or one with fewer than four entries leaves the color unchanged, and accepted
	 * values are not clamped.
	 */
	public void setValues(final float colorVector[]){
		if(colorVector != null && colorVector.length >= 4){
			r = colorVector[0];
			g = colorVector[1];
			b = colorVector[2];
			a = colorVector[3];
		}
	}
}
