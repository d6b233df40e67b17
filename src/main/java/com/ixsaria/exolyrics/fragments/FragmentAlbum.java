/*
 * Loads every album row from the lyrics database into a RecyclerView and reports a tapped album to
 * the host activity. onAttach stores the host as the OnAlbumSelectedListener. onCreateView then
 * builds the list, creates and opens the database, and starts a SyncGetData task. That task clears
 * the two parallel lists on the UI thread, fills them on a background thread, and hands them to
 * the adapter back on the UI thread. The id and name at the same index of album_id and album
 * describe one album.
 */
package com.ixsaria.exolyrics.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsaria.exolyrics.R;
import com.ixsaria.exolyrics.adapter.AdapterAlbum;
import com.ixsaria.exolyrics.listeners.OnTapListener;
import com.ixsaria.exolyrics.utils.DBHelper;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentAlbum extends Fragment {
    private static final String TAG = FragmentAlbum.class.getSimpleName();
    /**
     * Set in onAttach and used only by the tap handler, so a tap needs the fragment to be attached
     * to an activity that implements the listener.
     */
    private OnAlbumSelectedListener mCallback;
    private DBHelper mDBLyrics;
    private RecyclerView recyclerView;
    private AdapterAlbum adapterAlbum;

    /**
     * Parallel to album: index i in both lists is one album row, kept in step because
     * getDataFromDatabase appends to each in turn.
     */
    private ArrayList<String> album_id = new ArrayList<>();
    private ArrayList<String> album = new ArrayList<>();
    private ArrayList<ArrayList<Object>> mData;

    /********************/
    /** SYNC GET DATA **/
    /********************/

    public class SyncGetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing on the UI thread before the background load makes each run replace the
            // lists rather than add rows after the old ones.
            album_id.clear();
            album.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Waits about one second before the query; if the thread is interrupted, the stack
                // trace is printed and the query still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            getDataFromDatabase(); // run on background

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the background load has finished, so the adapter
            // receives fully filled lists.
            adapterAlbum.updateList(album_id, album);
        }
    }

    /***********************/
    /** ACTIVITY LIFECYCLE **/
    /***********************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_album,
                container, false);

        mDBLyrics = new DBHelper(getActivity());
        adapterAlbum = new AdapterAlbum(getActivity());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterAlbum);

        // createDataBase must succeed before openDatabase; an IOException becomes an unchecked
        // Error, which stops the app instead of showing an empty list.
        try {
            mDBLyrics.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        openDatabase();

        // Started only after the database is open, because the background load reads from it
        // straight away.
        new SyncGetData().execute();

        adapterAlbum.setOnTapListener(new OnTapListener() {
            @Override
            public void onTapView(String ID, String Album) {
                mCallback.onAlbumSelected(ID,Album);
            }
        });

        return rootView;
    }

    private void openDatabase() {
        mDBLyrics.openDataBase();
    }

    public void getDataFromDatabase() {
        // Each row is a list whose first value is the album id and whose second is the name. For
        // example, a row ["3", "First"] appends "3" to album_id and "First" to album. A row with
        // fewer than two values throws IndexOutOfBoundsException.
        mData = mDBLyrics.getAlbum();

        int iCount = mData.size();

        for ( int i = 0; i < iCount; i++) {
            ArrayList<Object> arrData = mData.get(i);

            album_id.add(arrData.get(0).toString());
            album.add(arrData.get(1).toString());
        }
    }

    /***************************/
    /** ON ALBUM SELECTED **/
    /***************************/

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(String AlbumID, String AlbumName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host activity that does not implement the listener fails here at attach time, with
            // a message naming the activity, rather than later on a tap.
            mCallback = (OnAlbumSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnAlbumSelectedListener");
        }
    }


}
