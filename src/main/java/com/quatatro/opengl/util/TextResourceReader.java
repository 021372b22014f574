/*
 * Reads the raw resource with the given id into a single String, re-terminating every line with
 * '\n'; IOException and Resources.NotFoundException are both rethrown as RuntimeException with the
 * id in the message.
 */
package com.quatatro.opengl.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader {
	
	public static String readTextFileFromResource(Context context, int rResId)
	{
		StringBuilder strb = new StringBuilder();
		BufferedReader reader = null;
		
		try {
			InputStream is = context.getResources().openRawResource(rResId);
			reader = new BufferedReader(new InputStreamReader(is));
			String readLine = reader.readLine();
			
			while(readLine != null) {
				// Line endings are normalised to '\n' here, since readLine drops whatever
				// terminator it found.
				strb.append(readLine).append('\n');
				readLine = reader.readLine();
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not open resource: " + rResId, e);
		} catch (Resources.NotFoundException nf) {
			throw new RuntimeException("Resource not found: " + rResId, nf);
		} finally {
			// Closing the reader also closes the resource stream.
			try {
				// Null when opening failed; any error from close is swallowed so it cannot replace
				// an earlier exception.
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
		
		return strb.toString();
	}
	
	
	

}
