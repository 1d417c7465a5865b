/*
 * Adapts the list of saved creations to a grid. Each cell is one ImageView into which Glide loads
 * the file at the item's path and centre-crops it.
 */
package com.rennoto.dslr.Creation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennoto.dslr.GalleryItem;

import java.util.List;

/**
 * One square thumbnail a creation.
 */
class CreationAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<GalleryItem> items;

    CreationAdapter(Activity activity, List<GalleryItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the list is never changed here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so only new cells get layout parameters.
        ImageView thumbnail = (ImageView) convertView;
        if (thumbnail == null) {
            thumbnail = new ImageView(activity);
            // The cell height is a third of the screen width, so cells are square when the grid
            // shows three columns across the screen.
            int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
            thumbnail.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        // Calling Glide's into on a reused view replaces that view's earlier request, so a fast
        // scroll does not leave an old image in the cell.
        Glide.with(activity).load(items.get(position).getUrl()).centerCrop().into(thumbnail);
        return thumbnail;
    }
}
