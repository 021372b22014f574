/*
 * Keeps an axis-aligned rectangle as a bottom-left corner, a top-right corner and a size, and each
 * setter updates them together so that the top-right corner equals the bottom-left corner plus the
 * size. Setters either move the box with its size fixed, resize it with its bottom-left corner
 * fixed, or move one edge and recompute the size from it. Saving writes the three fields in the
 * order bottom-left, top-right, size, and both loading paths read them back in that order. Overlap
 * and containment queries treat edges as inclusive, so boxes that only touch count as overlapping.
 */
package com.zaltatra.lib.math;

import com.zaltatra.lib.io.Saveable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class BoundBox implements Saveable
{
    /**
     * Bottom-left corner, the box's position, read by getX, getY, getLeft and getBottom.
     */
    protected Point2  posBL;
    /**
     * Top-right corner, kept equal to posBL plus size and read by getRight and getTop.
     */
    protected Point2  posTR;
    /**
     * Width in x and height in y.
     */
    protected Vector2 size;
    
    //constructors//////////////////////////////////////////////////////////
    public  BoundBox(float w, float h)
    {
        this(0.0f, 0.0f, w, h);
    }
    
    public BoundBox()
    {
        this( 0.0f, 0.0f, 0.0f, 0.0f);
    }
  
    public BoundBox( Point2 pos, Vector2 size)
    {
        this( pos.getX(), pos.getY(), size.getX(), size.getY());
    }
    
    public BoundBox( float x, float y, float w, float h)
    {
        posBL= new Point2(x,y);
        
        // Negative width or height is clamped to zero before the far corner is derived, so
        // BoundBox(0,0,-3,2) gives a 0 by 2 box.
        if ( w<0.0) { w = 0.0f; }
        if ( h<0.0) { h = 0.0f; }
        posTR= new Point2( x+w,y+h);
        size = new Vector2( w,h);
    }
    
    public BoundBox( BoundBox b)
    {
        // Each field gets its own new object instead of sharing b's.
        this.posBL= new Point2( b.posBL);
        this.posTR= new Point2( b.posTR);
        this.size = new Vector2( b.size);
    }
    
    public BoundBox( DataInputStream in)
    {
        // Reads in the order toData writes: bottom-left, top-right, size.
        posBL= new Point2(in);
        posTR= new Point2(in);
        size = new Vector2(in);
    }

    //I/O///////////////////////////////////////////////////////////////////
    public DataInputStream fromData (DataInputStream in)
    {   
       // Each part reads from the stream the previous part returned.
       in= posBL.fromData(in);
       in= posTR.fromData(in);
       in= size.fromData(in);
       return in;
    }

    public DataOutputStream toData (DataOutputStream out)
    {
        // This order must match fromData and the stream constructor, or a saved box reads back
        // with its fields swapped.
        out= posBL.toData(out);
        out= posTR.toData(out);
        out= size.toData(out);
        return out;
    }

    /////////////////////////////////////////////////////////////////////////
    public void setX( float x)
    {
       // Moves the box horizontally, and the right edge follows from the stored width.
       this.posBL.setX( x);
       this.posTR.setX( x + this.size.getX());
    }
    
    public void setY( float y)
    {
       this.posBL.setY( y);
       this.posTR.setY( y + this.size.getY());
    }
    
    public void setCenter( float x, float y)
    {
        // The stored size is split evenly around the point, so a 4 by 2 box centred at (10,10)
        // spans (8,9) to (12,11).
        float halfWidth = this.size.getX() / 2.0f;
        float halfHeight= this.size.getY() / 2.0f;
   
        this.posBL.setX( x - halfWidth);
        this.posBL.setY( y - halfHeight);
        this.posTR.setX( x + halfWidth);
        this.posTR.setY( y + halfHeight);
    }
    
    public void setCenter( Point2 pos)
    {
        float halfWidth = this.size.getX() / 2.0f;
        float halfHeight= this.size.getY() / 2.0f;
   
        
        this.posBL.setX( pos.getX() - halfWidth);
        this.posBL.setY( pos.getY() - halfHeight);
        this.posTR.setX( pos.getX() + halfWidth);
        this.posTR.setY( pos.getY() + halfHeight);
    }
    
    public void setW( float w)
    {
        // Clamped to zero as in the constructor; the left edge stays and only the right edge
        // moves.
        if (w < 0.0) w = 0.0f;
        this.size.setX( w);
        this.posTR.setX( this.posBL.getX() + w);
    }

    public void setH( float h)
    {
        if (h < 0.0) h = 0.0f;
        this.size.setY( h);
        this.posTR.setY( this.posBL.getY() + h);
    }
    
    /**
     * Like the right and bottom setters, only the given edge moves and the size follows it.
     */
    public void setTopPos( float top)
    {
        // The bottom edge stays fixed, so top 10 over bottom 4 gives height 6.
        this.size.setY( top - this.posBL.getY());
        this.posTR.setY( top);
    }
    
    public void setLeftPos( float left)
    {
        // The right edge stays fixed, so left 4 with right 10 gives width 6.
        this.size.setX( this.posTR.getX() - left);
        this.posBL.setX( left);
    }
    
    public void setRightPos( float right)
    {
        this.size.setX( right - this.posBL.getX());
        this.posTR.setX( right);
    }
    
    public void setBottomPos( float bottom)
    {
        this.size.setY( this.posTR.getY() - bottom);
        this.posBL.setY( bottom);
    }
    
    public void setPosition( float x, float y)
    {
        // Keeps the size and moves the whole box so its bottom-left corner lands on (x,y).
        this.posBL.setX( x);
        this.posBL.setY( y);
        this.posTR.setX( x + this.size.getX());
        this.posTR.setY( y + this.size.getY());
    }
    
    public void setPosition( Point2 pos)
    {
        this.posBL.setPosition( pos);
        this.posTR.setX( pos.getX() + this.size.getX());
        this.posTR.setY( pos.getY() + this.size.getY());
    }
       
    public void setSize( float w, float h)
    {
        // Keeps the bottom-left corner fixed and rebuilds the top-right corner from the new size.
        this.size.setX( w);
        this.size.setY( h);
        this.posTR.setX( this.posBL.getX() + w);
        this.posTR.setY( this.posBL.getY() + h);
    }
    
    public void setSize( Vector2 size)
    {
        this.size.setValues( size);
        this.posTR.setX( this.posBL.getX() + size.getX());
        this.posTR.setY( this.posBL.getY() + size.getY());
    }
    
    public void setBox( float x, float y, float w, float h)
    {
        this.posBL.setX( x);
        this.posBL.setY( y);
        this.posTR.setX( x + w);
        this.posTR.setY( y + h);
        this.size.setX( w);
        this.size.setY( h);
    }
    
    public void setBox( Point2 pos, Vector2 size)
    {
        this.posBL.setPosition( pos);
        this.size.setValues( size);
        this.posTR.setX( pos.getX() + size.getX());
        this.posTR.setY( pos.getY() + size.getY());
    }
    
    public void setBox( Point2 a, Point2 b)
    {
        float width;
        float height;
        float x,xm;
        float y,ym;
    
        /* Check for different possible combination of points */
        if ( a.getX() <= b.getX()) {
            
            // The smaller x becomes the left edge whatever order the points come in, and the same
            // holds for y below.
            x = a.getX();
            xm= b.getX();
        }
        else {
            
            x= b.getX();
            xm= a.getX();
        }

        if ( a.getY() <= b.getY()) {
            
            y = a.getY();
            ym = b.getY();
        }
        else {
            
            y = b.getY();
            ym = a.getY();
        }
       
        // Example: a (5,1) and b (2,4) give bottom-left (2,1), top-right (5,4) and size 3 by 3;
        // after the ordering above, width and height are never negative.
        width = xm-x;
        height= ym-y;
        
        this.posBL.setPosition( x, y);
        this.posTR.setPosition( x+width, y+height);
        this.size.setValues( width, height);
    }
    
    public void copyBox( BoundBox b)
    {
        // Writes b's values into this box's existing objects instead of replacing them.
        this.posBL.setPosition( b.posBL);
        this.posTR.setPosition( b.posTR);
        this.size.setValues( b.size);
    }

    //////////////////////////////////////////////////////////////////////
    public Point2  getPosition() { return new Point2( this.posBL); }
    public Point2  getCenter()
    {
        // The centre is computed from bottom-left plus half the size, not stored.
        return new Point2( this.getHorzCenter(), this.getVertCenter());
    }
    
    public float         getX() { return this.posBL.getX();    }
    public float         getY() { return this.posBL.getY();    }
    /**
     * Hands out a new Vector2 built from the size, not the field itself.
     */
    public Vector2 getSize()    { return new Vector2(this.size);  }
    public float  getWidth()    { return this.size.getX();     }
    public float getHeight()    { return this.size.getY();     }
    public float    getAspectRatio()
    { 
        // A zero height yields 0 instead of an infinite or NaN quotient; an 8 by 4 box gives 2.
        if (this.size.getY() != 0.0)
        {
            return this.size.getX() / this.size.getY();
        }
        else
        {
            return 0.0f;
        }
    }
    
    public float       getLeft() { return this.posBL.getX(); }
    public float        getTop() { return this.posTR.getY(); }
    public float      getRight() { return this.posTR.getX(); }
    public float     getBottom() { return this.posBL.getY(); }
    /**
     * Bottom plus half the height, so a box at y 2 with height 6 has vertical centre 5.
     */
    public float getVertCenter() { return this.posBL.getY() + this.size.getY()/2.0f; }
    public float getHorzCenter() { return this.posBL.getX() + this.size.getX()/2.0f; }
    
    public String toString()
    {
        return "("+ this.posBL.getX()+ "," + this.posBL.getY()+ "), " + "(" + this.posTR.getX()+ "," + this.posTR.getY()+ "), " + "<" + this.size.getX() + "," + this.size.getY() + ">";
    }

    //Actor transform operations////////////////////////////////////////////
    public void translate( float x, float y)
    {
        // Both corners shift by the same amount, so the size stays as it is.
        posBL.translate(x,y);
        posTR.translate(x,y);
    }

    public void resize( float dW, float dH)
    {
        float w,h;
        
        // Deltas add to the current size and are clamped at zero, so width 3 with dW -5 gives 0;
        // the bottom-left corner stays put.
        w= this.size.getX() + dW;
        h= this.size.getY() + dH;
        
        if ( w<0.0 ) {
            
           w= 0.0f;
        }
        if ( h<0.0 ) {
            
            h= 0.0f;
        }
        
        this.size.setValues( w,h);
        this.posTR.setX( this.posBL.getX() + w);
        this.posTR.setY( this.posBL.getY() + h);
    }
    
    public void resize( Vector2 d)
    {
        float w,h;
        
        w= this.size.getX() + d.getX();
        h= this.size.getY() + d.getY();
        
        if ( w<0.0 ) {
            
            w= 0.0f;
        }
        if ( h<0.0 ) {
            
            h= 0.0f;
        }
        
        this.size.setValues( w,h);
        this.posTR.setX( this.posBL.getX() + w);
        this.posTR.setY( this.posBL.getY() + h);
    }

    //dual-scaling
    public void scale( float sW, float sH) throws Exception
    {
        // A negative factor throws before anything changes, while zero collapses that dimension;
        // for example 4 by 2 scaled by (0.5,3) becomes 2 by 6 with the bottom-left corner fixed.
        if ( sW >= 0.0 && sH >= 0.0)
        {            
            float w,h;
            
            w= size.getX() * sW;
            h= size.getY() * sH;
            
            size.setValues( w,h);
            posTR.setX( posBL.getX() + w);
            posTR.setY( posBL.getY() + h);
        }
        else throw new Exception( "BoundBox: Negative scaler value");
    }


    /////////////////////////////////////////////////////////////////////////
    public boolean isIntersecting( float x, float y, float w, float h)
    {
        // Separation test that is false only when the other rectangle lies wholly beyond one edge;
        // comparisons are strict, so rectangles sharing just an edge intersect, e.g. this right
        // edge at 5 and x at 5.
        if ((this.posBL.getX() > x+w) || (this.posBL.getY() > y+h)
        ||  (this.posTR.getX() < x  ) || (this.posTR.getY() < y))
        {          
            return false;
        } 
        else {
            
            return true;
        }       
    }
    
    //Test between this and another bounding box for intersection
    public boolean isIntersecting( BoundBox other)
    {
        boolean result= false;
        
        // A box compared with itself reports false, because the test is skipped.
        if ( other != this)
        {
            if ((this.posBL.getX() > other.posTR.getX()) || (this.posBL.getY() > other.posTR.getY())
            ||  (this.posTR.getX() < other.posBL.getX()) || (this.posTR.getY() < other.posBL.getY()))
            {          
                result= false;
            } 
            else {
                
                result= true;
            }   
        }
        return result;
    }
    
    /* Test if Point2 (x,y) is inside this box. */
    public boolean isPointInside( float x, float y)
    {
       // Edges are inclusive, so a point on the border counts as inside.
       if ( x < this.posBL.getX()) { return false; }
       if ( x > this.posTR.getX()) { return false; }
       if ( y < this.posBL.getY()) { return false; }
       if ( y > this.posTR.getY()) { return false; }

       return true;
    }
    
    /* Check if this box is inside other */
    public boolean isInside( BoundBox other)
    {
        // Inclusive as well, so a box equal to other counts as inside it.
        if ( this.posBL.getX() < other.posBL.getX()) { return false; }
        if ( this.posTR.getX() > other.posTR.getX()) { return false; }
        if ( this.posBL.getY() < other.posBL.getY()) { return false; }
        if ( this.posTR.getY() > other.posTR.getY()) { return false; }
       
        return true;
    }

    /* Check for collision between 2 rectangular areas */
    public static boolean isIntersecting( float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2)
    {          
        // Same strict separation test as the instance version, taking both rectangles as corner
        // and size so no BoundBox is needed.
        if ( x1 > x2+w2    
        ||   y1 > y2+h2 
        ||   x1+w1 < x2     
        ||   y1+h1 < y2)      return false; 
        
        return true;                 
    }
    
}
