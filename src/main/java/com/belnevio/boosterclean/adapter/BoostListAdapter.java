/*
 * Lists BoosterManager's slow apps with their icon and name, and hides the size view of each row.
 */
package com.belnevio.boosterclean.adapter;

import android.content.Context;
import android.view.View;

import com.belnevio.boosterclean.util.BoosterManager;

/**
 * The slow apps of BoosterManager, icon and name.
 */
public class BoostListAdapter extends AppListAdapter {

    public BoostListAdapter(Context context) {
        // This holds the list object that is current at construction; reset() and filterApps
        // assign new lists later, and this adapter never sees those.
        super(BoosterManager.slowApps, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.size.setVisibility(View.GONE);
    }
}
