/*
 * Shows each SystemInfo as a row of two texts, the title and the feature value; RowAdapter handles
 * inflating and reusing rows.
 */
package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.model.SystemInfo;

import java.util.ArrayList;

/**
 * The System Info rows: each title with its value.
 */
public class SystemInfoAdapter extends RowAdapter<SystemInfo> {

    public SystemInfoAdapter(Context context, ArrayList<SystemInfo> infoList) {
        super(context, infoList, R.layout.system_info_row);
    }

    /**
     * Both texts are set on every bind, so a reused row never keeps the previous item's text.
     */
    @Override
    protected void bindRow(SystemInfo info, View row) {
        ((TextView) row.findViewById(R.id.txtName)).setText(info.getTitle());
        ((TextView) row.findViewById(R.id.txtValue)).setText(info.getFeature());
    }
}
