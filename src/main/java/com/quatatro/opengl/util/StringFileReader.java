/*
 * Loads a raw Android resource as text, line by line, into one String with each line followed by
 * '\n'; a missing resource or a read failure becomes an unchecked RuntimeException that carries
 * the resource id.
 */
package com.quatatro.opengl.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringFileReader {
	
	public static String readFile(Context context, int rResId)
	{
		StringBuilder strb = new StringBuilder();
		BufferedReader reader = null;
		
		try {
			InputStream inputStream = context.getResources().openRawResource(rResId);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String readLine = reader.readLine();
			
			while(readLine != null){
				
				// readLine strips line terminators, so "\r\n" and "\n" both become '\n', and a
				// last line without one still gets it.
				strb.append(readLine).append('\n');
				readLine = reader.readLine();
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not open resource:" + rResId, e);
		} catch (Resources.NotFoundException rnfe) {
			throw new RuntimeException("Resource not found:" + rResId, rnfe);
		} finally {
			// Closing the reader also closes the resource stream.
			try {
				// reader stays null when openRawResource throws, so only a reader that was
				// actually opened is closed.
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
		
		
		return strb.toString();
	}

}
