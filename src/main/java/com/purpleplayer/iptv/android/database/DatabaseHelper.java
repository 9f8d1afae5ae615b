/*
 * Stores recording schedules in one SQLite table, reached through a single shared helper per
 * application context. Callers add a schedule and get its row id, read every schedule back ordered
 * by start time, or drop those whose end has passed. Rows map column by column to
 * RecordingScheduleModel, but the row id is not copied into the model.
 */
package com.purpleplayer.iptv.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.purpleplayer.iptv.android.models.RecordingScheduleModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app.db";
    /**
     * onCreate runs only when the database file is first made, so a schema change reaches existing
     * installs only through a higher version and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RECORDING_SCHEDULE = "recording_schedule";
    /**
     * Shared by all callers and guarded by the synchronized getInstance.
     */
    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper for the application that the given context belongs to.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compares by identity, and the application context is one object per process, so repeated
        // calls normally return the same helper.
        if (instance == null || instance.appContext != appContext)
            instance = new DatabaseHelper(appContext);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times are INTEGER columns, so the long millis compare numerically in deleteOldRecordings
        // and sort in getRecordingSchedules.
        db.execSQL("CREATE TABLE " + TABLE_RECORDING_SCHEDULE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " connection_id INTEGER, show_name TEXT, channel_name TEXT, start_time INTEGER,"
                + " end_time INTEGER, url TEXT, record_path TEXT, pkgname TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Removes the schedules that ended before the given time.
     */
    public void deleteOldRecordings(long timeMillis) {
        // The bound string meets an INTEGER column, so SQLite compares it as a number. With
        // timeMillis 1000, a row ending at 999 is removed and one ending at 1000 stays.
        getWritableDatabase().delete(TABLE_RECORDING_SCHEDULE, "end_time < ?", new String[]{String.valueOf(timeMillis)});
    }

    /**
     * @return the new row's id
     */
    public long addRecordingSchedule(RecordingScheduleModel model) {
        ContentValues values = new ContentValues();
        values.put("connection_id", model.getConnection_id());
        values.put("show_name", model.getShowName());
        values.put("channel_name", model.getChannelName());
        values.put("start_time", model.getStartTime());
        values.put("end_time", model.getEndTime());
        values.put("url", model.getUrl());
        values.put("record_path", model.getRecordpath());
        values.put("pkgname", model.getPkgname());
        values.put("status", model.getStatus());
        // insert returns -1 when the row cannot be written, and that value reaches the caller as
        // the id.
        return getWritableDatabase().insert(TABLE_RECORDING_SCHEDULE, null, values);
    }

    public ArrayList<RecordingScheduleModel> getRecordingSchedules() {
        ArrayList<RecordingScheduleModel> schedules = new ArrayList<>();
        // No filter, ascending start_time; try-with-resources closes the cursor even if a column
        // lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_RECORDING_SCHEDULE, null, null, null, null, null, "start_time")) {
            while (cursor.moveToNext()) {
                RecordingScheduleModel model = new RecordingScheduleModel();
                // Column names must match onCreate, or getColumnIndexOrThrow throws
                // IllegalArgumentException.
                model.setConnection_id(cursor.getLong(cursor.getColumnIndexOrThrow("connection_id")));
                model.setShowName(cursor.getString(cursor.getColumnIndexOrThrow("show_name")));
                model.setChannelName(cursor.getString(cursor.getColumnIndexOrThrow("channel_name")));
                model.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")));
                model.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow("end_time")));
                model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                model.setRecordpath(cursor.getString(cursor.getColumnIndexOrThrow("record_path")));
                model.setPkgname(cursor.getString(cursor.getColumnIndexOrThrow("pkgname")));
                model.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                schedules.add(model);
            }
        }
        return schedules;
    }
}
