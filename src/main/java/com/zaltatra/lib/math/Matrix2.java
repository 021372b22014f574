package com.zaltatra.lib.math;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Matrix2 contains data for a 2 x 2 matrix and various
 * transformations
 */
public class Matrix2 implements Saveable {
	
   /**
    * Storage is row-major: m[0], m[1] form row 0 and m[2], m[3] form row 1, so element (row, col)
    * lives at m[row * 2 + col].
    */
   private static final int M_SIZE = 4;
   
	/**
	 * IDENTITY is a shared mutable instance; calling inverse, add, scale or any setter on it
	 * changes it for every user of the constant.
	 */
	public static final Matrix2 IDENTITY = new Matrix2();
	
   private float[] m = new float[M_SIZE];

   /**
    * Constructor: Create an identity matrix
    */
   public Matrix2() {
      m[0] = 1;   m[1] = 0;
      m[2] = 0;   m[3] = 1;
   }
   
   public Matrix2(float m11, float m12, float m21, float m22) {
      m[0] = m11;   m[1] = m12;
      m[2] = m21;   m[3] = m22;
   }
   
   public Matrix2(float[] values) {
      // Starting from identity means a null array yields the identity matrix. A non-null array
      // shorter than 4 throws ArrayIndexOutOfBoundsException, because only null is checked.
      this();
      if (values == null) return;
      m[0] = values[0];   m[1] = values[1];
      m[2] = values[2];   m[3] = values[3];
   }
   
   public Matrix2(Matrix2 other) {
      float[] o = other.m;      // To ease the look of this constructor
      m[0] = o[0];   m[1] = o[1];
      m[2] = o[2];   m[3] = o[3];
   }
   
   public Matrix2(Vector2 row1, Vector2 row2) {
      m[0] = row1.getX();
      m[1] = row1.getY();
      
      m[2] = row2.getX();
      m[3] = row2.getY();
   }
   
   /**
    * Constructor based on a file input stream
    * @param inStream
    */
   public Matrix2(DataInputStream inStream) {
      // On a read failure the matrix is all zeros, not identity. Floats read before the failure
      // are already consumed from the stream.
      try {
         m[0] = inStream.readFloat();   m[1] = inStream.readFloat();
         m[2] = inStream.readFloat();   m[3] = inStream.readFloat();
      }
      catch (IOException err) {
         System.out.println("ERROR constructing Matrix2 from DataInputStream");
         System.out.print(err.toString());
         m[0] = 0;   m[1] = 0;
         m[2] = 0;   m[3] = 0;
      }
   }
   
   @Override
   public DataInputStream fromData(DataInputStream inStream) {
      // Returns null on failure so callers can chain reads and detect the break. The matrix is
      // then zeroed, not left at its previous values.
      try {
         m[0] = inStream.readFloat();   m[1] = inStream.readFloat();
         m[2] = inStream.readFloat();   m[3] = inStream.readFloat();
         return(inStream);
      }
      catch (IOException err) {
         System.out.println("ERROR reading Matrix2 from DataInputStream");
         System.out.print(err.toString());
         m[0] = 0;   m[1] = 0;
         m[2] = 0;   m[3] = 0;
         return(null);
      }
   }
   
   @Override
   public DataOutputStream toData(DataOutputStream outStream) {
      // Writes four big-endian floats in row order, the same order fromData and the stream
      // constructor read back.
      try {
         outStream.writeFloat(m[0]);   outStream.writeFloat(m[1]);
         outStream.writeFloat(m[2]);   outStream.writeFloat(m[3]);
         return(outStream);
      }
      catch (IOException err) {
         System.out.println("ERROR writing Matrix2 to DataOutputStream");
         System.out.print(err.toString());
         return(null);
      }
   }
   
   /**
    * Test if a matrix exactly equals another.
    * @param other
    * @return
    */
   public boolean equals(Matrix2 other) {
      // Uses float ==, so NaN never matches and 0.0f equals -0.0f.
      int count = 0;
      
      if (m[0] == other.m[0]) count++;
      if (m[1] == other.m[1]) count++;
      if (m[2] == other.m[2]) count++;
      if (m[3] == other.m[3]) count++;
      
      return(count == M_SIZE);
   }
   
