package com.zaltatra.games.arcade.xirusblasters.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog for a message shown for a while; the menu creates it but shows nothing in it yet.
 */
public class TimedMessageDialog extends Dialog {

    public TimedMessageDialog(Context context) {
        // Adds nothing to Dialog; it sets no layout and no timer.
        super(context);
    }
}
