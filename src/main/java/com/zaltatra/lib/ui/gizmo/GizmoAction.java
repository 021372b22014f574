/*
 * Immutable event value pairing the gizmo that fired with its action code.
 */
package com.zaltatra.lib.ui.gizmo;

public class GizmoAction {
    private Gizmo source;
    private int action;

    public GizmoAction(Gizmo s, int c) {
        source = s;
        action = c;
    }

    public Gizmo getSource() { return (source); }
    public int getAction() { return (action); }
}
