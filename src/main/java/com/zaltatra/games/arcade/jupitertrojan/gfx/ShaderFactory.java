package com.zaltatra.games.arcade.jupitertrojan.gfx;

import android.content.Context;

import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.RockShader;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.StarfieldShader;
import com.zaltatra.games.arcade.jupitertrojan.gfx.shaders.TransparentShader;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLShaderProgram;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShaderFactory {
	
	
	public static String TAG = "ShaderFactory";
	
	private static final int ID_SHADER_ROCK = 1;
	private static final int ID_SHADER_STARFIELD = 2;
	private static final int ID_SHADER_TRANSPARENT = 3;
	
	
	private static ShaderFactory instance;
	private static HashMap<String, Integer> enumMap;
	
	private ShaderFactory() {
		if(enumMap == null) {
			enumMap = new HashMap<String, Integer>();
			enumMap.put(ShaderManager.ROCK_SHADENAME, ID_SHADER_ROCK);
			enumMap.put(ShaderManager.STAR_SHADENAME, ID_SHADER_STARFIELD);
			enumMap.put(ShaderManager.TRANSPARENT_SHADENAME, ID_SHADER_TRANSPARENT);
		}
	}
	
	public static ShaderFactory getInstance() {
		if(instance == null) {
			instance = new ShaderFactory();
		}
		
		return instance;
	}
	
	private static int getType(String shaderName) {
		// A name not in the map gives 0, which matches no shader type.
		Integer type = enumMap.get(shaderName);
		return type == null ? 0 : type;
	}
	
	
	
	/**
	 * Reads an int length, that many name bytes, then hands the rest of the stream to the matching
	 * shader constructor.
	 * @return the new shader, or null for a broken stream or an unknown name.
	 */
	public static GLShaderProgram createFromData(Context context, DataInputStream dataStream) {
		// the type map is filled by the constructor
		if(instance == null) {
			getInstance();
		}
		
		GLShaderProgram ret = null;
		try {
			int len = dataStream.readInt();
			byte[] strBytes = new byte[len];
			// A stream that ends inside the name throws EOFException.
			dataStream.readFully(strBytes, 0, len);
			String name = new String(strBytes);
			int type = getType(name);
			
			// An unknown type leaves ret null; callers get null with no exception.
			switch(type) {
				case ID_SHADER_ROCK: {
					ret = new RockShader(context, dataStream);
				}
				break;
				case ID_SHADER_STARFIELD: {
					ret = new StarfieldShader(context, dataStream);
				}
				break;
				case ID_SHADER_TRANSPARENT: {
					ret = new TransparentShader(context, dataStream);
				}
				break;
			}
			
		}
		catch(IOException e) {
		}
		catch(IndexOutOfBoundsException eiob) {
		}

		
		
		return ret;
	}
	

}
