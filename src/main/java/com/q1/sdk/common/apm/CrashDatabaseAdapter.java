/*
 * Keeps APM crash reports as JSON rows in one local SQLite table so they can be sent again later.
 * getInstance hands out one adapter per application context. insert stores a ReportBean as JSON
 * with a creation time. queryHistoryList reads every row back as CrashDBBean id/bean pairs, and
 * delete removes one row by id. Every database access synchronizes on the helper, so calls from
 * different threads run one at a time, and the nested helper creates the table on first open and
 * drops and recreates it when the version changes.
 */
package com.q1.sdk.common.apm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.CrashDBBean;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * <pre>
 *     desc   : 崩溃事件数据库操作类
 * </pre>
 */
public class CrashDatabaseAdapter {

    /**
     * When a handler is set here, each method below first offers its call to PatchProxy, and
     * a handled result replaces the whole method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by this adapter; it opens the database and is also the lock that serializes insert,
     * delete and queryHistoryList.
     */
    private final DatabaseHelper mDb;
    /**
     * These two column names must match the ones written in CREATE_EVENTS_TABLE, or ContentValues
     * in insert would name columns that do not exist.
     */
    private static final String KEY_CRASH_EVENT_DATA = "crash_event_data";
    private static final String KEY_CREATED_AT = "create_at";
    private static final String DATABASE_NAME = "q1sdk_android_crash.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * every stored crash row.
     */
    private static final int DB_VERSION = 1;
    /**
     * Column order id, crash_event_data, create_at matters: queryHistoryList reads by position,
     * with id at index 0 and the JSON at index 1.
     */
    private static final String CREATE_EVENTS_TABLE = "CREATE TABLE "
            + Table.EVENTS.getName()
            + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "crash_event_data TEXT NOT NULL, "
            + "create_at LONG NOT NULL)";

    /**
     * Guarded by synchronizing on the map itself, so two threads asking at once still share one
     * adapter per context.
     */
    private static final Map<Context, CrashDatabaseAdapter> sInstances = new HashMap<>();

    public enum Table {
        EVENTS("crash_events");

        public static ChangeQuickRedirect changeQuickRedirect;
        private final String mTableName;

        Table(String table) {
            this.mTableName = table;
        }

        public String getName() {
            return mTableName;
        }
    }

    public CrashDatabaseAdapter(final Context context) {
        this(context, DATABASE_NAME);
    }

    /**
     * SQLiteOpenHelper does not open the file here; it opens it on the first getWritableDatabase
     * call.
     */
    public CrashDatabaseAdapter(final Context context, final String databaseName) {
        mDb = new DatabaseHelper(context, databaseName);
    }

