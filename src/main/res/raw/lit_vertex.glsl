// Lit shapes, for the rock and transparent programs: u_gravitywell (xyz position, w reach) tints
// what comes near a well; the transparent program leaves it unset, so at zero.
uniform mat4 u_vpMatrix;
uniform mat4 u_modelMatrix;
uniform vec3 u_lightPosition;
uniform vec4 u_gravitywell;
attribute vec4 a_position;
attribute vec3 a_normal;
attribute vec4 a_color;
varying vec4 v_color;

void main() {
    vec4 world = u_modelMatrix * a_position;
    vec3 normal = normalize((u_modelMatrix * vec4(a_normal, 0.0)).xyz);
    float light = max(dot(normal, normalize(u_lightPosition - world.xyz)), 0.35);
    float glow = 0.0;
    if (u_gravitywell.w > 0.0)
        glow = max(0.0, 1.0 - distance(world.xyz, u_gravitywell.xyz) / u_gravitywell.w);
    v_color = vec4(a_color.rgb * light + glow * vec3(0.4, 0.1, 0.5), a_color.a);
    gl_Position = u_vpMatrix * world;
}
