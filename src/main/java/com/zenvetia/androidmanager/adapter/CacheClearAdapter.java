/*
 * Shows each CacheApp as a row with icon, name and cache size. RowAdapter handles inflating and
 * reusing rows, so only the three views are bound here.
 */
package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.model.CacheApp;

import java.util.ArrayList;

/**
 * Apps with their cache size.
 */
public class CacheClearAdapter extends RowAdapter<CacheApp> {

    public CacheClearAdapter(Context context, ArrayList<CacheApp> apps) {
        super(context, apps, R.layout.cache_clear_row);
    }

    /**
     * getSize is passed to formatFileSize as a byte count, so 1536000 shows as about 1.5 MB. The
     * context field comes from RowAdapter.
     */
    @Override
    protected void bindRow(CacheApp app, View row) {
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.txtName)).setText(app.getAppName());
        ((TextView) row.findViewById(R.id.txtValue)).setText(Formatter.formatFileSize(context, app.getSize()));
    }
}
