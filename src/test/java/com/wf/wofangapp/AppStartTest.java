/*
 * A Robolectric test that the app starts through SophixStubApplication and leaves its database
 * ready. WoFangApplication.AppContext must hold that same application instance. The database from
 * DatabaseHelper must contain the three history tables and be at schema version 5.
 */
package com.wf.wofangapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wf.wofangapp.application.SophixStubApplication;
import com.wf.wofangapp.application.WoFangApplication;
import com.wf.wofangapp.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThroughSophixStubAndOpensDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SophixStubApplication);
        // WoFangApplication.onCreate ran through the stub and set the context DatabaseHelper needs.
        assertSame(RuntimeEnvironment.getApplication(), WoFangApplication.AppContext);

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        List<String> tables = new ArrayList<>();
        // Reads all table names from sqlite_master, sorted; try-with-resources closes the cursor.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' order by name", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // On failure the message lists every table found.
        assertTrue(tables.toString(), tables.contains("CityHistoryTable"));
        assertTrue(tables.toString(), tables.contains("SearchHistoryTable"));
        assertTrue(tables.toString(), tables.contains("HnCityHistoryTable"));
        // This is the schema version stored in the database file, as set by DatabaseHelper.
        assertEquals(5, db.getVersion());
    }
}
