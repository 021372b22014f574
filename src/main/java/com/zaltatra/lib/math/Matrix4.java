package com.zaltatra.lib.math;

/**
 * Matrix4 contains data for a 4 x 4 transformation matrix. As with Matrix2, storage is row-major
 * (element (row, col) at m[row * 4 + col]) and vectors multiply as rows (v * M), so the position
 * is held in row 3. That row-major array is the column order of the same transform written for
 * column vectors, which is the layout glUniformMatrix4fv takes with transpose false.
 */
public class Matrix4 {

   private static final int M_SIZE = 16;

   private float[] m = new float[M_SIZE];

   // work space for rotate
   private final float[] work = new float[M_SIZE];
   private final float[] product = new float[M_SIZE];

   /**
    * Constructor: Create an identity matrix
    */
   public Matrix4() {
      setIdentity();
   }

   public void setIdentity() {
      java.util.Arrays.fill(m, 0);
      m[0] = 1;   m[5] = 1;   m[10] = 1;   m[15] = 1;
   }

   public float getValue(int row, int col) {
      return m[row * 4 + col];
   }

   /**
    * Get the values of this matrix in row order.
    * PRE: results must have a length of at least 16.
    */
   public float[] getValues(float[] results) {
      // A short or null array gives null rather than an exception.
      if (results == null || results.length < M_SIZE) return(null);
      System.arraycopy(m, 0, results, 0, M_SIZE);
      return(results);
   }

   /**
    * Get the values in the column order of the column-vector transform, for GL: this is the
    * row order of this row-vector matrix, so the position lands at 12..14.
    */
   public float[] getColumnOrder(float[] results) {
      return getValues(results);
   }

   /**
    * Set this matrix to new values given in row order.
    */
   public void setValues(float[] values) {
      // A short or null array leaves the matrix as it is.
      if (values == null || values.length < M_SIZE) return;
      System.arraycopy(values, 0, m, 0, M_SIZE);
   }

   public void setValues(Matrix4 other) {
      System.arraycopy(other.m, 0, m, 0, M_SIZE);
   }

   /**
    * Set the specified column from an array of 4 values.
    */
   public void setCol(int col, float[] value) {
      // col must be 0 to 3.
      if (value == null || value.length < 4) return;
      for (int row = 0; row < 4; row++)
         m[row * 4 + col] = value[row];
   }

   /** .... TRANSFORMATIONS .... **/

   public void setPosition(float x, float y, float z) {
      // Row 3 holds the position in this row-vector layout.
      m[12] = x;   m[13] = y;   m[14] = z;
   }

   public void setPosition(Point3 p) {
      setPosition(p.getX(), p.getY(), p.getZ());
   }

   /**
    * p must hold at least three values.
    */
   public void setPosition(float[] p) {
      setPosition(p[0], p[1], p[2]);
   }

   /**
    * Move the matrix in world space (M = M * T), after its rotation and scale: the move itself
    * is not rotated or scaled.
    */
   public void translate(float x, float y, float z) {
      // Adds w times the move to each row, so with an identity matrix, translate(2, 0, 0) sets
      // only m[12] to 2.
      for (int row = 0; row < 4; row++) {
         float w = m[row * 4 + 3];
         m[row * 4] += w * x;
         m[row * 4 + 1] += w * y;
         m[row * 4 + 2] += w * z;
      }
   }

   public void translate(Vector3 t) {
      translate(t.getX(), t.getY(), t.getZ());
   }

   public void translate(float[] t) {
      translate(t[0], t[1], t[2]);
   }

   /**
    * Scale in the shape's own space (M = S * M), before whatever the matrix already holds.
    */
   public void scale(float x, float y, float z) {
      // Scales rows 0 to 2 only, so the position in row 3 is unchanged, e.g. position (5, 0, 0)
      // stays 5 after scale(2, 2, 2).
      for (int col = 0; col < 4; col++) {
         m[col] *= x;
         m[4 + col] *= y;
         m[8 + col] *= z;
      }
   }

   public void scale(Vector3 s) {
      scale(s.getX(), s.getY(), s.getZ());
   }

   public void scale(float[] s) {
      scale(s[0], s[1], s[2]);
   }

   /**
    * Rotate by degrees about the axis (x, y, z) in the shape's own space (M = R * M), before the
    * position the matrix holds, counter-clockwise when looking down the axis at the origin. A
    * zero axis leaves the matrix as it is.
    */
   public void rotate(float degrees, float x, float y, float z) {
      // Any non-zero axis length works; the axis is normalised here.
      float len = (float) Math.sqrt(x * x + y * y + z * z);
      if (len == 0.0f) return;
      x /= len;   y /= len;   z /= len;

      double rad = Math.toRadians(degrees);
      float c = (float) Math.cos(rad);
      float s = (float) Math.sin(rad);
      float t = 1.0f - c;

      // rotation for row vectors: the transpose of the column-vector form
      work[0] = t * x * x + c;       work[1] = t * x * y + s * z;   work[2] = t * x * z - s * y;
      work[4] = t * x * y - s * z;   work[5] = t * y * y + c;       work[6] = t * y * z + s * x;
      work[8] = t * x * z + s * y;   work[9] = t * y * z - s * x;   work[10] = t * z * z + c;
      work[15] = 1;
      // Row 3 of work is (0, 0, 0, 1), so the product's row 3 is M's row 3 and the position is
      // kept.
      mul(product, work, m);
      // The product goes to a separate array, because mul overwrites its result while still
      // reading its inputs.
      System.arraycopy(product, 0, m, 0, M_SIZE);
   }

   public void rotate(float degrees, Vector3 axis) {
      rotate(degrees, axis.getX(), axis.getY(), axis.getZ());
   }

   public void rotate(float degrees, float[] axis) {
      rotate(degrees, axis[0], axis[1], axis[2]);
   }

   /** .... STATICS  .... **/

   /**
    * Result = first * second as GL writes it for column vectors: second is applied first. In
    * this class's row-vector terms that is second * first, e.g. mul(vp, perspective, view).
    */
   public static void mul(float[] result, Matrix4 first, Matrix4 second) {
      // Operands are swapped to turn the column-vector order into row-vector order.
      mul(result, second.m, first.m);
   }

   // result = a * b, all row-major
   private static void mul(float[] result, float[] a, float[] b) {
      // result must be at least 16 long and must not be a or b.
      for (int row = 0; row < 4; row++) {
         for (int col = 0; col < 4; col++) {
            float sum = 0;
            for (int k = 0; k < 4; k++)
               sum += a[row * 4 + k] * b[k * 4 + col];
            result[row * 4 + col] = sum;
         }
      }
   }
}
