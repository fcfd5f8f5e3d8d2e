/*
 * Stores each local push as one JSON row keyed by id in an SQLite table. save upserts, get and
 * getAll read rows back through Gson, and delete removes by id. init must run before getInstance
 * returns anything.
 */
package com.minovex.push.local.data.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.minovex.push.core.model.LocalPushData;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled local pushes, one row per id holding the push as JSON.
 */
public class PushDatabase extends SQLiteOpenHelper {

    private static PushDatabase instance;
    private static final Gson gson = new Gson();

    public static void init(Application application) {
        instance = new PushDatabase(application);
    }

    public static PushDatabase getInstance() {
        return instance;
    }

    private PushDatabase(Context context) {
        // Version 1 with an empty onUpgrade: onCreate makes the table once, when the database file
        // is first opened.
        super(context, "minovex_push.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE local_push (id TEXT PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A push with the same id is replaced.
     */
    public void save(LocalPushData data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("data", gson.toJson(data));
        // CONFLICT_REPLACE on the primary key makes saving an existing id overwrite its row.
        getWritableDatabase().insertWithOnConflict("local_push", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public LocalPushData get(String id) {
        List<LocalPushData> list = query("id = ?", new String[]{id});
        // Ids are the primary key, so at most one row matches; no match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<LocalPushData> getAll() {
        return query(null, null);
    }

    public void delete(String id) {
        // Deleting an id with no row changes nothing.
        getWritableDatabase().delete("local_push", "id = ?", new String[]{id});
    }

    private List<LocalPushData> query(String selection, String[] args) {
        List<LocalPushData> list = new ArrayList<>();
        // try-with-resources closes the cursor; a null selection reads every row.
        try (Cursor cursor = getReadableDatabase().query("local_push", new String[]{"data"}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), LocalPushData.class));
            }
        }
        return list;
    }
}
