package com.bradarel.ceolesson.mine.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.bradarel.ceolesson.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the mine screens' tests read off the screen: the latest tip dialog and toast. */
final class Shown {

    private Shown() {
    }

    /** The message of the latest StagDialog shown (BaseActivity.showDialogs), or null. */
    static String dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(R.id.stag_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
