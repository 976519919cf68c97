/*
 * Shows each TaskInfo from the given list as a swipe row with icon, title, memory and a CheckBox.
 * The CheckBox writes its state straight into the TaskInfo. The row's action button asks the
 * system to kill that package's background processes. It then removes the TaskInfo from the shared
 * list and redraws, so the caller's list is changed in place.
 */
package com.zenvetia.androidmanager.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.zenvetia.androidmanager.R;
import com.zenvetia.androidmanager.process.TaskInfo;

import java.util.ArrayList;

/**
 * Running processes, one swipe row each; a row swiped open shows Stop, which kills the app's
 * background processes and drops the row.
 */
public class BatteryUsageAdapter extends BaseSwipeAdapter {
    private Context context;
    private ArrayList<TaskInfo> tasks;

    public BatteryUsageAdapter(Context context, ArrayList<TaskInfo> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.battery_usage_row, parent, false);
    }

    @Override
    public void fillValues(int position, View convertView) {
        // The TaskInfo is captured as final so both listeners act on the task bound now, not on
        // the task the recycled row showed before. getMem is multiplied by 1024, so it is read as
        // kilobytes: 2048 becomes 2097152 bytes for formatFileSize.
        final TaskInfo info = tasks.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(info.getIcon());
        ((TextView) convertView.findViewById(R.id.txtName)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.txtValue)).setText(Formatter.formatFileSize(context, info.getMem() * 1024));
        CheckBox check = convertView.findViewById(R.id.chkSelect);
        // The listener is cleared first, so binding a recycled row does not change another task.
        check.setOnCheckedChangeListener(null);
        check.setChecked(info.isChecked());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                info.setChecked(isChecked);
            }
        });
        convertView.findViewById(R.id.btAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // After the kill request, the TaskInfo is removed by identity.
                // notifyDataSetChanged then redraws every row, and each later task moves up one
                // position.
                am.killBackgroundProcesses(info.getPackageName());
                tasks.remove(info);
                notifyDataSetChanged();
            }
        });
    }
}
