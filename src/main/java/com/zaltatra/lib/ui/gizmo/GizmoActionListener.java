/*
 * Callback invoked by Gizmo.sendAction, once per action for each registered listener.
 */
package com.zaltatra.lib.ui.gizmo;

public interface GizmoActionListener {
    public void onGizmoAction( GizmoAction action) ;
}
