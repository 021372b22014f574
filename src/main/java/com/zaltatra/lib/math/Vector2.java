package com.zaltatra.lib.math;

import java.io.DataInputStream;

public class Vector2 extends Point2 {

   public Vector2() {
      // The default vector is (1,1), not zero; the array constructor relies on this for a null
      // input.
      super(1.0f, 1.0f);
   }

   public Vector2(float x, float y) {
      super(x, y);
   }

   // constructs a vector2 with an array of values
   public Vector2(float[] val) {
      // A null array leaves (1,1); an array shorter than 2 throws.
      this();
      if (val == null)
         return;
      x = val[0];
      y = val[1];
   }

   public Vector2(Vector2 t) {
      x = t.x;
      y = t.y;
   }

   public Vector2(Point2 p) {
      x = p.x;
      y = p.y;
   }

   public Vector2(DataInputStream in) {
      super(in);
   }

   public boolean equals(Vector2 v) {
      return super.equals(v);
   }

   public boolean equals(Vector2 v, float accuracy) {
      return super.equals(v, accuracy);
   }

   public void setValues(Vector2 v) {
      this.x = v.x;
      this.y = v.y;
   }

   public void add(Vector2 v) {
      x += v.x;
      y += v.y;
   }

   public void add(Point2 p) {
      x += p.x;
      y += p.y;
   }

   public void sub(Vector2 v) {
      x -= v.x;
      y -= v.y;
   }

   public void sub(Point2 p) {
      x -= p.x;
      y -= p.y;
   }

   public void scale(float s) {
      x *= s;
      y *= s;
   }

   public void negate() {
      x = -x;
      y = -y;
   }

   public float magnitude() {
      return (float) Math.sqrt(x * x + y * y);
   }

   public float dot(Vector2 v) {
      return (x * v.x + y * v.y);
   }

   public float projection(Vector2 v) {
      // Divides by v's magnitude, so a zero v yields NaN or infinity rather than null.
      return dot(v) / v.magnitude();
   }

   // return the project of this vector (V1) onto another vector (V2)
   // this is accomplished by V1dotV2/V2dotV2 * V2
   public Vector2 projectVector(Vector2 v2) {
      // compute the projection of V1 onto V2
      float dot1 = dot(v2);
      float dot2 = v2.dot(v2);
      // A zero-length v2 has no direction to project onto, so null is returned.
      if (dot2 == 0.0F)
         return null;
      Vector2 v3 = new Vector2(v2);
      // Example: (2,3) onto (1,0): dot1 = 2, dot2 = 1, which gives (2,0).
      v3.scale(dot1 / dot2);
      return v3;
   }

   // return the rejection vector
   public Vector2 rejectionVector(Vector2 v2) {
      Vector2 v3 = projectVector(v2);
      if (v3 != null) {
         Vector2 result = new Vector2(this);
         // The rejection is this minus its projection, e.g. (2,3) against (1,0) gives (0,3).
         result.sub(v3);
         return result;
      }
      return null;
   }

   public void normalize() {
      // A zero vector gives an infinite factor, so its components become NaN; nothing guards
      // against it.
      scale(1.0f / magnitude());
   }

   static public Vector2 add(Vector2 v1, Vector2 v2) {
      return new Vector2(v1.x + v2.x, v1.y + v2.y);
   }

   static public Vector2 sub(Vector2 v1, Vector2 v2) {
      return new Vector2(v1.x - v2.x, v1.y - v2.y);
   }

   static public Vector2 sub(Point2 v1, Point2 v2) {
      return new Vector2(v1.x - v2.x, v1.y - v2.y);
   }

   static public Vector2 scale(Vector2 v1, float s) {
      Vector2 v2 = new Vector2(v1);
      v2.scale(s);
      return v2;
   }

   static public Vector2 unitVector(Vector2 v) {
      Vector2 v2 = new Vector2(v);
      v2.normalize();
      return v2;
   }

   static public float projection(Vector2 v1, Vector2 v2) {
      return v1.dot(v2) / v2.magnitude();
   }

   // return the project of V1 onto V2 where V2 is considered
   // to be the projection vector. This is accomplished by
   // V1dotV2/V2dotV2 * V2
   static public Vector2 projectVector(Vector2 v1, Vector2 v2) {
      // compute the projection of V1 onto V2
      float dot1 = v1.dot(v2);
      float dot2 = v2.dot(v2);
      // Null for a zero v2, which rejectionVector passes on.
      return (dot2 == 0.0F ? null : scale(v2, dot1 / dot2));
   }

   // return the rejection vector for v1 using v2 as the rejection
   // vector
   static public Vector2 rejectionVector(Vector2 v1, Vector2 v2) {
      Vector2 proj = projectVector(v1, v2);
      return (proj != null ? sub(v1, proj) : null);
   }

   static public Vector2 negative(Vector2 v) {
      Vector2 v2 = new Vector2();
      v2.x = -v.x;
      v2.y = -v.y;
      return v2;
   }

   /**
    * Shared mutable instance; calling a mutator such as add or scale on it changes it for every
    * user.
    */
   public static final Vector2 ZERO_VECTOR = new Vector2(0.0f, 0.0f);

}
