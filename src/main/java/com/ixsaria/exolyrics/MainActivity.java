/*
 * Shows the album list first, then puts a chosen album's song list in its place on the back stack,
 * and shows a chosen song's lyrics in a dialog read through DBHelper. The fragments call back into
 * this activity through their listener interfaces. Each back stack change resets the window title
 * from the top entry's breadcrumb.
 */
package com.ixsaria.exolyrics;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixsaria.exolyrics.fragments.FragmentAlbum;
import com.ixsaria.exolyrics.fragments.FragmentSong;
import com.ixsaria.exolyrics.utils.DBHelper;

/**
 * Hosts the album list, then an album's songs in its place; a tapped song shows its lyrics.
 */
public class MainActivity extends FragmentActivity implements FragmentAlbum.OnAlbumSelectedListener,
        FragmentSong.OnSongSelectedListener, FragmentManager.OnBackStackChangedListener {
    private DBHelper mDBLyrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The helper is only opened when a song is tapped, and openDataBase keeps a handle it
        // already has, so later taps reuse the same connection.
        mDBLyrics = new DBHelper(this);

        // On recreation the fragment manager restores the shown fragment and the back stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FragmentAlbum()).commit();
        }
        // The direct call sets the title on first start and after recreation, when no change event
        // fires; for example, a song list restored with one entry gets the album name as its
        // title.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        onBackStackChanged();
    }

    @Override
    public void onAlbumSelected(String AlbumID, String AlbumName) {
        Bundle args = new Bundle();
        args.putString("id", AlbumID);
        args.putString("page", "album");
        FragmentSong fragmentSong = new FragmentSong();
        fragmentSong.setArguments(args);

        // Replacing the fragment and adding the transaction to the back stack lets Back return to
        // the album list, and the breadcrumb title carries the album name to onBackStackChanged.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragmentSong)
                .setBreadCrumbTitle(AlbumName)
                .addToBackStack(null).commit();
    }

    /**
     * The title is the shown album's name, or the app's name on the album list.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // After one album tap, count is 1 and entry 0 holds that album's name, for example "Salt
        // and Signal".
        setTitle(count == 0 ? getText(R.string.app_name) : fm.getBackStackEntryAt(count - 1).getBreadCrumbTitle());
    }

    @Override
    public void onSongSelected(String SongID, String SongName) {
        // openDataBase must run before getLyrics because query uses the database handle directly;
        // an unknown song ID gives an empty message.
        mDBLyrics.openDataBase();
        new AlertDialog.Builder(this).setMessage(mDBLyrics.getLyrics(SongID)).show();
    }
}
