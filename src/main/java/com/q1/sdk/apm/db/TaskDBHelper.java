/*
 * Keeps a SQLite table of tasks waiting for a later start, shared through one lazily built
 * instance. insert writes or overwrites a row by task id. delete removes one row by id.
 * queryAllTask reads every row back in creation order. The task info goes in as JSON text and
 * comes back as that same text; it is not rebuilt into an object, so the caller decides how to
 * parse it.
 */
package com.q1.sdk.apm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.bean.Task;

import java.util.ArrayList;
import java.util.List;

/** The tasks that failed and wait for a later start: one row per task, its info as JSON text. */
public class TaskDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "q1_apm_task.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "task";

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile TaskDBHelper sInstance;
    private final Gson gson = new Gson();

    private TaskDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static TaskDBHelper getInstance() {
        if (sInstance == null) {
            synchronized (TaskDBHelper.class) {
                if (sInstance == null) {
                    // The context comes from Q1ContextWrapper at first use, so the first call must
                    // come after that wrapper has one.
                    sInstance = new TaskDBHelper(Q1ContextWrapper.getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, type INTEGER, status INTEGER,"
                + " task_info TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so tasks stored under the old version are lost
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Stores the task, replacing a row with the same id. */
    public long insert(Task task) {
        ContentValues values = new ContentValues();
        values.put("id", task.id);
        values.put("type", task.type);
        values.put("status", task.status);
        // A String taskInfo is stored as it is, not passed through Gson again. A Task read back
        // from queryAllTask, whose taskInfo is that stored text, can therefore be inserted again
        // without its JSON being quoted a second time.
        values.put("task_info", task.taskInfo instanceof String ? (String) task.taskInfo : gson.toJson(task.taskInfo));
        values.put("create_time", task.createTime);
        // CONFLICT_REPLACE makes a second insert with the same id overwrite the row. The result is
        // the row id, or -1 when the insert fails.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(String id) {
        // Returns the number of rows removed: 0 for an unknown id, at most 1 since id is the
        // primary key.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /** Every stored task, oldest first; taskInfo is the stored JSON text. */
    public List<Task> queryAllTask() {
        List<Task> tasks = new ArrayList<>();
        // Rows sharing a create_time come back in no fixed order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "create_time ASC");
        try {
            while (cursor.moveToNext()) {
                Task task = new Task();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
                // a table of another shape fails loudly instead of yielding empty fields.
                task.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                task.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                task.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                task.taskInfo = cursor.getString(cursor.getColumnIndexOrThrow("task_info"));
                task.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                tasks.add(task);
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }
}
