/*
 * Builds a single-choice dialog over the NAMES and TIMEOUTS arrays, which share indexes. The
 * current SCREEN_OFF_TIMEOUT setting picks the checked entry. A tap writes the tapped timeout and
 * closes the dialog.
 */
package com.zenvetia.androidmanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

/**
 * A choice of screen-off timeouts, opening on the current one, that writes the chosen one.
 */
public class SleepDialog extends DialogFragment {
    private static final String[] NAMES = {"15 seconds", "30 seconds", "1 minute", "2 minutes",
            "5 minutes", "10 minutes"};
    /**
     * Milliseconds, matching NAMES by index: 60000 is 1 minute and 600000 is 10 minutes.
     */
    private static final int[] TIMEOUTS = {15000, 30000, 60000, 120000, 300000, 600000};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ContentResolver cr = getActivity().getContentResolver();
        int current = Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0);
        // A timeout that is not in the list, such as 45000, or a missing setting read as 0, leaves
        // nothing checked.
        int checked = -1;
        for (int i = 0; i < TIMEOUTS.length; i++) {
            if (TIMEOUTS[i] == current) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity()).setTitle("Sleep")
                .setSingleChoiceItems(NAMES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value written comes from TIMEOUTS at the tapped index, so tapping 2
                        // minutes writes 120000.
                        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[which]);
                        dialog.dismiss();
                    }
                }).create();
    }
}
