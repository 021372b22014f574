// Starfield shader: unlit points in their own colours.
uniform mat4 u_vpMatrix;
uniform mat4 u_modelMatrix;
attribute vec4 a_position;
attribute vec4 a_color;
varying vec4 v_color;

void main() {
    v_color = a_color;
    gl_PointSize = 2.0;
    gl_Position = u_vpMatrix * u_modelMatrix * a_position;
}
