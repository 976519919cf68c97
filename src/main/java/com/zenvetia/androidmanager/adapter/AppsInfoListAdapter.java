/*
 * Shows each PInfo from the given list as a swipe row. generateView only inflates the row layout.
 * fillValues fills the icon, name, version and size, and wires the row's action button. The list
 * belongs to the caller and is only read here, by position.
 */
package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.apps.PInfo;

import java.util.ArrayList;

/**
 * Installed apps, one swipe row each; a row swiped open shows Uninstall, which starts the system
 * uninstaller for its package.
 */
public class AppsInfoListAdapter extends BaseSwipeAdapter {
    /**
     * Used to inflate rows, to format sizes and to start the uninstall screen.
     */
    private Context context;
    private ArrayList<PInfo> apps;

    public AppsInfoListAdapter(Context context, ArrayList<PInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public PInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // The row is inflated without attaching it. BaseSwipeAdapter calls fillValues afterwards
        // and again whenever the row is reused, so all binding lives there.
        return LayoutInflater.from(context).inflate(R.layout.apps_info_row, parent, false);
    }

    @Override
    public void fillValues(int position, View convertView) {
        // The row's PInfo is captured as final, so the click listener, which is replaced on every
        // bind, acts on the app the row shows now.
        final PInfo info = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(info.getIcon());
        ((TextView) convertView.findViewById(R.id.txtName)).setText(info.getAppName());
        ((TextView) convertView.findViewById(R.id.txtVersion)).setText(info.getVersionName());
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(Formatter.formatFileSize(context, info.getMem()));
        convertView.findViewById(R.id.btAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DELETE with a package: URI, such as package:com.example.app, opens the
                // system's uninstall confirmation for that package.
                context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.getpName())));
            }
        });
    }
}
