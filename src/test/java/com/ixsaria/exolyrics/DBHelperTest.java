/*
 * Robolectric tests that copy and open the bundled database and check the album and song queries
 * against its rows. They also check that a second copy leaves an existing file untouched.
 */
package com.ixsaria.exolyrics;

import android.content.Context;

import com.ixsaria.exolyrics.utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheBundledDatabase() throws Exception {
        DBHelper db = new DBHelper(context);
        db.createDataBase();
        db.openDataBase();
        // A second open must keep the first handle without failing.
        db.openDataBase();

        assertEquals(Arrays.asList(Arrays.asList("1", "Paper Lanterns"), Arrays.asList("2", "Salt and Signal"),
                Arrays.asList("3", "Night Orchard")), db.getAlbum());
        assertEquals(Arrays.asList(Arrays.asList("4", "Harbour Lights", "The Tidewaters"),
                Arrays.asList("5", "Static", "The Tidewaters")), db.getSong("2"));
        // An album ID with no songs gives an empty list, not an error.
        assertTrue(db.getSong("99").isEmpty());
    }

    @Test
    public void secondCreateKeepsTheExistingDatabase() throws Exception {
        new DBHelper(context).createDataBase();
        File file = context.getDatabasePath("lyrics.db");
        // The file is overwritten with one byte, so a second copy would be visible as different
        // contents.
        Files.write(file.toPath(), new byte[] {42});

        new DBHelper(context).createDataBase();
        assertArrayEquals(new byte[] {42}, Files.readAllBytes(file.toPath()));
    }
}
