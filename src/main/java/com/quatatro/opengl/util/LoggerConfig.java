/*
 * Holds one constant switch, ON, fixed at false at compile time.
 */
package com.quatatro.opengl.util;

public class LoggerConfig {

    public static final boolean ON = false;
}
