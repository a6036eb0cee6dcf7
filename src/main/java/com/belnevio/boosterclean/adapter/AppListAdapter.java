/*
 * Binds a list of AppInfo to item_app rows for a RecyclerView. onCreateViewHolder inflates a row
 * and caches its icon, name and size views in a ViewHolder. onBindViewHolder then fills those
 * views from the app at the given position, with the byte count turned into text by SizeFormatter.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.boosterclean.model.AppInfo;
import com.belnevio.boosterclean.util.SizeFormatter;

import java.util.List;

import huawei.com.mobilenice.cleanmaster.R;

/**
 * One item per app: icon, name and size.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so getItemCount follows the list the caller handed in.
     */
    private final List<AppInfo> apps;
    private final Context context;

    public AppListAdapter(List<AppInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params that fit it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.name.setText(app.getName());
        // For example, a size of 27262976 bytes shows as "26 MB".
        holder.size.setText(SizeFormatter.format(app.getSize()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        /**
         * These fields are package-visible, so BoostListAdapter in the same package can reach size
         * and hide it.
         */
        final TextView name, size;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appIcon);
            name = (TextView) itemView.findViewById(R.id.appName);
            size = (TextView) itemView.findViewById(R.id.appSize);
        }
    }
}
