/*
 * Tests the database layer. DatabaseOpenHelper must bring a version-41 file up to DaoMaster's
 * schema version, and SeqNumberGenerator must build numbers from the stored app id and a counter.
 */
package com.elsavo.yezhu.dbutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.db.dao.DaoMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromVersion41RecreatesTheDroppedTables() {
        // Writes a version-41 file by hand with an AD table of an older shape holding one row, so
        // the upgrade has data to drop.
        SQLiteDatabase old = context.openOrCreateDatabase("upgrade-test", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE \"AD\" (\"_id\" INTEGER PRIMARY KEY, \"OLD\" TEXT)");
        ContentValues row = new ContentValues();
        row.put("OLD", "x");
        old.insert("AD", null, row);
        old.setVersion(41);
        old.close();

        SQLiteDatabase db = new DatabaseOpenHelper(context, "upgrade-test", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        Cursor c = db.rawQuery("SELECT * FROM AD", null);
        // An empty AD table that has the DOWN_LOAD_URL column shows the table was recreated, not
        // altered.
        assertEquals(0, c.getCount());
        assertFalse(c.getColumnIndex("DOWN_LOAD_URL") < 0);
        c.close();
    }

    @Test
    public void sequenceNumbersCountUpAfterTheAppId() {
        // Clearing the sequence table restarts the count, so app id A77 gives A77 plus a
        // seven-digit count: first 0000001, then 0000002.
        DaoSessionHolder.getDaoSession(context).getSeqManagerDao().deleteAll();
        SharedPreferencesWrapper.getInstance().putString("appid", "A77");
        assertEquals("A770000001", SeqNumberGenerator.nextSeqNumber(context));
        assertEquals("A770000002", SeqNumberGenerator.nextSeqNumber(context));
    }
}
