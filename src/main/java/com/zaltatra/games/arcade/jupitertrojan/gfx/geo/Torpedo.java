/*
 * Static arrays for a small flat mesh of seven triangles, laid out as unshared vertices so that
 * each triangle carries its own normals. VERTICES holds 21 xyz points (three per triangle),
 * VERTEX_NORMALS and VERTEX_COLORS hold one entry per vertex at the same index, and POLYGONS lists
 * the triangles by vertex index. The last three triangles mirror the first three across y, with
 * their vertex order swapped so a reflected triangle keeps the same winding sense.
 */
package com.zaltatra.games.arcade.jupitertrojan.gfx.geo;

/*
 * Geometry for the torpedo photon object.
 */
public class Torpedo
{
   // geometry
   public final static float VERTICES[] = new float[]
   {
	  // Vertices of the 's' torpedo_photon object
	  0.25000f,0.00000f,0.00000f,
	  0.15625f,0.05412f,0.00000f,
	  0.12500f,0.00000f,0.03999f,

	  0.12500f,0.00000f,0.03999f,
	  0.15625f,0.05412f,0.00000f,
	  -0.25000f,0.05412f,0.00000f,

	  -0.25000f,0.05412f,0.00000f,
	  -0.18750f,0.00000f,0.03999f,
	  0.12500f,0.00000f,0.03999f,

	  0.25000f,0.00000f,0.00000f,
	  0.12500f,0.00000f,0.03999f,
	  0.15625f,-0.05412f,0.00000f,

	  0.12500f,0.00000f,0.03999f,
	  -0.25000f,-0.05412f,-0.00000f,
	  0.15625f,-0.05412f,0.00000f,

	  0.12500f,0.00000f,0.03999f,
	  -0.18750f,0.00000f,0.03999f,
	  -0.25000f,-0.05412f,-0.00000f,

	  -0.18750f,0.00000f,0.03999f,
	  -0.25000f,0.05412f,0.00000f,
	  -0.25000f,-0.05412f,-0.00000f,
   };
   
   /**
    * One xyz normal per vertex, matched by index, with each triangle's normal repeated three times
    * for flat shading; triangles 2 and 3 (and their mirrors 5 and 6) share one normal, and the
    * negative-y block negates the y component.
    */
   public final static float VERTEX_NORMALS[] = new float[]
   {
	  // Normals of the 's' torpedo_photon object
	  0.26949f,0.46680f,0.84230f,
	  0.26949f,0.46680f,0.84230f,
	  0.26949f,0.46680f,0.84230f,

	  0.00000f,0.59429f,0.80425f,
	  0.00000f,0.59429f,0.80425f,
	  0.00000f,0.59429f,0.80425f,
	  0.00000f,0.59429f,0.80425f,
	  0.00000f,0.59429f,0.80425f,
	  0.00000f,0.59429f,0.80425f,
	  
	  0.26949f,-0.46680f,0.84230f,
	  0.26949f,-0.46680f,0.84230f,
	  0.26949f,-0.46680f,0.84230f,

	  0.00000f,-0.59429f,0.80425f,
	  0.00000f,-0.59429f,0.80425f,
	  0.00000f,-0.59429f,0.80425f,
	  0.00000f,-0.59429f,0.80425f,
	  0.00000f,-0.59429f,0.80425f,
	  0.00000f,-0.59429f,0.80425f,
	  
	  -0.53899f,0.00000f,0.84231f,
	  -0.53899f,0.00000f,0.84231f,
	  -0.53899f,0.00000f,0.84231f,
   };
   
   /**
    * Four RGBA floats per vertex, 21 rows for the 21 vertices; the rows are grouped in fives, not
    * per triangle, and all rows are identical and fully opaque.
    */
   public final static float VERTEX_COLORS[] = new float[]
   {
      // color for the torpedo_photon object
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
	  
	  1.000000f, 0.800000f, 0.500000f, 1.00f,
   };
   
   /**
    * Indices run 0 to 20 in order because no vertex is shared; adding or removing vertices means
    * updating the normals, colors and this list together.
    */
   public final static short POLYGONS[] = new short[]
   {
	  // Vertex indices of the 's' torpedo_photon object
	  0,1,2,
	  3,4,5,
	  6,7,8,
	  9,10,11,
	  12,13,14,
	  15,16,17,
	  18,19,20,
   };
}
