/*
 * Robolectric tests that drive MainActivity through its real fragments: listing albums, tapping
 * into songs and lyrics, checking the title, reloading while loads overlap, recreating and going
 * back. A final test checks that a host without the listener is refused. AsyncTask work runs
 * inline, and rows() idles the main looper before reading the shown views, so each check sees
 * finished loads.
 */
package com.ixsaria.exolyrics;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsaria.exolyrics.fragments.FragmentAlbum;
import com.ixsaria.exolyrics.fragments.FragmentSong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final List<String> ALBUMS = Arrays.asList("Paper Lanterns", "Salt and Signal", "Night Orchard");
    private static final List<String> SONGS = Arrays.asList("Harbour Lights by The Tidewaters", "Static by The Tidewaters");

    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // AsyncTask work runs at once on the calling thread instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The shown rows, as "name" or "name by artist". */
    private List<String> rows() {
        // Runs posted fragment and layout work so the RecyclerView children are current.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Only attached child views are read; three albums or two songs all fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView by = list.getChildAt(i).findViewById(R.id.by);
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString();
            // A visible "by" marks a song row; for example "Static" becomes "Static by The
            // Tidewaters".
            rows.add(by.getVisibility() == TextView.VISIBLE ? name + " by " + by.getText() : name);
        }
        return rows;
    }

    private void tap(int row) {
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // The click reaches the listener set in onBindViewHolder.
        list.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsAlbums() {
        List<String> albums = rows();
        System.out.println("Albums shown: " + albums);
        assertEquals(ALBUMS, albums);
    }

    @Test
    public void albumTapShowsSongsAndSongTapShowsLyrics() {
        rows();
        // Row 1 is the second album, "Salt and Signal", whose songs are IDs 4 and 5.
        tap(1);
        assertEquals(SONGS, rows());
        assertEquals("Salt and Signal", controller.get().getTitle().toString());

        // Row 1 of the song list is "Static", whose lyrics must appear as the dialog message.
        tap(1);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Static on the radio,\nyour voice between the waves.", message.getText().toString());
    }

    @Test
    public void reloadAndRecreateKeepRowsAndBackReturnsToAlbums() {
        rows();
        tap(1);
        rows();
        FragmentSong songs = (FragmentSong) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Reloading the same album must show the same two rows, not appended ones, because the
        // adapter replaces its copies.
        songs.updateSong("2", "album");
        assertEquals(SONGS, rows());

        // a second load starts while the first is still pending
        List<Runnable> pending = new ArrayList<>();
        // Queued loads run only after both have started, in order, and the list must still show
        // exactly the two songs.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        songs.updateSong("2", "album");
        songs.updateSong("2", "album");
        pending.forEach(Runnable::run);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals(SONGS, rows());

        // Recreation restores the song fragment and back stack, and onCreate's direct title call
        // brings back the album name.
        controller.recreate();
        assertEquals(SONGS, rows());
        assertEquals("Salt and Signal", controller.get().getTitle().toString());

        // Popping the only entry leaves count 0, so the title falls back to the app name.
        controller.get().onBackPressed();
        assertEquals(ALBUMS, rows());
        assertEquals("ExoLyrics", controller.get().getTitle().toString());
    }

    @Test
    public void hostWithoutListenerIsRefused() {
        // A plain FragmentActivity lacks OnAlbumSelectedListener, so attaching FragmentAlbum must
        // throw a ClassCastException whose message names the host.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ClassCastException e = assertThrows(ClassCastException.class, () -> host.getSupportFragmentManager()
                .beginTransaction().add(new FragmentAlbum(), null).commitNow());
        assertEquals(host + " must implement OnAlbumSelectedListener", e.getMessage());
    }
}
