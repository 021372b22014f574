/*
 * A concrete GLShape that adds no members and renders as GLShape does.
 */
package com.zaltatra.games.arcade.jupitertrojan.gl2;

public class GLPolygonShape extends GLShape
{
}
