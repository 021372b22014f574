/*
 * A dialog that shows the info layout without a title bar; its one click listener dismisses it
 * whichever registered view is clicked.
 */
package com.zaltatra.games.arcade.xirusblasters.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zaltatra.games.arcade.xirusblasters.R;

/**
 * Information about the game; its close button dismisses it.
 */
public class InfoDialog extends Dialog implements View.OnClickListener {

    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, since Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_dialog_layout);
        findViewById(R.id.infoCloseButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
