package com.zaltatra.lib.math;

/**
 * Mutating methods change this vector in place; the static add, sub and cross always return a new
 * vector.
 */
public class Vector3 extends Point3 {

   public Vector3() {
      // As with Vector2, the default vector is (1,1,1), not zero.
      super(1.0f, 1.0f, 1.0f);
   }

   public Vector3(float x, float y, float z) {
      super(x, y, z);
   }

   public Vector3(Point3 p) {
      super(p);
   }

   public void add(Vector3 v) {
      x += v.x;
      y += v.y;
      z += v.z;
   }

   /**
    * Takes any Point3, so a point can be subtracted as well as a vector.
    */
   public void sub(Point3 p) {
      x -= p.x;
      y -= p.y;
      z -= p.z;
   }

   public void scale(float s) {
      x *= s;
      y *= s;
      z *= s;
   }

   public float dot(Vector3 v) {
      return (x * v.x + y * v.y + z * v.z);
   }

   public float magnitude() {
      return (float) Math.sqrt(x * x + y * y + z * z);
   }

   /**
    * Magnitude from one Newton step of the bit-level inverse square root estimate; within about
    * 0.2% of magnitude(). A zero vector gives 0.
    */
   public float fastMagnitude() {
      float sq = x * x + y * y + z * z;
      // Shifting the float's bits right by one roughly halves its exponent, which gives a first
      // estimate of 1/sqrt(sq).
      float inv = Float.intBitsToFloat(MathUtil.MAGIC_NUMBER - (Float.floatToIntBits(sq) >> 1));
      // One Newton step refines the estimate of 1/sqrt(sq).
      inv *= 1.5f - 0.5f * sq * inv * inv;
      // sq * (1/sqrt(sq)) = sqrt(sq).
      return sq * inv;
   }

   public void normalize() {
      // A zero vector becomes NaN, as with Vector2.
      scale(1.0f / magnitude());
   }

   /**
    * Cosine of the angle between this vector and v; NaN when either is zero.
    */
   public float cosTheta(Vector3 v) {
      return dot(v) / (magnitude() * v.magnitude());
   }

   // return the projection of this vector (V1) onto V2: V1dotV2/V2dotV2 * V2
   public Vector3 projectVector(Vector3 v2) {
      float dot2 = v2.dot(v2);
      // A zero-length v2 has no direction to project onto, so null is returned.
      if (dot2 == 0.0F)
         return null;
      Vector3 v3 = new Vector3(v2);
      // (2,3,0) onto (4,0,0): dot 8, dot2 16, scale 0.5 gives (2,0,0).
      v3.scale(dot(v2) / dot2);
      return v3;
   }

   static public Vector3 add(Vector3 v1, Point3 v2) {
      return new Vector3(v1.x + v2.x, v1.y + v2.y, v1.z + v2.z);
   }

   static public Vector3 sub(Point3 v1, Point3 v2) {
      return new Vector3(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
   }

   /**
    * Right-handed cross product: cross(X, Y) = Z.
    */
   static public Vector3 cross(Vector3 v1, Vector3 v2) {
      return new Vector3(v1.y * v2.z - v1.z * v2.y, v1.z * v2.x - v1.x * v2.z,
            v1.x * v2.y - v1.y * v2.x);
   }
}
