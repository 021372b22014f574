/*
 * Holds a fixed-length array of Point3 objects that are created up front and then filled in place
 * rather than replaced. Points can be loaded from packed x,y,z float arrays, from a binary stream,
 * or one at a time, and read back the same ways. The binary form is an int count followed by each
 * point's own encoding. toData writes this form, and fromData or the stream constructor reads it.
 * scale and translate change every point in place.
 */
package com.zaltatra.lib.util;

import com.zaltatra.lib.io.Saveable;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A point array
 */
public class Point3Array implements Saveable {

	/**
	 * The length changes only when a constructor or fromData builds a new array.
	 */
	private Point3[] pointList;

	public Point3Array(int length) {
		pointList = new Point3[length];
		for (int i = 0; i < length; i++) {
			pointList[i] = new Point3();
		}
	}

	public Point3Array(float[] arrayRef) {
		// Integer division drops leftover floats: 7 floats give 2 points from indices 0 to 5, and
		// index 6 is ignored.
		int length = arrayRef.length / 3;
		pointList = new Point3[length];

		for (int i = 0; i < length; i++) {
			pointList[i] = new Point3();
			pointList[i].setValues(arrayRef, i * 3);
		}
	}

	public Point3Array(DataInputStream inStream) {
		try {
			int length = inStream.readInt();

			pointList = new Point3[length];
			for (int i = 0; i < length; i++) {
				pointList[i] = new Point3();
				// The stream used for the next point is whatever this point's fromData returns.
				inStream = pointList[i].fromData(inStream);
			}
		} catch (IOException error) {
			System.out.println("ERROR constructing Point3Array from DataInputStream");
			System.out.print(error.toString());
			pointList = null;
		}
	}

	public DataInputStream fromData(DataInputStream inStream) {
		pointList = null;
		try {
			int length = inStream.readInt();

			pointList = new Point3[length];
			for (int i = 0; i < length; i++) {
				pointList[i] = new Point3();
				inStream = pointList[i].fromData(inStream);
			}
		} catch (IOException error) {
			System.out.println("ERROR reading Point3Array from DataInputStream");
			System.out.print(error.toString());
			pointList = null;
			// A null return is the failure signal, as in toData and the points' fromData.
			inStream = null;
		}
		return inStream;
	}

	public DataOutputStream toData(DataOutputStream outStream) {
		try {
			int length = pointList.length;

			outStream.writeInt(length);
			for (int i = 0; i < length; i++) {
				outStream = pointList[i].toData(outStream);
			}
		} catch (IOException error) {
			System.out.println("ERROR writing Point3Array to DataOutputStream");
			System.out.print(error.toString());
			outStream = null;
		}
		return outStream;
	}

	public int length() {
		return pointList.length;
	}

	public void setValues(float[] arrayRef) {
		if (arrayRef == null) {
			return;
		}
		int compareLength = arrayRef.length / 3;
		// Copies only as many points as both sides hold: 4 points and 9 floats copy 3 points and
		// leave the fourth unchanged.
		int length = Math.min(pointList.length, compareLength);
		for (int i = 0; i < length; i++) {
			pointList[i].setValues(arrayRef, i * 3);
		}
	}

	public float[] getValues(float[] arrayRef) {
		if (arrayRef == null) {
			return null;
		}
		int compareLength = arrayRef.length / 3;
		// Uses the same bound as setValues, so floats past the last copied point keep their old
		// values.
		int length = Math.min(pointList.length, compareLength);
		for (int i = 0; i < length; i++) {
			pointList[i].getValues(arrayRef, i * 3);
		}
		return arrayRef;
	}

	public void setPointAt(int index, Point3 newPoint) throws IndexOutOfBoundsException, NullPointerException {
		if (newPoint == null) {
			throw new NullPointerException("Incoming point is null.");
		}
		if (index < 0 || index >= pointList.length) {
			throw new IndexOutOfBoundsException("Accessing idx:" + index + " out of " + pointList.length);
		}
		pointList[index].setValues(newPoint);
	}

	public void setPointAt(int index, float x, float y, float z) throws IndexOutOfBoundsException {
		if (index < 0 || index >= pointList.length) {
			throw new IndexOutOfBoundsException("Accessing idx:" + index + " out of " + pointList.length);
		}
		pointList[index].setValues(x, y, z);
	}

	public Point3 getPointAt(int index) throws IndexOutOfBoundsException {
		if (index < 0 || index >= pointList.length) {
			throw new IndexOutOfBoundsException("Accessing idx:" + index + " out of " + pointList.length);
		}
		// Returns the stored object itself, so changing it changes this array.
		return pointList[index];
	}

	public Point3Array scale(Vector3 scaleVector) {
		int length = pointList.length;
		for (int i = 0; i < length; i++) {
			// Each point is changed in place, and this is returned so calls can be chained.
			pointList[i].scale(scaleVector);
		}
		return this;
	}

	public Point3Array translate(Vector3 translateVector) {
		int length = pointList.length;
		for (int i = 0; i < length; i++) {
			pointList[i].translate(translateVector);
		}
		return this;
	}

	public String toString() {
		// Builds "[", then a space before each point's text, then "]", for example "[ a b]" for
		// two points.
		StringBuffer result = new StringBuffer("[");
		for (int i = 0; i < pointList.length; i++) {
			result.append(" " + pointList[i].toString());
		}
		result.append("]");

		return result.toString();
	}

}
