/*
 * Builds a dialog of four labelled sliders that set the ring, media, alarm and notification
 * volumes as they move. onCreateDialog walks NAMES and STREAMS together by index. It reads each
 * stream's maximum and current level from AudioManager and gives every slider a listener that
 * writes its position straight back to that stream, so the dialog keeps no state of its own.
 */
package com.zenvetia.androidmanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One SeekBar for each of the ring, media, alarm and notification streams, each opening on the
 * stream's volume and setting it, up to the stream's maximum.
 */
public class VolumeDialog extends DialogFragment {
    /**
     * Must stay the same length and order as STREAMS: entry i labels the slider for STREAMS[i].
     */
    private static final String[] NAMES = {"Ring", "Media", "Alarm", "Notification"};
    private static final int[] STREAMS = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < STREAMS.length; i++) {
            final int stream = STREAMS[i];
            TextView title = new TextView(getActivity());
            title.setText(NAMES[i]);
            layout.addView(title);
            SeekBar seekBar = new SeekBar(getActivity());
            // The maximum is set before the progress so the current volume is not clamped to the
            // slider's default range. The listener is attached afterwards, so this first
            // setProgress writes nothing back.
            seekBar.setMax(audioManager.getStreamMaxVolume(stream));
            seekBar.setProgress(audioManager.getStreamVolume(stream));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flags 0 changes the level silently, with no system volume panel and no
                    // sound.
                    audioManager.setStreamVolume(stream, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        // The OK button has no listener and only closes the dialog, because every change has
        // already been applied.
        return new AlertDialog.Builder(getActivity()).setTitle("Volume").setView(layout)
                .setPositiveButton("OK", null).create();
    }
}
