/*
 * Adds a parallel list of "by" values to AdapterAlbum and shows it under each song title.
 */
package com.ixsaria.exolyrics.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * AdapterAlbum's rows for songs, each with the song's "by" under its title.
 */
public class AdapterSong extends AdapterAlbum {
    private final ArrayList<String> mBys = new ArrayList<>();

    public AdapterSong(Context context) {
        super(context);
    }

    public void updateList(ArrayList<String> ids, ArrayList<String> songs, ArrayList<String> bys) {
        // mBys is filled before the base update calls notifyDataSetChanged, so rebinding finds all
        // three lists at the same length.
        mBys.clear();
        mBys.addAll(bys);
        updateList(ids, songs);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.by.setText(mBys.get(position));
        // Needed because the base adapter never shows this view.
        holder.by.setVisibility(View.VISIBLE);
    }
}
