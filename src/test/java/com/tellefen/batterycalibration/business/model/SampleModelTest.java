/*
 * Checks that SampleModel reads the same two fields from a fastjson object and from a SQLite
 * cursor row, and what it yields when the JSON keys are absent.
 */
package com.tellefen.batterycalibration.business.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleModelTest {

	@Test
	public void parsesJsonWithMissingIntAsZero() {
		SampleModel model = SampleModel.parseFromJson(JSONObject.parseObject("{\"int_key\":5,\"str_key\":\"a\"}"));
		assertEquals(5, (int) model.getIntParam());
		assertEquals("a", model.getStrParam());
		// With both keys absent, the int field reads as 0 rather than null, while the string stays
		// null.
		SampleModel empty = SampleModel.parseFromJson(new JSONObject());
		assertEquals(0, (int) empty.getIntParam());
		assertNull(empty.getStrParam());
	}

	@Test
	public void parsesSqliteRow() {
		// A null path makes an in-memory database that lives only until close.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sample (int_key INTEGER, str_key TEXT)");
		db.execSQL("INSERT INTO sample (int_key, str_key) VALUES (?, ?)", new Object[] {7, "b"});
		Cursor cursor = db.rawQuery("SELECT int_key, str_key FROM sample", null);
		// A new cursor sits before the first row, so it must be moved before the model reads from
		// it.
		cursor.moveToFirst();
		SampleModel model = SampleModel.parseFromSqlite(cursor);
		assertEquals(7, (int) model.getIntParam());
		assertEquals("b", model.getStrParam());
		cursor.close();
		db.close();
	}
}
