/*
 * Contract for objects that are stepped, reset and asked whether they have finished.
 */
package com.zaltatra.games.arcade.jupitertrojan.engine;

public interface Updateable {

    public void update();
    public boolean reset();
    public boolean isDone();

}