    /**
     * 获取单例
     *
     * @return CrashDatabaseAdapter
     */
    public static CrashDatabaseAdapter getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 276, new Class[]{}, CrashDatabaseAdapter.class);
        if(patchResult.isSupported) {
            return (CrashDatabaseAdapter)patchResult.result;
        }
        CrashDatabaseAdapter instance;

        synchronized (sInstances) {
            // The lookup and the put happen inside one lock, so the check-then-create cannot
            // produce two adapters for the same context.
            Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
            if (!sInstances.containsKey(context)) {
                sInstances.put(context, new CrashDatabaseAdapter(context));
            }
            instance = sInstances.get(context);
        }

        return instance;
    }

    /**
     * 删除指定id的数据
     * @param id 数据库id
     */
    public void delete(long id){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 278, new Class[]{long.class}, void.class);
        if(patchResult.isSupported) {
            return;
        }
        try {
            synchronized (mDb) {
                final SQLiteDatabase db = mDb.getWritableDatabase();
                if(db != null) {
                    // Uses a bound argument for the id; an id of -1 (a failed insert) matches no
                    // row, because AUTOINCREMENT ids start at 1.
                    db.delete(Table.EVENTS.getName(),"id=?",new String[]{String.valueOf(id)});
                } else {
                    Q1SDKExceptionManager.getInstance().onException("getWritableDatabase() is null", Q1Tag.Q1_OTHER);
                }
            }
        } catch (Exception e) {
            // The error is logged and swallowed, so the row stays and is picked up again by the
            // next history query.
            Q1LogUtils.e("database delete id("+id+") failed, error msg :" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 在数据库中插入数据
     *
     * @param bean 崩溃上报bean
     * @return insert id
     */
    public long insert(ReportBean bean) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 277, new Class[]{ReportBean.class}, long.class);
        if(patchResult.isSupported) {
            return ((Long)patchResult.result).longValue();
        }
        final String eventTableName = Table.EVENTS.getName();
        // Stays -1 if anything throws; SQLiteDatabase.insert also returns -1 when the row cannot
        // be written.
        long insertId = -1;

        try {
            synchronized (mDb) {
                final SQLiteDatabase db = mDb.getWritableDatabase();
                final ContentValues values = new ContentValues();
                // This JSON text is what queryHistoryList turns back into a ReportBean.
                values.put(KEY_CRASH_EVENT_DATA, GsonUtils.toJson(bean));
                // Milliseconds since the epoch; no method shown here reads this column back.
                values.put(KEY_CREATED_AT, System.currentTimeMillis());
                insertId = db.insert(eventTableName, null, values);
            }
        } catch (final SQLiteException e) {
            // Insert failed; close the database helper
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "database add data failed, error msg :" + e.getMessage());
            // Stored rows are kept; the next getWritableDatabase call on the helper reopens the
            // file.
            mDb.deleteDatabase();
        } catch (final Throwable e) {
            // Any other failure is ignored and -1 is returned
        }

        // The new row's id on success, otherwise -1.
        return insertId;
    }

    /**
     * 查询 崩溃事件历史列表
     * @return 历史列表
     */
    public List<CrashDBBean> queryHistoryList(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 279, new Class[]{}, List.class);
        if(patchResult.isSupported) {
            return (List<CrashDBBean>)patchResult.result;
        }
        // The caller always gets a list, never null; it is empty when the database cannot be
        // opened or the query fails.
        final List<CrashDBBean> eventEntryList = new ArrayList<>();
        synchronized (mDb) {
            SQLiteDatabase db = null;
            try {
                // getWritableDatabase can throw when the file cannot be opened; catching it here
                // makes the method return the empty list.
                db = mDb.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(db != null) {
                Cursor cursor = null;
                try {
                    // A null projection returns all columns in table order, and with no ORDER BY
                    // the row order is whatever SQLite yields.
                    cursor = db.query(Table.EVENTS.getName(), null, null, null, null, null, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            // The id is read as an int even though the column is an INTEGER key.
                            int id = cursor.getInt(0);
                            ReportBean reportBean = GsonUtils.toBean(cursor.getString(1), ReportBean.class);
                            eventEntryList.add(new CrashDBBean(id, reportBean));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Covers the case where reading a row threw before the cursor was closed
                    // inside the try.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        return eventEntryList;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DatabaseHelper(final Context context, final String dbName) {
            // The null factory makes SQLite use its default cursor; DB_VERSION decides whether
            // onUpgrade runs.
            super(context, dbName, null, DB_VERSION);
        }

        public void deleteDatabase() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 280, new Class[]{}, void.class);
            if(patchResult.isSupported) {
                return;
            }
            // Only closes the open connection; the file and its rows remain.
            close();
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 281, new Class[]{SQLiteDatabase.class}, void.class);
            if(patchResult.isSupported) {
                return;
            }
            // Runs only when the database file is created for the first time.
            db.execSQL(CREATE_EVENTS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 282, new Class[]{SQLiteDatabase.class, int.class, int.class}, void.class);
            if(patchResult.isSupported) {
                return;
            }
            // Any version change discards all queued crash rows before the empty table is created
            // again.
            db.execSQL("DROP TABLE IF EXISTS " + Table.EVENTS.getName());
            db.execSQL(CREATE_EVENTS_TABLE);
        }
    }
}
