/*
 * Copies the bundled lyrics.db from the assets to the app's database path once, opens it
 * read-only, and answers album, song and lyrics lookups as rows of column strings. Calls must run
 * in order: createDataBase, then openDataBase, then the getters, since query uses the open handle
 * without checking it. Every column comes back as a string, so IDs read as "1", "2" and so on.
 */
package com.ixsaria.exolyrics.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the lyrics database that ships in the assets, copied once to the app's database path.
 */
public class DBHelper {
    private static final String DB_NAME = "lyrics.db";
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DBHelper(Context context) {
        mContext = context;
    }

    /**
     * Copies the bundled database on the first run; a database already there is kept.
     */
    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        // The databases directory may not exist yet on first run.
        dbFile.getParentFile().mkdirs();

        // try-with-resources closes both streams, including when a read or write throws.
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * Opens the copied database; a database this helper already opened is kept.
     */
    public void openDataBase() {
        if (mDataBase == null) {
            // A null cursor factory uses the default; read-only because the helper only runs
            // SELECT queries.
            mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(),
                    null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /** One row per album: 0 = id, 1 = name. */
    public ArrayList<ArrayList<Object>> getAlbum() {
        return query("SELECT id, name FROM album ORDER BY id");
    }

    /** One row per song of the album: 0 = id, 1 = title, 2 = by. */
    public ArrayList<ArrayList<Object>> getSong(String AlbumID) {
        return query("SELECT id, title, by FROM song WHERE album_id = ? ORDER BY id", AlbumID);
    }

    public String getLyrics(String SongID) {
        ArrayList<ArrayList<Object>> rows = query("SELECT lyrics FROM song WHERE id = ?", SongID);
        // Takes the first column of the first row, or "" when no song has that ID.
        return rows.isEmpty() ? "" : rows.get(0).get(0).toString();
    }

    private ArrayList<ArrayList<Object>> query(String sql, String... args) {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        // Each "?" is bound to the next args value, and the cursor is closed once the rows are
        // copied.
        try (Cursor cursor = mDataBase.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString turns every column into text, so an id of 4 comes back as "4".
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
