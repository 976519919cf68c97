package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.model.SystemInfo;

import java.util.ArrayList;

/**
 * The System Info rows: each title with its value.
 */
public class SystemInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SystemInfo> infoList;

    public SystemInfoAdapter(Context context, ArrayList<SystemInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public SystemInfo getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.system_info_row, parent, false);
        }
        SystemInfo info = infoList.get(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(info.getFeature());
        return convertView;
    }
}
