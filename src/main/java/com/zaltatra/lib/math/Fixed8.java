package com.zaltatra.lib.math;

//Byte Fixed Point Math
public class Fixed8
{
    public final static int BIT_SIZE = 8;
    
    public final static int VALUE_ONE= (1 << BIT_SIZE);
    public final static int PI = 804; //3.14*256
    
    private final static int PERCISION= 1000;
    private final static int ANGLE_RANGE= VALUE_ONE >> 4;
    private final static int ANGLE_DELTA= 6;
    
    private final static int[] SIN_TABLE= { 0,26,53,79,104,128,150,171,190,207,221,233,243,250,254,256 };
    private final static int[] COS_TABLE= { 256,254,250,243,233,221,207,190,171,150,128,104,79,53,26,0 };
      
    private Fixed8()
    { }
    
    public static int makeFixed8( int whole, int fraction)
    { 
        // The fraction is in thousandths, its own sign is dropped and it takes the sign of the whole
        // part, e.g. (2,500) gives 512+128=640, that is 2.5, and (-2,500) gives -640, that is -2.5.
        return (whole << BIT_SIZE) + ( (whole < 0 ? -1 : 1) * (Math.abs(fraction)* VALUE_ONE)/(PERCISION)); 
    }

    public static String toString( int v) 
    {
        // Prints the sign, the whole part and the fraction as three digits of thousandths, so 524
        // prints "2.046", 640 prints "2.500" and -128 prints "-0.500".
        return new StringBuffer().append( v < 0 ? "-" : "").append( Math.abs( v) >> BIT_SIZE) .append( ".").append( String.valueOf( PERCISION + ((Math.abs( v) & 0x00FF)*PERCISION)/VALUE_ONE).substring( 1)).toString();
    }
    
    //GENERAL FIXED POINT MATH/////////////////////////////////////////////
    
    //Fixed Point Multiply 8:8:8
    public static int mul( int v1, int v2)
    {
        // The product is taken in long before the shift, so it overflows only if the result does.
        return (int) (((long) v1 * v2) >> BIT_SIZE);
    }

    //Fixed Point Divide 8:8:8
    public static int div( int v1, int v2)
    {
        // The shift, taken in long, keeps 8 fractional bits in the quotient; v2 of zero throws
        // ArithmeticException.
        return (int) (( (long) v1 << BIT_SIZE) / v2);
    }

    //Fixed Point Add 8:8:8
    public static int add( int v1, int v2)
    {
        return v1 + v2;
    }
    
    //Fixed Point Subtract 8:8:8
    public static int sub( int v1, int v2)
    {
        return v1 - v2;
    }
 
    //Fixed Point 8:8:8 Square Root
    public static int sqrt(int input)
    {   
        // Newton iteration starting at (input + 1.0) / 2, which is never below the root, so it
        // descends to it; it loops while the square, taken in long as it may pass the int range,
        // exceeds the input, and ends on the root rounded down, e.g. 0 for 0.
        int root= (input >> 1) + (VALUE_ONE >> 1);

        System.out.println( "SQRT:"+input+"R:" + root);
        while (( (long) root * root) > ((long) input << BIT_SIZE))
        {
            System.out.println( "\tRoot:" + root);
            root = (root + div( input,root)) >> 1;
        }
        
        return root;
    }
    
    //Fixed Point 8:8:8 Sine( degrees)
    public static int sin( int angle)
    {
        int adjAngle= 0;
        int result  = 0;
        int range   = 0;
        int index   = 0;
        int mul     = 1;
        int diffLerp= 0;
        
        // Negative angles and angles above 360 are brought into 0 to 359 first.
        angle= ((angle % 360) + 360) % 360;
        
        if ( (angle >= 0) && (angle <= 90)) { adjAngle= angle; }
        if ( (angle > 90) && (angle <= 180)) { adjAngle= (180 - angle); }
        if ( (angle > 180) && (angle <= 270)) { adjAngle= (angle - 180); mul= -1; }
        if ( (angle > 270) && (angle <= 360)) { adjAngle=-(angle - 360); mul= -1; }
       
        // The table has 16 entries 6 degrees apart, covering 0 to 90. E.g. 45 gives index 7 and
        // remainder 3.
        index= adjAngle / ANGLE_DELTA;
        diffLerp= adjAngle % ANGLE_DELTA;
        
        if ( diffLerp > 0) {
            
            range= SIN_TABLE[index+1] - SIN_TABLE[index];
            // range/ANGLE_DELTA is integer division, so the step is truncated, e.g. 45 yields
            // 171+3*3=180.
            result= (SIN_TABLE[index] + (range/ANGLE_DELTA)*diffLerp);
        }
        else
            result= SIN_TABLE[index];
        
        return result*mul;
    }
    
    //Fixed Point 8:8:8 Cosine( degrees)
    public static int cos( int angle)
    {
        int adjAngle= 0;
        int result  = 0;
        int range   = 0;
        int index   = 0;
        int mul     = 1;
        int diffLerp= 0;
        
        angle= ((angle % 360) + 360) % 360;
        
        if ( (angle >= 0) && (angle <= 90)) { adjAngle= angle; }
        if ( (angle > 90) && (angle <= 180)) { adjAngle= (180 - angle); mul= -1; }
        if ( (angle > 180) && (angle <= 270)) { adjAngle= (angle - 180); mul= -1; }
        if ( (angle > 270) && (angle <= 360)) { adjAngle=-(angle - 360); }
       
        index= adjAngle / ANGLE_DELTA;
        diffLerp= adjAngle % ANGLE_DELTA;
      
        if ( diffLerp > 0) {
            
            range= COS_TABLE[index+1] - COS_TABLE[index];
            result= (COS_TABLE[index] + (range/ANGLE_DELTA)*diffLerp);
        }
        else
            result= COS_TABLE[index];
      
        return result*mul;
    }
  
    //Distance Between Two Point2s
    public static int dist( Point2 pA, Point2 pB)
    {
        int A, B;
        int delta;
        
        A= (int) Math.abs( pB.getX() - pA.getX());
        A= A*A;
        
        B= (int) Math.abs( pB.getY() - pA.getY());
        B= B*B;
      
        // Shifting by 8 makes the squared distance fixed point, so the root is the distance in
        // fixed point.
        delta= sqrt( (A+B) << BIT_SIZE);
    
        System.out.println( "Sqr A:"+A+" Sqr B:"+B+" Sqr C:"+delta);
        return delta;
    }
}
