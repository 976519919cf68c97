/*
 * Builds a single-choice dialog whose NAMES and MODES arrays share indexes. The current
 * AudioManager ringer mode picks the checked entry. A tap sets the mode at the tapped index and
 * closes the dialog.
 */
package com.zenvetia.androidmanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Normal, vibrate or silent, opening on the current ringer mode, that sets the chosen one.
 */
public class RingerDialog extends DialogFragment {
    private static final String[] NAMES = {"Normal", "Vibrate", "Silent"};
    private static final int[] MODES = {AudioManager.RINGER_MODE_NORMAL,
            AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int current = audioManager.getRingerMode();
        // -1 leaves nothing checked when the current mode matches none of MODES. The three modes
        // are distinct, so at most one index matches.
        int checked = -1;
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i] == current) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity()).setTitle("Ringer")
                .setSingleChoiceItems(NAMES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, so tapping row 1 sets
                        // RINGER_MODE_VIBRATE.
                        audioManager.setRingerMode(MODES[which]);
                        dialog.dismiss();
                    }
                }).create();
    }
}
