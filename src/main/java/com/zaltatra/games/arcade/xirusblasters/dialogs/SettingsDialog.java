/*
 * Lets the player pick right- or left-hand controls. The owner seeds the choice with
 * setLayoutOption, onStart shows it on the radio group, and getLayoutOption reads the radio group
 * back once the dialog has been created.
 */
package com.zaltatra.games.arcade.xirusblasters.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.zaltatra.games.arcade.xirusblasters.R;

/**
 * The choice of right-hand (0) or left-hand (1) game controls; its close button dismisses it, and
 * the owner reads the choice when it is dismissed.
 */
public class SettingsDialog extends Dialog implements View.OnClickListener {

    public static final int LAYOUT_RIGHT_HAND = 0;
    public static final int LAYOUT_LEFT_HAND = 1;

    private int layoutOption = LAYOUT_RIGHT_HAND;
    private RadioGroup layoutRadioGroup;

    public SettingsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_dialog_layout);
        layoutRadioGroup = findViewById(R.id.layoutRadioGroup);
        findViewById(R.id.settingsCloseButton).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every showing, so the radios start from the stored option; clicks are stored
        // only when getLayoutOption is called.
        layoutRadioGroup.check(layoutOption == LAYOUT_LEFT_HAND ? R.id.leftHandRadio : R.id.rightHandRadio);
    }

    public void setLayoutOption(int option) {
        layoutOption = option;
    }

    public int getLayoutOption() {
        // Before onCreate there is no radio group, so the value from setLayoutOption is returned.
        if (layoutRadioGroup != null) {
            // Any id other than the left-hand radio, including -1 when none is checked, counts as
            // right hand.
            layoutOption = layoutRadioGroup.getCheckedRadioButtonId() == R.id.leftHandRadio
                    ? LAYOUT_LEFT_HAND : LAYOUT_RIGHT_HAND;
        }
        return layoutOption;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
