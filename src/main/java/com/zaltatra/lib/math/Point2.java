package com.zaltatra.lib.math;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Point2 contains data for a 2D point
 */
public class Point2 implements Saveable {
	
	/**
	 * Public, mutable and never read in this class; changing it affects every user.
	 */
	public static float DELTA = 0.0000001f;
	
   protected float x;
   protected float y;
   
   /**
    * Constructor: create a default position
    */
   public Point2() {
      x = 0;   y = 0;
   }
   
   /**
    * Constructor: create a point with specified values
    * @param x
    * @param y
    */
   public Point2(float x, float y) {
      this.x = x;   this.y = y;
   }
   
   /**
    * A null array yields (0, 0). A non-null array shorter than 2 throws, because only null is
    * checked.
    */
   public Point2(float[] array) {
      this();
      if (array == null) return;
      x = array[0];  y = array[1];
   }
   
   public Point2(Point2 other) {
      x = other.x;   y = other.y;
   }
   
   /**
    * Constructor based on a file input stream
    * @param inStream
    */
   public Point2(DataInputStream inStream) {
      // On a read failure the point becomes (0, 0), and any float already read is lost from the
      // stream.
      try {
         x = inStream.readFloat();   y = inStream.readFloat();
      }
      catch (IOException err) {
         System.out.println("ERROR constructing Point2 from DataInputStream");
         System.out.print(err.toString());
         x = 0;   y = 0;
      }
   }
   
   @Override
   public DataInputStream fromData(DataInputStream inStream) {
      // Returns null on failure so callers chained on the stream can stop; the point is then reset
      // to the origin.
      try {
         x = inStream.readFloat();   y = inStream.readFloat();
         return(inStream);
      }
      catch (IOException err) {
         System.out.println("ERROR reading Point2 from DataInputStream");
         System.out.print(err.toString());
         x = 0;   y = 0;
         return(null);
      }
   }
   
   @Override
   public DataOutputStream toData(DataOutputStream outStream) {
      // Writes x then y as big-endian floats, the order fromData and the stream constructor
      // expect.
      try {
         outStream.writeFloat(x);
         outStream.writeFloat(y);
         return(outStream);
      }
      catch (IOException err) {
         System.out.println("ERROR writing Point2 to DataOutputStream");
         System.out.print(err.toString());
         return(null);
      }
   }
   
   /**
    * Test if a point exactly equals another
    * @param other
    * @return
    */
   public boolean equals(Point2 other) {
      int count = 0;
      // Exact float comparison: NaN never matches, and 0.0f equals -0.0f.
      if (x == other.x) count++;
      if (y == other.y) count++;
      
      return(count == 2);
   }
   
   /**
    * Test if a point equals another within a tolerance
    * @param other
    * @return
    */
   public boolean equals(Point2 other, float tolerance) {
      int count = 0;
      // The bound is strict, so a tolerance of 0 always returns false.
      if ((Math.abs(x - other.x)) < tolerance) count++;
      if ((Math.abs(y - other.y)) < tolerance) count++;
      
      return(count == 2);
   }
   
   /**
    * Test if this point's x,y values are less than
    * another point's x,y values.
    * @param other
    * @return
    */
   public boolean lessThan(Point2 other) {
      int count = 0;
      // Both axes must be strictly smaller. This is not a total order: (0,5) and (5,0) are neither
      // lessThan nor greaterThan each other.
      if (x < other.x) count++;
      if (y < other.y) count++;
      
      return(count == 2);
   }
   
   public boolean lessThan(float x, float y) {
      int count = 0;
      if (this.x < x) count++;
      if (this.y < y) count++;
      
      return(count == 2);
   }
   
   /**
    * Test if this point's x,y values are greater than
    * another point's x,y values.
    * @param other
    * @return
    */
   public boolean greaterThan(Point2 other) {
      int count = 0;
      if (x > other.x) count++;
      if (y > other.y) count++;
      
      return(count == 2);
   }
   
   public boolean greaterThan(float x, float y) {
      int count = 0;
      if (this.x > x) count++;
      if (this.y > y) count++;
      
      return(count == 2);
   }
   
