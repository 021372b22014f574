// Fragment shader shared by the rock, starfield and transparent programs: the interpolated colour.
precision mediump float;
varying vec4 v_color;

void main() {
    gl_FragColor = v_color;
}
