/*
 * Holds parallel ID and name lists for a RecyclerView, inflates one item_row per entry, and on a
 * tap passes that row's ID and name to the OnTapListener. The click handler reads the row's
 * position at tap time, so it reports the data the row currently shows. AdapterSong extends it
 * with a third list for the "by" line.
 */
package com.ixsaria.exolyrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsaria.exolyrics.R;
import com.ixsaria.exolyrics.listeners.OnTapListener;

import java.util.ArrayList;

/**
 * Shows one row per name; a tap hands that row's ID and name to the OnTapListener.
 */
public class AdapterAlbum extends RecyclerView.Adapter<AdapterAlbum.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * mIds and mNames are kept at the same length, index for index, because getItemCount uses only
     * mIds and binding reads both.
     */
    private final ArrayList<String> mIds = new ArrayList<>();
    private final ArrayList<String> mNames = new ArrayList<>();
    /**
     * Must be set before the first tap, because onClick calls it directly.
     */
    private OnTapListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        /**
         * This class never writes it; AdapterSong fills it and makes it visible.
         */
        final TextView by;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            by = itemView.findViewById(R.id.by);
        }
    }

    public AdapterAlbum(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps copies, because the fragment clears and refills the given lists on its next load.
     */
    public void updateList(ArrayList<String> ids, ArrayList<String> names) {
        mIds.clear();
        mIds.addAll(ids);
        mNames.clear();
        mNames.addAll(names);
        notifyDataSetChanged();
    }

    public void setOnTapListener(OnTapListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // layout params.
        return new ViewHolder(mInflater.inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(mNames.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so a row rebound
                // after notifyDataSetChanged reports its current entry.
                int position = holder.getAdapterPosition();
                mListener.onTapView(mIds.get(position), mNames.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIds.size();
    }
}
