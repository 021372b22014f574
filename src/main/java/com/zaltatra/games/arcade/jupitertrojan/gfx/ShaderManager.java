/*
 * Holds shader programs by name and saves them as a shader count, then for each shader its name
 * length, name bytes, and vertex and fragment resource IDs. Loading reads the count and hands the
 * stream to ShaderFactory once per shader, keying each result by its program name. A null stream
 * returned from loading marks failure.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx;

import android.content.Context;

import com.zaltatra.games.arcade.jupitertrojan.gl2.GLShaderProgram;
import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ShaderManager implements Saveable {
	
	
	/**
	 * application level shader names
	 */
	public static final String ROCK_SHADENAME = "rock_shader";
	public static final String STAR_SHADENAME = "starfield_shader";
	public static final String TRANSPARENT_SHADENAME = "transparent_shader";
	
	
	private HashMap<String, GLShaderProgram> shaderMap;
	
	
	public ShaderManager() {
		shaderMap = new HashMap<String, GLShaderProgram>();
	}
	
	
	/**
	 * A second program under the same name replaces the first.
	 */
	public void addShader(String name, GLShaderProgram program) {
		shaderMap.put(name, program);
	}
	
	public GLShaderProgram getShader(String name) {
		return shaderMap.get(name);
	}
	
	public String[] getShaderNames() {
		// Order follows the hash map and is unspecified.
		return shaderMap.keySet().toArray(new String[0]);
	}
	
	public boolean hasShader(String name) {
		return shaderMap.containsKey(name);
	}
	
	public boolean removeShader(String name) {
		
		return shaderMap.remove(name) != null;
	}
	
	public void clearAll() {
		shaderMap.clear();
	}
	
	
	
	@Override
	public DataOutputStream toData(DataOutputStream ostream) {

		try {
			ostream.writeInt(shaderMap.size());
			Collection<GLShaderProgram> shaders = shaderMap.values();
			Iterator<GLShaderProgram> iter = shaders.iterator();
			
			GLShaderProgram shader = null;
			while(iter.hasNext()) {
				shader = iter.next();
				// writeBytes writes one byte per char, so the char count written here equals the
				// byte count ShaderFactory reads back.
				ostream.writeInt(shader.getProgramName().length());
				ostream.writeBytes(shader.getProgramName());
				ostream.writeInt(shader.getVSResourceID());
				ostream.writeInt(shader.getFSResourceID());
			}
			
			
		}
		catch(IOException e) {
			
		}
		
		
		return ostream;
	}
	
	
	/**
	 * Shaders loaded before a failure stay in the map, even though the caller gets null.
	 */
	public DataInputStream fromData(Context context, DataInputStream istream) {
		
		
		try {
			
			int len = istream.readInt();
			GLShaderProgram program = null;
			for(int i=0; i < len; i++) {
				program = ShaderFactory.createFromData(context, istream);
				// A null from the factory means a broken stream or an unknown shader name, and is
				// reported as the catch below reports a broken stream.
				if(program == null) {
					istream = null;
					break;
				}
				shaderMap.put(program.getProgramName(), program);
			}
		}
		catch(IOException e) {
			istream = null;
		}
		
		
		
		return istream;
	}
	
	
	
	@Override
	public DataInputStream fromData(DataInputStream istream) {
		
		return istream;
	}
	
	
	
}
