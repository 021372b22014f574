/*
 * Holds a mutable four-component float value x, y, z, w. It offers construction, binary save and
 * load as four floats in x, y, z, w order, exact and tolerance equality, all-component
 * comparisons, array export and import, and four-dimensional distance. w is treated as an ordinary
 * coordinate everywhere, including in distance, with no division by w. The array setters and
 * getters need at least four elements and otherwise do nothing. The array constructor instead
 * starts at the origin and indexes four elements directly.
 */
package com.zaltatra.lib.math;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Point4 implements Saveable {

   // member variables
   protected float x, y, z, w;

   /**
    * Construct by setting the point to the origin.
    */
   public Point4() {
      x = 0.0f;
      y = 0.0f;
      z = 0.0f;
      w = 0.0f;
   }

   /**
    * Construct by specifying the point.
    */
   public Point4(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   /**
    * Construct by setting the point to the contents of an array.
    */
   public Point4(float[] v) {
      // A null array leaves all four components zero. A non-null array shorter than four elements
      // throws when indexed.
      this();
      if (v == null)
         return;
      x = v[0];
      y = v[1];
      z = v[2];
      w = v[3];
   }

   /**
    * Constuct by specifying another point.
    */
   public Point4(Point4 p) {
      x = p.x;
      y = p.y;
      z = p.z;
      w = p.w;
   }

   /**
    * Construct by reading from a data input stream.
    */
   public Point4(DataInputStream in) {
      // Any read failure, even after some floats were read, resets all four components to zero
      // after printing the error.
      try {
         x = in.readFloat();
         y = in.readFloat();
         z = in.readFloat();
         w = in.readFloat();
      } catch (IOException e) {
         System.out
               .println("ERROR constructing Point4 from DataInputStream");
         System.out.print(e.toString());
         x = 0.0f;
         y = 0.0f;
         z = 0.0f;
         w = 0.0f;
      }
   }

   /**
    * Read this point's values from a data input stream.
    */
   public DataInputStream fromData(DataInputStream in) {

      // Returns the stream on success so loads can be chained. Otherwise it returns null with
      // every component zeroed.
      try {
         x = in.readFloat();
         y = in.readFloat();
         z = in.readFloat();
         w = in.readFloat();
      } catch (IOException e) {
         System.out.println("ERROR reading Point4 from DataInputStream");
         System.out.print(e.toString());

         // set my values to 0
         x = 0.0f;
         y = 0.0f;
         z = 0.0f;
         w = 0.0f;

         // ran into an error, return null
         return null;
      }
      return in;
   }

   /**
    * Write a binary data representation of this point to the data output stream
    */
   public DataOutputStream toData(DataOutputStream out) {

      // Returns null on failure, possibly after writing some of the four floats.
      try {
         out.writeFloat(x);
         out.writeFloat(y);
         out.writeFloat(z);
         out.writeFloat(w);
      } catch (IOException e) {
         System.out.println("ERROR writing Point4 to DataOutputStream");
         System.out.print(e.toString());

         // ran into an error, return null
         return null;
      }
      return out;
   }

   /**
    * Exact match on all four components, so w must agree as well as x, y and z.
    */
   public boolean equals(Point4 p) {
      int score = 0;

      if (x == p.x)
         score++;
      if (y == p.y)
         score++;
      if (z == p.z)
         score++;
      if (w == p.w)
         score++;

      return (score == 4);
   }

   /**
    * Strict tolerance per component. An accuracy of 0 always gives false, and a w difference alone
    * can make it fail.
    */
   public boolean equals(Point4 p, float accuracy) {
      int score = 0;

      if (Math.abs(x - p.x) < accuracy)
         score++;
      if (Math.abs(y - p.y) < accuracy)
         score++;
      if (Math.abs(z - p.z) < accuracy)
         score++;
      if (Math.abs(w - p.w) < accuracy)
         score++;

      return (score == 4);
   }

   /**
    * Strict on every component: (0,0,0,5) against (1,1,1,5) gives false because w ties.
    */
   public boolean lessThan(Point4 p) {
      int lessThan = 0;

      if (x < p.x)
         lessThan++;
      if (y < p.y)
         lessThan++;
      if (z < p.z)
         lessThan++;
      if (w < p.w)
         lessThan++;

      return (lessThan == 4);
   }

   public boolean lessThan(float x, float y, float z, float w) {
      int lessThan = 0;

      if (this.x < x)
         lessThan++;
      if (this.y < y)
         lessThan++;
      if (this.z < z)
         lessThan++;
      if (this.w < w)
         lessThan++;

      return (lessThan == 4);
   }

   public boolean greaterThan(Point4 p) {
      int greaterThan = 0;

      if (x > p.x)
         greaterThan++;
      if (y > p.y)
         greaterThan++;
      if (z > p.z)
         greaterThan++;
      if (w > p.w)
         greaterThan++;

      return (greaterThan == 4);
   }

   public boolean greaterThan(float x, float y, float z, float w) {
      int greaterThan = 0;

      if (this.x > x)
         greaterThan++;
      if (this.y > y)
         greaterThan++;
      if (this.z > z)
         greaterThan++;
      if (this.w > w)
         greaterThan++;

      return (greaterThan == 4);
   }

   // gets the point's position or "x,y,z,w" values in an array
   public void getValues(float[] p) {
      if (p != null) {
         // A three-element array is left untouched rather than partly filled.
         if (p.length >= 4) {
            p[0] = x;
            p[1] = y;
            p[2] = z;
            p[3] = w;
         }
      }
   }

   public void getPosition(float[] p) {
      if (p != null) {
         if (p.length >= 4) {
            p[0] = x;
            p[1] = y;
            p[2] = z;
            p[3] = w;
         }
      }
   }

   public float getX() {
      return x;
   }

   public float getY() {
      return y;
   }

   public float getZ() {
      return z;
   }

   public float getW() {
      return w;
   }

   // sets the values of the point
   public void setValues(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   public void setValues(Point4 p) {
      this.x = p.x;
      this.y = p.y;
      this.z = p.z;
      this.w = p.w;
   }

   public void setValues(float[] p) {
      if (p != null) {
         // Arrays shorter than four elements leave the point's previous values in place.
         if (p.length >= 4) {
            x = p[0];
            y = p[1];
            z = p[2];
            w = p[3];
         }
      }
   }

   public void setPosition(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   public void setPosition(Point4 p) {
      this.x = p.x;
      this.y = p.y;
      this.z = p.z;
      this.w = p.w;
   }

   public void setPosition(float[] p) {
      if (p != null) {
         if (p.length >= 4) {
            x = p[0];
            y = p[1];
            z = p[2];
            w = p[3];
         }
      }
   }

   public void setX(float x) {
      this.x = x;
   }

   public void setY(float y) {
      this.y = y;
   }

   public void setZ(float z) {
      this.z = z;
   }

   public void setW(float w) {
      this.w = w;
   }

   /**
    * w contributes like any other axis: (0,0,0,0) to (1,1,1,1) gives 2, where the three-component
    * distance would give about 1.732.
    */
   static public float distance(Point4 p, Point4 p2) {
      float dx, dy, dz, dw;

      dx = p.x - p2.x;
      dy = p.y - p2.y;
      dz = p.z - p2.z;
      dw = p.w - p2.w;

      return (float) Math.sqrt(dx * dx + dy * dy + dz * dz + dw * dw);
   }

   static public float distance(float x1, float y1, float z1, float w1, float x2,
         float y2, float z2, float w2) {
      float dx, dy, dz, dw;

      dx = x1 - x2;
      dy = y1 - y2;
      dz = z1 - z2;
      dw = w1 - w2;

      return (float) Math.sqrt(dx * dx + dy * dy + dz * dz + dw * dw);
   }
}
