/*
 * Holds a mutable three-component float position and offers both in-place and copying operations
 * on it: construction, binary save and load through the Saveable methods, component-wise
 * comparison, array export and import, scaling, translation and distance. The binary form is three
 * floats in x, y, z order. The stream constructor, fromData and toData all use that order, so a
 * point written by toData reads back unchanged. Most array-taking setters and getters do nothing
 * when the array is null or too short, while the copying array forms return null instead.
 */
package com.zaltatra.lib.math;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Point3 implements Saveable {

   // member variables
   protected float x, y, z;
   /**
    * Static and not final, so an assignment anywhere changes the value seen by every caller.
    */
   public static float DELTA = 1e-7f;

   /**
    * Construct by setting the point to the origin.
    */
   public Point3() {
      x = 0.0f;
      y = 0.0f;
      z = 0.0f;
   }

   /**
    * Construct by specifying the point.
    */
   public Point3(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /**
    * Construct by setting the point to the contents of an array.
    */
   public Point3(float[] v) {
      // Starting from the origin means a null array yields (0,0,0). A non-null array needs at
      // least three elements, because it is indexed without a length check.
      this();
      if (v == null)
         return;
      x = v[0];
      y = v[1];
      z = v[2];
   }

   /**
    * Constuct by specifying another point.
    */
   public Point3(Point3 p) {
      x = p.x;
      y = p.y;
      z = p.z;
   }

   /**
    * Construct by reading from a data input stream.
    */
   public Point3(DataInputStream in) {
      // A read failure is caught, printed and reset to the origin, including any components
      // already read, so callers cannot tell a failed read from a stored origin.
      try {
         x = in.readFloat();
         y = in.readFloat();
         z = in.readFloat();
      } catch (IOException e) {
         System.out
               .println("ERROR constructing Point3 from DataInputStream");
         System.out.print(e.toString());
         x = 0.0f;
         y = 0.0f;
         z = 0.0f;
      }
   }

   /**
    * Read this point's values from a data input stream.
    */
   public DataInputStream fromData(DataInputStream in) {
      // Returns the same stream on success so reads can be chained. On failure it zeroes all three
      // components and returns null.
      try {
         x = in.readFloat();
         y = in.readFloat();
         z = in.readFloat();
      } catch (IOException e) {
         System.out.println("ERROR reading Point3 from DataInputStream");
         System.out.print(e.toString());

         // set my values to 0
         x = 0.0f;
         y = 0.0f;
         z = 0.0f;

         // ran into an error, return null
         return null;
      }
      return in;
   }

   /**
    * Write a binary data representation of this point to the data output stream
    */
   public DataOutputStream toData(DataOutputStream out) {
      // On failure it returns null, and some floats may already have been written, so the stream
      // can end with a partial point.
      try {
         out.writeFloat(x);
         out.writeFloat(y);
         out.writeFloat(z);
      } catch (IOException e) {
         System.out.println("ERROR writing Point3 to DataOutputStream");
         System.out.print(e.toString());

         // ran into an error, return null
         return null;
      }
      return out;
   }

   /**
    * Exact float comparison on each component: as with ==, NaN never matches and 0.0f matches
    * -0.0f.
    */
   public boolean equals(Point3 p) {
      int score = 0;

      if (x == p.x)
         score++;
      if (y == p.y)
         score++;
      if (z == p.z)
         score++;

      return (score == 3);
   }

   /**
    * Each difference must be strictly below accuracy, so an accuracy of 0 always gives false. For
    * example, (1,2,3) against (1.05,2,3) with accuracy 0.1 passes.
    */
   public boolean equals(Point3 p, float accuracy) {
      int score = 0;

      if (Math.abs(x - p.x) < accuracy)
         score++;
      if (Math.abs(y - p.y) < accuracy)
         score++;
      if (Math.abs(z - p.z) < accuracy)
         score++;

      return (score == 3);
   }

   /**
    * True only when every component is strictly smaller. (1,2,3) against (2,3,3) gives false
    * because z ties, and such a pair is neither lessThan nor greaterThan.
    */
   public boolean lessThan(Point3 p) {
      int lessThan = 0;

      if (x < p.x)
         lessThan++;
      if (y < p.y)
         lessThan++;
      if (z < p.z)
         lessThan++;

      return (lessThan == 3);
   }

   public boolean lessThan(float x, float y, float z) {
      int lessThan = 0;

      if (this.x < x)
         lessThan++;
      if (this.y < y)
         lessThan++;
      if (this.z < z)
         lessThan++;

      return (lessThan == 3);
   }

   /**
    * Mirror of lessThan, with strict > required on all three components.
    */
   public boolean greaterThan(Point3 p) {
      int greaterThan = 0;

      if (x > p.x)
         greaterThan++;
      if (y > p.y)
         greaterThan++;
      if (z > p.z)
         greaterThan++;

      return (greaterThan == 3);
   }

   public boolean greaterThan(float x, float y, float z) {
      int greaterThan = 0;

      if (this.x > x)
         greaterThan++;
      if (this.y > y)
         greaterThan++;
      if (this.z > z)
         greaterThan++;

      return (greaterThan == 3);
   }

   // gets the point's position or "x,y,z" values in an array
   public void getValues(float[] p) {
      if (p != null) {
         if (p.length >= 3) {
            p[0] = x;
            p[1] = y;
            p[2] = z;
         }
      }
   }

   // gets the point's position or "x,y,z" values in an array
   // NOTE: we check to make sure the index doesn't go beyond the end
   // of the array
   public void getValues(float[] p, int index) {
      if (p != null) {
         // The test requires the last written slot to exist. With length 6, index 3 fills slots 3
         // to 5, while index 4 writes nothing.
         if ((index + 2) < p.length) {
            p[index] = x;
            p[index + 1] = y;
            p[index + 2] = z;
         }
      }
   }

   public void getPosition(float[] p) {
      if (p != null) {
         if (p.length >= 3) {
            p[0] = x;
            p[1] = y;
            p[2] = z;
         }
      }
   }

   public void getPosition(float[] p, int index) {
      if (p != null) {
         if ((index + 2) < p.length) {
            p[index] = x;
            p[index + 1] = y;
            p[index + 2] = z;
         }
      }
   }

   /**
    * Writes the negated components, so (1,-2,3) is stored as -1, 2, -3 starting at index.
    */
   public void getNegPosition(float[] p, int index) {
      if (p != null) {
         if ((index + 2) < p.length) {
            p[index] = -x;
            p[index + 1] = -y;
            p[index + 2] = -z;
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

   // sets the values of the point
   public void setValues(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public void setValues(Point3 p) {
      this.x = p.x;
      this.y = p.y;
      this.z = p.z;
   }

   public void setValues(float[] p) {
      if (p != null) {
         if (p.length >= 3) {
            x = p[0];
            y = p[1];
            z = p[2];
         }
      }
   }

   // sets the values of the point taking into account
   // the index. Note that we check for array out of
   // bounds.
   public void setValues(float[] p, int index) {
      if (p != null) {
         // Same bound as the indexed getter. When it fails, the point keeps its previous values.
         if (p.length > index + 2) {
            x = p[index];
            y = p[index + 1];
            z = p[index + 2];
         }
      }
   }

   public void setPosition(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public void setPosition(Point3 p) {
      this.x = p.x;
      this.y = p.y;
      this.z = p.z;
   }

   public void setPosition(float[] p) {
      if (p != null) {
         if (p.length >= 3) {
            x = p[0];
            y = p[1];
            z = p[2];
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

   /**
    * Multiplies each component by its own factor rather than uniformly, so scale(2,1,0) on (1,1,1)
    * gives (2,1,0).
    */
   public void scale(float i, float j, float k) {
      x *= i;
      y *= j;
      z *= k;
   }

   public void scale(Vector3 s) {
      x *= s.x;
      y *= s.y;
      z *= s.z;
   }

   public void scale(float[] v) {
      if (v != null) {
         if (v.length >= 3) {
            x *= v[0];
            y *= v[1];
            z *= v[2];
         }
      }
   }

   public void translate(float i, float j, float k) {
      x += i;
      y += j;
      z += k;
   }

   public void translate(Vector3 t) {
      x += t.x;
      y += t.y;
      z += t.z;
   }

   public void translate(float[] v) {
      if (v != null) {
         if (v.length >= 3) {
            x += v[0];
            y += v[1];
            z += v[2];
         }
      }
   }

   /**
    * Leaves p unchanged and returns a new point.
    */
   static public Point3 scale(Point3 p, float i, float j, float k) {
      Point3 p2 = new Point3();

      p2.x = p.x * i;
      p2.y = p.y * j;
      p2.z = p.z * k;

      return p2;
   }

   /**
    * Reads only its arguments: this point is neither read nor changed.
    */
   public Point3 scale(Point3 p, Vector3 s) {
      Point3 p2 = new Point3();

      p2.x = p.x * s.x;
      p2.y = p.y * s.y;
      p2.z = p.z * s.z;

      return p2;
   }

   public Point3 scale(Point3 p, float[] v) {
      // Returns null instead of a point when v is null or has fewer than three elements.
      if (v != null) {
         if (v.length >= 3) {
            Point3 p2 = new Point3();

            p2.x = p.x * v[0];
            p2.y = p.y * v[1];
            p2.z = p.z * v[2];

            return p2;
         } else
            return null;
      } else
         return null;
   }

   static public Point3 translate(Point3 p, float i, float j, float k) {
      Point3 p2 = new Point3();

      p2.x = p.x + i;
      p2.y = p.y + j;
      p2.z = p.z + k;

      return p2;
   }

   static public Point3 translate(Point3 p, Vector3 t) {
      Point3 p2 = new Point3();

      p2.x = p.x + t.x;
      p2.y = p.y + t.y;
      p2.z = p.z + t.z;

      return p2;
   }

   static public Point3 translate(Point3 p, float[] t) {
      if (t != null) {
         if (t.length >= 3) {
            Point3 p2 = new Point3();

            p2.x = p.x + t[0];
            p2.y = p.y + t[1];
            p2.z = p.z + t[2];

            return p2;
         } else
            return null;
      } else
         return null;
   }

   /**
    * Euclidean distance from the double square root, cast back to float. (0,0,0) to (3,4,0) gives
    * 5.
    */
   static public float distance(Point3 p, Point3 p2) {
      float dx, dy, dz;

      dx = p.x - p2.x;
      dy = p.y - p2.y;
      dz = p.z - p2.z;

      return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
   }

   static public float distance(float x1, float y1, float z1, float x2, float y2,
         float z2) {
      float dx, dy, dz;

      dx = x1 - x2;
      dy = y1 - y2;
      dz = z1 - z2;

      return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
   }

   @Override
   public String toString() {
      // Produces text such as (1.0,2.0,3.0) using the float string form of each component.
      StringBuffer string = new StringBuffer();

      string.append("(");
      string.append(x);
      string.append(",");
      string.append(y);
      string.append(",");
      string.append(z);
      string.append(")");

      return string.toString();
   }
}
