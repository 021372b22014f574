package com.zaltatra.lib.math;

public class MathUtil
{
    public final static int   MAGIC_NUMBER= 0x5f3759df; 
    public final static float ZERO_TOLLERANCE= 0.000005f; 

    public static boolean approxZero( float value)
    {
        // Strictly below the tolerance; a value equal to it is not treated as zero.
        return Math.abs(value) < ZERO_TOLLERANCE ? true : false;
    }
    
    public static boolean approxZero( float value, float tolerance)
    {
        return Math.abs(value) < tolerance ? true : false;
    }
    
    public static Vector3 angleToVector( Vector3 v, float angle)
    {//vector returned is 3d but only x and y are relative to the angle

        // Writes into and returns the caller's vector; the angle is in degrees measured from the
        // x-axis.
        v.setValues( (float)Math.cos(degToRad(angle)), (float)Math.sin(degToRad(angle)), 0.0f);
    
        return v;
    }
    
    public static float vectorToAngle( Vector3 v)
    {//the angle returned is relative to the x-axis, in degrees

        float angle= (float)Math.atan2( v.getY(), v.getX());
        
        //convert to degrees
        angle= radToDeg( angle);
        //We need the number to range from 0 to 360
        angle= (angle < 0) ? angle+360 : angle;
        
        return angle;
    }
    
    public static float fastSqrt(float f) 
    {
        int i= Float.floatToRawIntBits(f);
        // Halving the bits halves the exponent; the constants re-add the bias for a rough square
        // root.
        i= (i >> 1) + 0x20000000 - 0x400000;
    
        return Float.intBitsToFloat(i);
    }
    
    /**
     * Approximates sqrt(a) as a times the inverse square root; 0 gives 0.
     */
    public static float sqrtMN( float a)
    {
        float xhalf = 0.5f * a;
        
        int i= Float.floatToRawIntBits(a);
        
        i = MAGIC_NUMBER - (i >> 1);
        float x = Float.intBitsToFloat(i);
        
        // a * (1/sqrt(a)) with one Newton iteration on the inverse root
        return a * x * (1.5f - xhalf * x * x);
    }

    //scale the vector to approximately unit length
    public static Vector2 fastUnitVector2( Vector2 vector)
    {
        float a, b;
        float r;
        float x= vector.getX();
        float y= vector.getY();
        
        if ( x < 0.0f) { a =-x; } else { a= x; }
        if ( y < 0.0f) { b =-y; } else { b= y; }
        
        // r is 1 over the larger component; a zero vector gives infinity and the result is NaN.
        if ( a < b) { r= 1.0f/b; }
        else        { r= 1.0f/a; }
   
       // approximate inverse length
       r = ( 1.2928932f-((a+b)*r)*0.29289323f)*r;                  
       
       vector.scale( r);
       return vector;                    
    }
    
    public static float degToRad( float degrees) { return degrees * 3.1415927f / 180.0f; }
    public static float radToDeg( float radians)
    {
        return radians * 180f / 3.1415927f;
    }
}
