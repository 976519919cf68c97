// Replacement for the swipe list library's list adapter (no registry serves the library): each
// row is a SwipeLayout that the adapter's SwipeItemMangerImpl watches.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final SwipeItemMangerImpl itemManger = new SwipeItemMangerImpl();

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        itemManger.setMode(mode);
    }

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
        }
        SwipeLayout swipeLayout = (SwipeLayout) convertView;
        // Every reused row is shown closed here; the library instead restores each position's open
        // state.
        swipeLayout.close();
        swipeLayout.setItemManger(itemManger);
        fillValues(position, convertView);
        return convertView;
    }
}