   /**
    * Get the values of the point in array form
    * PRE: values parameter must be large enough to hold the values (i.e. length = 2)
    * @param values (empty array)
    */
   public void getValues(float[] values) {
      // TODO: Exception processing
      if (values == null || values.length < 2) return;
      // An array that is too short or null is silently ignored, leaving its contents unchanged.
      values[0] = x;   values[1] = y;
   }
   
   /** .... GETTERS / SETTERS  .... **/
   
   /**
    * Get the position in array form
    * PRE: values must have a length of 2
    * @param values (empty array)
    */
   public void getPosition(float[] values) {
      // TODO: Exception processing
      if (values == null || values.length < 2) return;
      values[0] = x;   values[1] = y;
   }
   
   /**
    * Get the x-position of this point.
    * @return x
    */
   public float getX() {
      return(x);
   }
   
   /**
    * Get the y-position of this point.
    * @return y
    */
   public float getY() {
      return(y);
   }
   
   /**
    * Set the values of this point.
    * @param x
    * @param y
    */
   public void setValues(float x, float y) {
      this.x = x;   this.y = y;
   }
   
   /**
    * Set the values of this point.
    * @param other
    */
    public void setValues(Point2 other) {
      x = other.x;   y = other.y;
   }
    
   /**
    * Set the values of this point using an array
    * PRE: The array must have a length of at least
    * 2.
    * @param values
    */
   public void setValues(float[] values) {
      // Invalid input is ignored rather than reset, so the point keeps its previous values.
      if (values != null && values.length >= 2) {
         x = values[0];  y = values[1];
      }
   }
    
   /**
    * Set the position of this point.
    * @param x
    * @param y
    */
   public void setPosition(float x, float y) {
      this.x = x;   this.y = y;
   }
   
   /**
    * Set the position of this point.
    * @param other
    */
    public void setPosition(Point2 other) {
      x = other.x;   y = other.y;
   }
    
   /**
    * Set the position of this point using an array
    * PRE: The array must have a length of at least
    * 2.
    * @param values
    */
   public void setPosition(float[] values) {
      if (values != null && values.length >= 2) {
         x = values[0];  y = values[1];
      }
   }
   
   /**
    * Set the x-position of this point.
    * @param x
    */
   public void setX(float x) {
      this.x = x;
   }
   
   /**
    * Set the y-position of this point.
    * @param y
    */
   public void setY(float y) {
      this.y = y;
   }
   
   /**
    * Translate this point based on a vector.
    * @param direction
    */
   public void translate(Vector2 direction) {
      // Reads Vector2's fields directly, which relies on them being accessible within this
      // package.
      x += direction.x;
      y += direction.y;
   }
   
   /**
    * Translate this point.
    * @param x
    * @param y
    */
   public void translate(float x, float y) {
      this.x += x;
      this.y += y;
   }
   
   /** .... STATICS  .... **/
   
   /**
    * Translate a point based on a vector and return the result.
    * @param point
    * @param direction
    * @return translated point
    */
   public static Point2 translate(Point2 point, Vector2 direction) {
      // Returns a new point and leaves the input unchanged, unlike the instance translate.
      Point2 result = new Point2();
      
      result.x = point.x + direction.x;
      result.y = point.y + direction.y;
      
      return(result);
   }
   
   /**
    * Translate a point by x,y offsets and return the result.
    * @param point
    * @param x
    * @param y
    * @return translated point
    */
   public static Point2 translate(Point2 point, float x, float y) {
      Point2 result = new Point2();
      
      result.x = point.x + x;
      result.y = point.y + y;
      
      return(result);
   }
   
   /**
    * Get the distance between two points
    * @param point1
    * @param point2
    * @return distance
    */
   public static float distance(Point2 point1, Point2 point2) {
      float dx = point1.x - point2.x;
      float dy = point1.y - point2.y;
      // Computed in double and then narrowed to float. Example: (0,0) to (3,4) gives 5. Squaring
      // very large coordinates in float can overflow to Infinity.
      return((float) Math.sqrt(dx * dx + dy * dy));
   }
   
   /**
    * Get the distance between two points given their individual x,y values
    * @param x1
    * @param y1
    * @param x2
    * @param y2
    * @return distance
    */
   public static float distance(float x1, float y1, float x2, float y2) {
      float dx = x1 - x2;
      float dy = y1 - y2;
      return((float) Math.sqrt(dx * dx + dy * dy));
   }
}