   /**
    * Test if a matrix equals another, within a tolerance.
    * @param other
    * @return
    */
   public boolean equals(Matrix2 other, float tolerance) {
      int count = 0;
      for (int k = 0; k < 2; k++) {
         for (int j = 0; j < 2; j++) {
            // The tolerance bound is strict, so a tolerance of 0 never matches, even for identical
            // matrices.
            if ((Math.abs(m[2 * k + j] - other.m[2 * k + j])) < tolerance) {
               count++;
            }
         }
      }
      
      return(count == M_SIZE);
   }
   
   /**
    * Invert this matrix.
    */
   public void inverse() {
      // No check for a zero determinant: a singular matrix turns every entry into Infinity or NaN.
      // For example [[1,2],[3,4]] has det -2 and becomes [[-2,1],[1.5,-0.5]].
      float det = getDeterminate();
      
      // The adjoint swaps the diagonal and negates the off-diagonal entries; it is built in a
      // separate matrix so the originals are still readable while m is overwritten.
      Matrix2 adj = new Matrix2();   // Adjoint Matrix
      adj.setValue(0, 0, m[3]);
      adj.setValue(0, 1, -m[1]);
      adj.setValue(1, 0, -m[2]);
      adj.setValue(1, 1, m[0]);
      
      m[0] = adj.m[0] / det;   m[1] = adj.m[1] / det;
      m[2] = adj.m[2] / det;   m[3] = adj.m[3] / det;
   }
   
   /**
    * Take the transpose of this matrix.
    */
   public void transpose() {
      float temp = m[1];
      m[1] = m[2];
      m[2] = temp;
   }
   
   /**
    * Get the determinate of this matrix.
    * @return determinate
    */
   public float getDeterminate() {
      // ad - bc; for [[1,2],[3,4]] this is 1*4 - 2*3 = -2.
      return(m[0] * m[3] - m[1] * m[2]);
   }
   
   /**
    * Add the values from another matrix to this
    * @param other
    */
   public void add(Matrix2 other) {
      m[0] += other.m[0];
      m[1] += other.m[1];
      m[2] += other.m[2];
      m[3] += other.m[3];
   }
   
   /**
    * Subtract the values of another matrix from this
    * @param other
    */
   public void sub(Matrix2 other) {
      m[0] -= other.m[0];
      m[1] -= other.m[1];
      m[2] -= other.m[2];
      m[3] -= other.m[3];
   }
   
   /**
    * Multiply each matrix value by 'factor'.
    * @param factor
    */
   public void scale(float factor) {
      m[0] *= factor;
      m[1] *= factor;
      m[2] *= factor;
      m[3] *= factor;
   }
   
   /**
    * Multiply this matrix by a vector and return the result.
    * @param vector
    * @return result
    */
   public Vector2 mul(Vector2 vector) {
      Vector2 result = new Vector2();
      
      float x = vector.getX();
      float y = vector.getY();
      
      // This computes the row vector times the matrix (v * M), not M * v: x pairs with column 0 of
      // each row. For M = [[1,2],[3,4]] and v = (1,0) the result is (1,2), row 0.
      result.setX(x * m[0] + y * m[2]);
      result.setY(x * m[1] + y * m[3]);
      
      return(result);
   }
   
   /**
    * Multiply this matrix by another
    * @param other
    */
   public void mul(Matrix2 other) {
      // The copy is required because each output entry reads two originals that earlier lines in
      // this method have already overwritten. Computes this = this * other.
      Matrix2 m1 = new Matrix2(m);   // Copy of the original values
      
      m[0] = m1.m[0] * other.m[0] + m1.m[1] * other.m[2];
      m[1] = m1.m[0] * other.m[1] + m1.m[1] * other.m[3];
      m[2] = m1.m[2] * other.m[0] + m1.m[3] * other.m[2];
      m[3] = m1.m[2] * other.m[1] + m1.m[3] * other.m[3];
   }
   
   /** .... GETTERS / SETTERS  .... **/
   
