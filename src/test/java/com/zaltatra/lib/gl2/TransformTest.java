/*
 * Checks that the math classes, and the GL shapes and camera built on them, place points where
 * OpenGL would. Each test builds an object through its setters and reads back a 16-float
 * column-order array. It then runs points through glTransform and compares them with hand-worked
 * values. GfxObject.modelToScreenScale and Camera.PERSPECTIVE are static, so values set in one
 * test carry over to the next.
 */
package com.zaltatra.lib.gl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatra.games.arcade.jupitertrojan.engine.WorldModel;
import com.zaltatra.games.arcade.jupitertrojan.engine.objects.RockObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.GfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gfx.RockGfxObject;
import com.zaltatra.games.arcade.jupitertrojan.gl2.GLLines;
import com.zaltatra.lib.math.Matrix3;
import com.zaltatra.lib.math.Matrix4;
import com.zaltatra.lib.math.Point3;
import com.zaltatra.lib.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransformTest {

    // what GL does with a column-order array: M * (x, y, z, 1)
    static float[] glTransform(float[] m, float x, float y, float z) {
        // w is 1 so the fourth column, where a column-order matrix keeps its translation
        // (m[12..14]), is added in.
        float[] v = {x, y, z, 1};
        float[] r = new float[4];
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                r[row] += m[col * 4 + row] * v[col];
        return r;
    }

    /**
     * Only x, y and z are compared and w is ignored, so this fits points from affine matrices, not
     * clip coordinates.
     */
    static void assertPoint(float x, float y, float z, float[] p) {
        assertEquals(x, p[0], 1e-4);
        assertEquals(y, p[1], 1e-4);
        assertEquals(z, p[2], 1e-4);
    }

    @Test
    public void gfxObjectModelMatrixRotatesScalesThenPlaces() {
        RockObject rock = new RockObject(2);
        rock.init();
        rock.setPosition(2f, 1f, -5f);
        rock.setAngles(0f, 0f, 1f);
        rock.setRotation(90f);
        // This is static and shared by every GfxObject, so it is reset to 1 right after
        // processUpdate; the matrix below comes out doubled, position included, with (2,1,-5)
        // becoming (4,2,-10).
        GfxObject.modelToScreenScale.setValues(2f, 2f, 2f);
        RockGfxObject gfx = new RockGfxObject(rock);
        gfx.processUpdate();
        GfxObject.modelToScreenScale.setValues(1f, 1f, 1f);

        float[] m = new float[16];
        gfx.modelMatrix.getColumnOrder(m);
        // s is the rock's own x scale times the screen scale 2: (1,0,0) becomes (s,0,0), a 90
        // degree turn about z gives (0,s,0), and adding the doubled position gives (4, 2+s, -10).
        float s = rock.getScale().getX() * 2f;
        // modelMatrix as GfxObject.processUpdate builds it: the shape's (1,0,0) turns to +y about its own origin, then moves to the position
        assertPoint(4f, 2f + s, -10f, glTransform(m, 1f, 0f, 0f));
        // The translation column alone holds the doubled position.
        assertPoint(4f, 2f, -10f, new float[] {m[12], m[13], m[14]});
    }

    @Test
    public void matrix4RotationAndWorldMoveFollowGlConvention() {
        Matrix4 matrix = new Matrix4();
        matrix.setPosition(1f, 2f, 3f);
        matrix.rotate(90f, 0f, 0f, 1f);
        // translate adds along world axes: (1,0,0) turns to (0,1,0), moves to (1,3,3), then the 10
        // lands on x to give 11; a move along the turned axes would give (1,13,3) instead.
        matrix.translate(10f, 0f, 0f);
        float[] m = matrix.getColumnOrder(new float[16]);
        assertPoint(11f, 3f, 3f, glTransform(m, 1f, 0f, 0f));
        // Matrix4's own indexing keeps the x translation at getValue(3, 0), which getColumnOrder
        // writes to m[12].
        assertEquals(11f, matrix.getValue(3, 0), 1e-5);

        Camera.setPerspective(90f, 4f, 3f, 1f, 100f);
        Matrix4 view = new Matrix4();
        view.setPosition(0f, 0f, -5f);
        float[] vp = new float[16];
        // vp is PERSPECTIVE times view, so a point gets the view move first.
        Matrix4.mul(vp, Camera.PERSPECTIVE, view);
        // The view takes the origin to (0,0,-5) before the projection.
        float[] clip = glTransform(vp, 0f, 0f, 0f);
        // the origin is 5 in front of the camera: w carries the depth
        assertEquals(5f, clip[3], 1e-4);
    }

    @Test
    public void cameraLookAtFacesTheTarget() {
        // An anonymous subclass with an empty loadGLValues, so only the view math is exercised.
        Camera camera = new Camera() {
            @Override
            public void loadGLValues() {
            }
        };
        camera.setPosition(5f, 1f, 0f);
        // The camera looks along -x from 10 units away, so its right is world -z: the second
        // point, at z = -1, lands at view x = 1.
        camera.lookAt(new Point3(-5f, 1f, 0f));
        float[] v = new float[16];
        camera.getCameraValuesColumnOrder(v);
        // the target lies 10 ahead down the view's -z axis, and a point right of it from the camera stays right
        assertPoint(0f, 0f, -10f, glTransform(v, -5f, 1f, 0f));
        assertPoint(1f, 0f, -10f, glTransform(v, -5f, 1f, -1f));
    }

    @Test
    public void shapeSettersReplaceScaleAndAngles() {
        GLLines shape = new GLLines();
        shape.setPosition(1f, 2f, 3f);
        shape.setScale(2f, 2f, 2f);
        // Each setter runs twice to show that it replaces the value: compounding would scale by 4
        // and turn 180 degrees, putting (1,0,0) at (-3,2,3) instead of (1,4,3).
        shape.setScale(2f, 2f, 2f);
        shape.setAngles(0f, 0f, 90f);
        shape.setAngles(0f, 0f, 90f);
        float[] m = shape.modelMatrix.getColumnOrder(new float[16]);
        // (1,0,0) scaled by 2 once and turned a quarter once, then placed
        assertPoint(1f, 4f, 3f, glTransform(m, 1f, 0f, 0f));

        shape.setRotation(30f, 0f, 0f, 1f);
        float[] axis = new float[3];
        // The axis (0,0,1) given to setRotation comes back unchanged from getAxis.
        shape.getAxis(axis);
        assertPoint(0f, 0f, 1f, axis);
    }

    @Test
    public void linesCountVerticesAndTakeAScaledListAfterAPlainOne() {
        GLLines lines = new GLLines();
        // Twelve floats at three per vertex make four vertices.
        float[] points = {0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0f};
        lines.setVertexList(points);
        assertEquals(4, lines.vertexCount);
        // The scaled overload multiplies each coordinate by the matching component: index 3 is the
        // second vertex's x (1 times 2) and index 10 the fourth vertex's y (1 times 3); the count
        // stays 4.
        lines.setVertexList(points, new Vector3(2f, 3f, 1f));
        assertEquals(4, lines.vertexCount);
        assertEquals(2f, lines.vertexBuffer.get(3), 0f);
        assertEquals(3f, lines.vertexBuffer.get(10), 0f);
    }

    @Test
    public void matrix3RotatesRowVectorsCounterClockwise() {
        // These angles are radians, unlike the degrees Matrix4.rotate takes; a quarter turn in the
        // third angle takes x to y.
        Vector3 v = Matrix3.getRotationMatrix(0f, 0f, (float) (Math.PI / 2)).mul(new Vector3(1f, 0f, 0f));
        assertPoint(0f, 1f, 0f, new float[] {v.getX(), v.getY(), v.getZ()});
        // A quarter turn in the first angle takes y to z.
        v = Matrix3.getRotationMatrix((float) (Math.PI / 2), 0f, 0f).mul(new Vector3(0f, 1f, 0f));
        assertPoint(0f, 0f, 1f, new float[] {v.getX(), v.getY(), v.getZ()});
    }

    @Test
    public void vectorRules() {
        Vector3 v = new Vector3(3f, 4f, 0f);
        // fastMagnitude only has to be within 0.02 of the exact 5, while magnitude after normalize
        // must be 1 to within 1e-6.
        assertEquals(5f, v.fastMagnitude(), 0.02f);
        v.normalize();
        assertPoint(0.6f, 0.8f, 0f, new float[] {v.getX(), v.getY(), v.getZ()});
        assertEquals(1f, v.magnitude(), 1e-6);

        Vector3 z = Vector3.cross(new Vector3(1f, 0f, 0f), new Vector3(0f, 1f, 0f));
        assertPoint(0f, 0f, 1f, new float[] {z.getX(), z.getY(), z.getZ()});
        Vector3 p = new Vector3(2f, 3f, 0f).projectVector(new Vector3(1f, 0f, 0f));
        assertPoint(2f, 0f, 0f, new float[] {p.getX(), p.getY(), p.getZ()});
        // Projecting onto a zero-length vector yields null, so callers must check the result.
        assertNull(v.projectVector(new Vector3(0f, 0f, 0f)));
        // Perpendicular vectors give 0 whatever their lengths; the second one has length 2.
        assertEquals(0f, new Vector3(1f, 0f, 0f).cosTheta(new Vector3(0f, 2f, 0f)), 1e-6);
    }
}
