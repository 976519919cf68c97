package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.model.CacheApp;

import java.util.ArrayList;

/**
 * Apps with their cache size.
 */
public class CacheClearAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CacheApp> apps;

    public CacheClearAdapter(Context context, ArrayList<CacheApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public CacheApp getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cache_clear_row, parent, false);
        }
        CacheApp app = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.txtName)).setText(app.getAppName());
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(Formatter.formatFileSize(context, app.getSize()));
        return convertView;
    }
}