   /**
    * Get the specified row of this matrix
    * @param row (0 or 1)
    * @return row vector
    */
   public Vector2 getRow(int row) {
      Vector2 result = new Vector2();
      // Row indices other than 0 or 1 throw ArrayIndexOutOfBoundsException; there is no range
      // check.
      result.setX(m[row * 2]);      // x
      result.setY(m[row * 2 + 1]);   // y
      
      return(result);
   }
   
   /**
    * Get the specified row of this matrix
    * @param row (0 or 1)
    * @param values (array of length 2) receiving the row
    */
   public void getRow(int row, float[] values) {
      // A null array is ignored, but an array shorter than 2 throws.
      if (values == null) return;
      values[0] = m[row * 2];         // x
      values[1] = m[row * 2 + 1];   // y
   }
   
   /**
    * Get the specified column of this matrix.
    * @param col (0 or 1)
    * @return column vector
    */
   public Vector2 getCol(int col) {
      Vector2 result = new Vector2();
      result.setX(m[col]);
      result.setY(m[col + 2]);
      
      return(result);
   }
   
   /**
    * Get the specified column of this matrix.
    * @param col (0 or 1)
    * @param values (array of length 2) receiving the column
    */
   public void getCol(int col, float[] values) {
      if (values == null) return;
      values[0] = m[col];
      values[1] = m[col + 2];
   }
   
   /**
    * Get the value at a certain row / column of this matrix.
    * @param row
    * @param col
    * @return value
    */   
   public float getValue(int row, int col) {
      // Out-of-range pairs may alias instead of failing: (0, 2) reads the same slot as (1, 0).
      return(m[row * 2 + col]);
   }
   
   /**
    * Get the values of this matrix in row order.
    * PRE: results must have a length of at least 4.
    * @param results (array of size 4)
    * @return results
    */
   public float[] getValues(float[] results) {
      // Returns null, without writing anything, when the buffer is missing or too small.
      if (results == null || results.length < M_SIZE) return(null);
      
      results[0] = m[0];
      results[1] = m[1];
      results[2] = m[2];
      results[3] = m[3];
      
      return(results);
   }
   
   /**
    * Get the values of this matrix in column order.
    * PRE: results must have a length of at least 4.
    * @param results (array of size 4)
    * @return results
    */
   public float[] getColumnOrder(float[] results) {
      if (results == null || results.length < M_SIZE) return(null);
      
      // Swapping m[1] and m[2] gives the transpose's row order, e.g. [[1,2],[3,4]] yields
      // {1,3,2,4}.
      results[0] = m[0];
      results[1] = m[2];
      results[2] = m[1];
      results[3] = m[3];
      
      return(results);
   }
   
   /**
    * Set the specified row of this matrix.
    * @param row (0 or 1)
    * @param value
    */
   public void setRow(int row, Vector2 value) {
      m[row * 2] = value.getX();
      m[row * 2 + 1] = value.getY();
   }
   
   /**
    * Set the specified row of this matrix.
    * @param row (0 or 1)
    * @param value (float array of length 2)
    */
   public void setRow(int row, float[] value) {
      if (value == null) return;
      m[row * 2] = value[0];    // x
      m[row * 2 + 1] = value[1];    // y
   }
   
   /**
    * Set the specified column of this matrix.
    * @param col (0 or 1)
    * @param value
    */
   public void setCol(int col, Vector2 value) {
      m[col] = value.getX();
      m[col + 2] = value.getY();
   }
   
   /**
    * Set the specified column of this matrix.
    * @param col (0 or 1)
    * @param value (float array of length 2)
    */
   public void setCol(int col, float[] value) {
      if (value == null) return;
      m[col] = value[0];    // x
      m[col + 2] = value[1];        // y
   }
   
   /**
    * Set the value at row, col in this matrix.
    * @param row
    * @param col
    * @param value
    */
   public void setValue(int row, int col, float value) {
      m[row * 2 + col] = value;
   }
   
   /**
    * Set this matrix to new values, where each value is a new row. (Row order)
    * @param m11
    * @param m12
    * @param m21
    * @param m22
    */
   public void setValues(float m11, float m12, float m21, float m22) {
      m[0] = m11;   m[1] = m12;
      m[2] = m21;   m[3] = m22;
   }
   
