/*
 * Shows the songs of one album from the lyrics database and reports a tapped song id to the host
 * activity. The album id is held in mCurrentId, which comes from the default "1", from saved
 * state, or from fragment arguments read in onStart. updateSong is the only place a query is
 * started. Each query runs as a SyncGetData task that clears and refills three parallel lists in
 * the background and passes them to the adapter on the UI thread. onCreateView must run before
 * onStart, because updateSong needs the database helper and adapter it creates.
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
import com.ixsaria.exolyrics.adapter.AdapterSong;
import com.ixsaria.exolyrics.listeners.OnTapListener;
import com.ixsaria.exolyrics.utils.DBHelper;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentSong extends Fragment {
    private static final String TAG = FragmentSong.class.getSimpleName();
    private OnSongSelectedListener mCallback;
    private DBHelper mDBLyrics;
    private RecyclerView recyclerView;
    private AdapterSong adapterSong;

    private ArrayList<String> lyrics_id = new ArrayList<>();
    private ArrayList<String> song = new ArrayList<>();
    private ArrayList<String> by = new ArrayList<>();
    /**
     * Album id passed to getDataFromDatabase; "1" is used when there are no arguments and no saved
     * state.
     */
    private String mCurrentId = "1";
    /**
     * Stored, saved and restored together with the id, but never used by the query itself.
     */
    private String mActivePage = "album";

    private ArrayList<ArrayList<Object>> mData;
    private SyncGetData mSyncGetData;

    /*****************************/
    /** STATE MAINTENANCE **/
    /*****************************/

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the current data, for instance when turning the screen
        outState.putString("id", mCurrentId);
        // The page key is always written as "album", so a restore sets mActivePage to "album"
        // whatever value it held before.
        outState.putString("page", "album");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView restores from the same bundle again, so both places end up with the same
        // values.
        if (savedInstanceState != null) {
            // restore last state
            mCurrentId = savedInstanceState.getString("id");
            mActivePage = savedInstanceState.getString("page");
        }
    }

    /**********************/
    /** SYNC GET DATA **/
    /**********************/

    public class SyncGetData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Delays the query by about one second; if the thread is interrupted, the trace is
                // printed and the query still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Cleared here, right before the refill, because getDataFromDatabase only appends.
            // Tasks run one after another, so each run replaces the list instead of growing it.
            lyrics_id.clear();
            song.clear();
            by.clear();

            // Reads the field when the task runs, not a value captured when execute was called.
            getDataFromDatabase(mCurrentId); // run on background

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Not called for a task cancelled by updateSong, so an older query cannot overwrite
            // the list with its results.
            adapterSong.updateList(lyrics_id, song, by);
        }
    }

    /***********************/
    /** ACTIVITY LIFECYCLE **/
    /***********************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_song,
                container, false);

        if (savedInstanceState != null) {
            // restore last state
            mCurrentId = savedInstanceState.getString("id");
            mActivePage = savedInstanceState.getString("page");
        }

        /****************/
        /***   INIT   ***/
        /****************/

        mDBLyrics = new DBHelper(getActivity());
        adapterSong = new AdapterSong(getActivity());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterSong);

        try {
            // The database file must exist before openDatabase; an IOException becomes an
            // unchecked Error that stops the app.
            mDBLyrics.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        openDatabase();

        adapterSong.setOnTapListener(new OnTapListener() {
            @Override
            public void onTapView(String ID, String Song) {
                // Only the id is passed on, and the name given by the adapter is replaced with an
                // empty string.
                mCallback.onSongSelected(ID,"");
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle args = getArguments();
        // Arguments take priority over saved state. With arguments id "5" and page "album", the
        // list shows album 5 even if mCurrentId was restored as "2". An empty mCurrentId starts no
        // query.
        if (args != null) {
            // set from argument (sliding tab)
            updateSong(args.getString("id"), args.getString("page"));
        }
        else if (!mCurrentId.equals("")) {
            // set from last state
            updateSong(mCurrentId,mActivePage);
        }
    }

    private void openDatabase() {
        mDBLyrics.openDataBase();
    }

    /**
     * Stores the id and page so a later onStart or state save reuses them. The database is opened
     * again before each query, and every call cancels the pending task and starts a new one.
     */
    public void updateSong(String ID, String Page) {
        openDatabase();
        mCurrentId = ID;
        mActivePage = Page;
        if (mSyncGetData != null) {
            // cancel(false) does not interrupt a task already in doInBackground; it only prevents
            // its onPostExecute, so that task's sleep and query still finish.
            mSyncGetData.cancel(false);
        }
        mSyncGetData = new SyncGetData();
        mSyncGetData.execute();
    }

    public void getDataFromDatabase(String AlbumID) {

        // Each row holds three values at indexes 0, 1 and 2. For example, a row ["12", "Title",
        // "Name"] appends "12" to lyrics_id, "Title" to song and "Name" to by. A row with fewer
        // than three values throws IndexOutOfBoundsException.
        mData = mDBLyrics.getSong(AlbumID);

        int iCount = mData.size();

        for ( int i = 0; i < iCount; i++) {
            ArrayList<Object> arrData = mData.get(i);

            lyrics_id.add(arrData.get(0).toString());
            song.add(arrData.get(1).toString());
            by.add(arrData.get(2).toString());
        }
    }

    /**************************/
    /** ON SONG SELECTED **/
    /**************************/

    public interface OnSongSelectedListener {
        void onSongSelected(String SongID, String SongName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // message naming the activity.
            mCallback = (OnSongSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnSongSelectedListener");
        }
    }

}
