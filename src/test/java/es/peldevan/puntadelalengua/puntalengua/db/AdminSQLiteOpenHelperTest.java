/*
 * Opens the database through AdminSQLiteOpenHelper to check that the first open creates the
 * categories, words and wordscategories tables. It also checks that a stored version lower than 2
 * makes the next open recreate them and drop their rows. The second test holds a WordsDataSource
 * open and shows that a CategoriesDataSource on another thread cannot finish opening until that
 * first store closes.
 */
package es.peldevan.puntadelalengua.puntalengua.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The database's tables, its version change and the one shared semaphore.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminSQLiteOpenHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> tables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<String>();
        // sqlite_master lists schema objects; filtering by type keeps only tables, which may
        // include tables the platform or SQLite add themselves.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name",
                new String[]{"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        return tables;
    }

    @Test
    public void firstOpenCreatesTablesAndAVersionChangeRecreatesThem() {
        AdminSQLiteOpenHelper helper = new AdminSQLiteOpenHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // containsAll, not equality, because those extra tables may also be listed.
        assertTrue(tables(db).containsAll(Arrays.asList("categories", "words", "wordscategories")));
        // A row is inserted so that recreating the tables can be detected by its loss.
        db.execSQL("INSERT INTO words (WORD, COUNT) VALUES (?, ?)", new Object[]{"hola", 1});
        // Lowering the stored version to 1 makes the next open see 1 below 2 and run the version
        // change.
        db.setVersion(1);
        helper.close();

        helper = new AdminSQLiteOpenHelper(app);
        db = helper.getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertTrue(tables(db).containsAll(Arrays.asList("categories", "words", "wordscategories")));
        // Zero rows proves the words table was dropped and rebuilt, not kept.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "words"));
        helper.close();
    }

    @Test
    public void aSecondStoreWaitsUntilTheFirstCloses() throws Exception {
        WordsDataSource words = new WordsDataSource(app);
        final CategoriesDataSource categories = new CategoriesDataSource(app);
        final List<Long> added = Collections.synchronizedList(new ArrayList<Long>());
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                categories.open();
                try {
                    added.add(categories.addCategory("animales"));
                } finally {
                    categories.close();
                }
            }
        });

        words.open();
        try {
            other.start();
            // Waiting half a second, the thread still alive with nothing added shows its open() is
            // blocked while words is open.
            other.join(500);
            assertTrue(other.isAlive());
            assertTrue(added.isEmpty());
        } finally {
            // Closing words is what lets the other thread's open() go on.
            words.close();
        }
        // The ten-second limit turns a hang into a failure instead of a stuck test.
        other.join(10000);
        assertFalse(other.isAlive());
        assertEquals(1, added.size());
    }
}
