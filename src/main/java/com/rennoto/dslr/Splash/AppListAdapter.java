/*
 * Feeds the more-apps grid from three parallel lists of links, names and icon URLs. It inflates
 * one row per entry and reuses recycled rows through a view holder kept in each row's tag.
 */
package com.rennoto.dslr.Splash;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.rennoto.dslr.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    private Activity activity;
    ArrayList appLinks = new ArrayList();
    ArrayList appNames = new ArrayList();
    ArrayList appIcons = new ArrayList();


    /**
     * Parameters come in link, icon, name order, which differs from the field order; the lists are
     * held by reference, not copied.
     */
    public AppListAdapter(Activity activity, ArrayList applinks, ArrayList appicons, ArrayList appnames) {
        this.activity = activity;
        this.appLinks = applinks;
        this.appNames = appnames;
        this.appIcons = appicons;

    }

    @Override
    public int getCount() {
        // The row count comes from the link list alone, so the name and icon lists must be at
        // least as long.
        return appLinks.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns the position itself rather than any list data.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View singleRow = convertView;
        AppViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            singleRow = layoutInflater.inflate(R.layout.item_splash_applist, parent, false);
            holder = new AppViewHolder();
            holder.icon = singleRow.findViewById(R.id.imglogo);
            holder.name = singleRow.findViewById(R.id.txtname);
            singleRow.setTag(holder);
        } else {
            holder = (AppViewHolder) singleRow.getTag();

        }

        holder.name.setText((String) appNames.get(position));
        // Glide loads the icon URL into the row, shows the launcher icon until the image arrives,
        // then cross-fades it in.
        Glide.with(activity).load((String) appIcons.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.icon);
        System.gc();

        return singleRow;

    }


}
