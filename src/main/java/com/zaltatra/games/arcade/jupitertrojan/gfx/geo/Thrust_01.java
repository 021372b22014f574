package com.zaltatra.games.arcade.jupitertrojan.gfx.geo;

/*
 * Geometry for the thrust effect.
 */
public class Thrust_01
{
   // geometry
   public final static float VERTICES[] = new float[]
   {
	  // Vertices of the 's' port propellant object
	  -0.86453f,0.66966f,-0.00748f,
	  -0.94844f,0.64235f,0.30023f,
	  -0.96957f,0.44165f,0.30023f,
	  -0.92889f,0.38426f,0.03999f,
	  -1.61528f,0.71097f,0.00000f,
	  // Vertices of the 's' starboard propellant object
	  -0.86453f,-0.66966f,-0.00748f,
	  -0.94844f,-0.64235f,0.30023f,
	  -0.96957f,-0.44165f,0.30023f,
	  -0.92889f,-0.38426f,0.03999f,
	  -1.61528f,-0.71097f,-0.00000f,
   };
   
   /**
    * Three floats per normal, one normal per vertex in the same order as VERTICES; the starboard
    * half mirrors the port half with y negated.
    */
   public final static float VERTEX_NORMALS[] = new float[]
   {
	  // Normals of the 's' port propellant object
	  0.05567f,0.99309f,0.10333f,
	  -0.23502f,0.69394f,0.68060f,
	  -0.52935f,-0.53617f,0.65750f,
	  -0.43230f,-0.89242f,0.12922f,
	  -0.56148f,0.10286f,0.82107f,
	  // Normals of the 's' starboard propellant object
	  0.05567f,-0.99309f,0.10333f,
	  -0.23502f,-0.69394f,0.68060f,
	  -0.52935f,0.53617f,0.65750f,
	  -0.43230f,0.89242f,0.12922f,
	  -0.56148f,-0.10286f,0.82107f,
   };
   
   /**
    * Four floats (r, g, b, a) per vertex, ten vertices in VERTICES order; only alpha varies,
    * fading to 0.25 at the trailing tip vertex.
    */
   public static final float VERTEX_COLORS[] = new float[]
   {
	  // color for the 's' port propellant object
	  0.0f, 0.62745f, 0.94118f, 0.75f,
	  0.0f, 0.62745f, 0.94118f, 0.85f,
      0.0f, 0.62745f, 0.94118f, 0.85f,
      0.0f, 0.62745f, 0.94118f, 0.75f,
      0.0f, 0.62745f, 0.94118f, 0.25f,
      
	  // color for the 's' starboard propellant object
	  0.0f, 0.62745f, 0.94118f, 0.75f,
      0.0f, 0.62745f, 0.94118f, 0.85f,
      0.0f, 0.62745f, 0.94118f, 0.85f,
      0.0f, 0.62745f, 0.94118f, 0.75f,
      0.0f, 0.62745f, 0.94118f, 0.25f,
   };
   
   /**
    * Indices start at 0 for the port triangles and at 5 for the starboard ones, so they count
    * across the whole VERTICES array; they must stay below its 10 vertices.
    */
   public static final short POLYGONS[] = new short[]
   {
	  // Vertex indices of the 's' port propellant object
	  0, 4, 1,
      4, 2, 1,
      4, 3, 2,
	  // Vertex indices of the 's' starboard propellant object
	  5, 6, 9,
      9, 6, 7,
      9, 7, 8,
   };
}
