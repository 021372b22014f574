package com.zaltatra.lib.math;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Matrix3 contains data for a 3 x 3 matrix. As with Matrix2, storage is row-major (element
 * (row, col) at m[row * 3 + col]) and vectors multiply as rows (v * M).
 */
public class Matrix3 implements Saveable {

   private static final int M_SIZE = 9;

   /**
    * IDENTITY is a shared mutable instance; a setter called on it changes it for every user.
    */
   public static final Matrix3 IDENTITY = new Matrix3();

   private float[] m = new float[M_SIZE];

   /**
    * Constructor: Create an identity matrix
    */
   public Matrix3() {
      // The other six elements are zero from the array's default.
      m[0] = 1;   m[4] = 1;   m[8] = 1;
   }

   @Override
   public DataInputStream fromData(DataInputStream inStream) {
      // Reads nine floats in row order; on failure the matrix is zeroed and null is returned.
      try {
         for (int i = 0; i < M_SIZE; i++)
            m[i] = inStream.readFloat();
         return(inStream);
      }
      catch (IOException err) {
         System.out.println("ERROR reading Matrix3 from DataInputStream");
         System.out.print(err.toString());
         java.util.Arrays.fill(m, 0);
         return(null);
      }
   }

   @Override
   public DataOutputStream toData(DataOutputStream outStream) {
      // On failure, some floats may already have been written before null is returned.
      try {
         for (int i = 0; i < M_SIZE; i++)
            outStream.writeFloat(m[i]);
         return(outStream);
      }
      catch (IOException err) {
         System.out.println("ERROR writing Matrix3 to DataOutputStream");
         System.out.print(err.toString());
         return(null);
      }
   }

   /**
    * Multiply a vector by this matrix (v * M) and return the result.
    */
   public Vector3 mul(Vector3 vector) {
      float x = vector.getX();
      float y = vector.getY();
      float z = vector.getZ();

      // Each result component is v dotted with a column, e.g. x' uses m[0], m[3] and m[6].
      return new Vector3(x * m[0] + y * m[3] + z * m[6],
                         x * m[1] + y * m[4] + z * m[7],
                         x * m[2] + y * m[5] + z * m[8]);
   }

   /**
    * Set the values of this matrix to those of another
    */
   public void setValues(Matrix3 other) {
      // Copies values only; later changes to other do not reach this matrix.
      System.arraycopy(other.m, 0, m, 0, M_SIZE);
   }

   /**
    * Rotation by x, then y, then z radians about those axes, counter-clockwise when looking down
    * each axis at the origin: with z = PI/2, (1,0,0) * M gives (0,1,0).
    */
   public static Matrix3 getRotationMatrix(float x, float y, float z) {
      float cx = (float) Math.cos(x), sx = (float) Math.sin(x);
      float cy = (float) Math.cos(y), sy = (float) Math.sin(y);
      float cz = (float) Math.cos(z), sz = (float) Math.sin(z);

      // Rx * Ry * Rz for row vectors
      Matrix3 r = new Matrix3();
      r.m[0] = cy * cz;                  r.m[1] = cy * sz;                  r.m[2] = -sy;
      r.m[3] = sx * sy * cz - cx * sz;   r.m[4] = sx * sy * sz + cx * cz;   r.m[5] = sx * cy;
      r.m[6] = cx * sy * cz + sx * sz;   r.m[7] = cx * sy * sz - sx * cz;   r.m[8] = cx * cy;
      return(r);
   }
}
