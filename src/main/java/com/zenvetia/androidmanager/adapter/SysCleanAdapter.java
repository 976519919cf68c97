/*
 * Shows each SysInfo as a row with icon, name, count and a CheckBox, built on RowAdapter. The
 * CheckBox is the only input, and it writes the choice into the SysInfo itself. The caller
 * therefore reads selections back from its own list, not from the views.
 */
package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.system.SysInfo;

import java.util.ArrayList;

/**
 * The System Clean rows; a row's CheckBox selects it for cleaning.
 */
public class SysCleanAdapter extends RowAdapter<SysInfo> {

    public SysCleanAdapter(Context context, ArrayList<SysInfo> items) {
        super(context, items, R.layout.sys_clean_row);
    }

    /**
     * getIcon is used as a drawable resource id. getCount goes through String.valueOf because
     * setText with a bare int would look the number up as a string resource id.
     */
    @Override
    protected void bindRow(final SysInfo info, View row) {
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(info.getIcon());
        ((TextView) row.findViewById(R.id.txtName)).setText(info.getName());
        ((TextView) row.findViewById(R.id.txtValue)).setText(String.valueOf(info.getCount()));
        CheckBox check = row.findViewById(R.id.chkSelect);
        // The listener is cleared first, so binding a recycled row does not change another item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(info.isChecked());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                info.setChecked(isChecked);
            }
        });
    }
}
