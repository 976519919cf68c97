package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class SysCleanAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SysInfo> items;

    public SysCleanAdapter(Context context, ArrayList<SysInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SysInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sys_clean_row, parent, false);
        }
        final SysInfo info = items.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(info.getIcon());
        ((TextView) convertView.findViewById(R.id.txtName)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(String.valueOf(info.getCount()));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.chkSelect);
        // The listener is cleared first, so binding a recycled row does not change another item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(info.isChecked());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                info.setChecked(isChecked);
            }
        });
        return convertView;
    }
}
