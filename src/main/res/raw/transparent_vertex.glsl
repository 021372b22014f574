// Transparent shader: lit shapes and lines that keep their colour's alpha (shield, thrust, beams).
uniform mat4 u_vpMatrix;
uniform mat4 u_modelMatrix;
uniform vec3 u_lightPosition;
attribute vec4 a_position;
attribute vec3 a_normal;
attribute vec4 a_color;
varying vec4 v_color;

void main() {
    vec4 world = u_modelMatrix * a_position;
    vec3 normal = normalize((u_modelMatrix * vec4(a_normal, 0.0)).xyz);
    float light = max(dot(normal, normalize(u_lightPosition - world.xyz)), 0.6);
    v_color = vec4(a_color.rgb * light, a_color.a);
    gl_Position = u_vpMatrix * world;
}