   /**
    * Set this matrix to new values given in row order.
    * @param values (array of length at least 4)
    */
   public void setValues(float[] values) {
      if (values == null || values.length < M_SIZE) return;
      
      m[0] = values[0];   m[1] = values[1];
      m[2] = values[2];   m[3] = values[3];
   }
   
   /**
    * Set this matrix to new values given in column order.
    * @param values (array of length at least 4)
    */
   public void setColumnValues(float[] values) {
      if (values == null || values.length < M_SIZE) return;
      
      // This is the inverse of getColumnOrder: column-order {a,c,b,d} is stored as rows
      // [[a,b],[c,d]].
      m[0] = values[0];   m[1] = values[2];
      m[2] = values[1];   m[3] = values[3];
   }
   
   /**
    * Set this matrix to two new vectors, where each vector is a new row.
    * @param row1
    * @param row2
    */
   public void setValues(Vector2 row1, Vector2 row2) {
      m[0] = row1.getX();
      m[1] = row1.getY();
      
      m[2] = row2.getX();
      m[3] = row2.getY();
   }
   
   /**
    * Set the values of this matrix to those of another
    * @param other
    */
   public void setValues(Matrix2 other) {
      m[0] = other.m[0];   m[1] = other.m[1];
      m[2] = other.m[2];   m[3] = other.m[3];
   }
   
   /** .... STATICS  .... **/
   
   /**
    * Multiply a vector by a matrix and return the result.
    * @param vector
    * @param other
    * @return result
    */
   public static Vector2 mul(Vector2 vector, Matrix2 other) {
      Vector2 result = new Vector2();
      
      float x = vector.getX();
      float y = vector.getY();
      
      // This is the same v * M product as the instance mul(Vector2), written as a static method.
      result.setX(x * other.m[0] + y * other.m[2]);
      result.setY(x * other.m[1] + y * other.m[3]);
      
      return(result);
   }
   
   /**
    * Multiply two matrices and return the result.
    * @param left
    * @param right
    * @return result
    */
   public static Matrix2 mul(Matrix2 left, Matrix2 right) {
      Matrix2 result = new Matrix2();
      
      result.m[0] = left.m[0] * right.m[0] + left.m[1] * right.m[2];
      result.m[1] = left.m[0] * right.m[1] + left.m[1] * right.m[3];
      result.m[2] = left.m[2] * right.m[0] + left.m[3] * right.m[2];
      result.m[3] = left.m[2] * right.m[1] + left.m[3] * right.m[3];
      
      return(result);
   }
   
   /**
    * Add two matrices and return the result.
    * @param left
    * @param right
    * @return result
    */
   public static Matrix2 add(Matrix2 left, Matrix2 right) {
      Matrix2 result = new Matrix2();
      
      result.m[0] = left.m[0] + right.m[0];   result.m[1] = left.m[1] + right.m[1];
      result.m[2] = left.m[2] + right.m[2];   result.m[3] = left.m[3] + right.m[3];
      
      return(result);
   }
   
   /**
    * Subtract two matrices and return the result.
    * @param left
    * @param right
    * @return result
    */
   public static Matrix2 sub(Matrix2 left, Matrix2 right) {
      Matrix2 result = new Matrix2();
      
      result.m[0] = left.m[0] - right.m[0];   result.m[1] = left.m[1] - right.m[1];
      result.m[2] = left.m[2] - right.m[2];   result.m[3] = left.m[3] - right.m[3];
      
      return(result);
   }
   
   /**
    * Multiply each matrix value by 'factor' and return the result.
    * @param matrix
    * @param factor
    * @return result
    */
   public static Matrix2 scale(Matrix2 matrix, float factor) {
      Matrix2 result = new Matrix2();
      
      result.m[0] = matrix.m[0] * factor;
      result.m[1] = matrix.m[1] * factor;
      result.m[2] = matrix.m[2] * factor;
      result.m[3] = matrix.m[3] * factor;
      
      return(result);
   }
}
