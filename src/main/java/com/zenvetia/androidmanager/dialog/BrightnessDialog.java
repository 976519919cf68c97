/*
 * Builds a dialog holding a single SeekBar. The bar starts at the system screen brightness, and
 * every new position is written straight back to settings, so changes apply while dragging. OK
 * only closes the dialog.
 */
package com.zenvetia.androidmanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.widget.SeekBar;

/**
 * A SeekBar from 0 to 255, opening on the screen brightness, that writes each change back.
 */
public class BrightnessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ContentResolver cr = getActivity().getContentResolver();
        SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(255);
        // A missing setting opens at 0. The position is set before the listener is added, so
        // opening the dialog writes nothing.
        seekBar.setProgress(Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is written, including ones not made by the user, since
                // fromUser is not checked.
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return new AlertDialog.Builder(getActivity()).setTitle("Brightness").setView(seekBar)
                .setPositiveButton("OK", null).create();
    }
}
