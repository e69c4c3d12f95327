/*
 * Stores alarms in the SQLite file alarms.db, in a single table whose columns are the names in
 * Alarm.Columns. query, update and delete all pass the URI through match, which rejects unknown
 * URIs. They then build the selection with where and whereArgs; for an ".../alarm/#" URI, the row
 * id taken from the last path segment is bound as the first argument. query registers the returned
 * cursor for notifications on the URI it was asked with. Each write calls notifyChange, so open
 * cursors learn of the change.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The alarms table behind Alarm.Columns.CONTENT_URI. ".../alarm" addresses the selection given,
 * ".../alarm/#" one row by id (a selection given too narrows it further).
 */
public class AlarmProvider extends ContentProvider {
    /**
     * This must be the same authority as the one in Alarm.Columns.CONTENT_URI, or those URIs never
     * match.
     */
    private static final String AUTHORITY = "digital.alarmclock.free.alarm";
    private static final String TABLE = "alarms";
    private static final int ALARMS = 1;
    private static final int ALARMS_ID = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" accepts only a numeric segment, so a URI such as ".../alarm/abc" gets NO_MATCH and
        // match throws.
        URI_MATCHER.addURI(AUTHORITY, "alarm", ALARMS);
        URI_MATCHER.addURI(AUTHORITY, "alarm/#", ALARMS_ID);
    }

    private SQLiteOpenHelper openHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "alarms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The columns are created in the same order as QUERY_COLUMNS. enabled and vibrate hold
            // 1 or 0, which Alarm(Cursor) reads as "== 1". Because _id is INTEGER PRIMARY KEY,
            // SQLite assigns it when an insert leaves it out.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Alarm.Columns._ID + " INTEGER PRIMARY KEY,"
                    + Alarm.Columns.HOUR + " INTEGER, "
                    + Alarm.Columns.MINUTES + " INTEGER, "
                    + Alarm.Columns.DAYS_OF_WEEK + " INTEGER, "
                    + Alarm.Columns.ALARM_TIME + " INTEGER, "
                    + Alarm.Columns.ENABLED + " INTEGER, "
                    + Alarm.Columns.VIBRATE + " INTEGER, "
                    + Alarm.Columns.MESSAGE + " TEXT, "
                    + Alarm.Columns.ALERT + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the first getReadableDatabase or getWritableDatabase call
        // creates the file and runs DatabaseHelper.onCreate.
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // An unknown URI throws here, before the database is opened.
        int match = match(uri);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, projection, where(match, selection),
                whereArgs(uri, match, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == ALARMS ? "vnd.android.cursor.dir/alarms" : "vnd.android.cursor.item/alarms";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is not matched, so any URI inserts into the one table. If the insert fails,
        // SQLiteDatabase.insert returns -1 and the URI built next ends in "/-1".
        long rowId = openHelper.getWritableDatabase().insert(TABLE, null, values);
        Uri newUri = ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = openHelper.getWritableDatabase().delete(TABLE,
                where(match, selection), whereArgs(uri, match, selectionArgs));
        // The change is announced even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = openHelper.getWritableDatabase().update(TABLE, values,
                where(match, selection), whereArgs(uri, match, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return match;
    }

    /**
     * For ALARMS the caller's selection passes through unchanged, and null means all rows. For
     * ALARMS_ID, a selection of "enabled=1" gives "_id=? AND (enabled=1)", while a null or empty
     * one gives "_id=?". The parentheses keep an OR inside the caller's selection from widening
     * the id condition.
     */
    private static String where(int match, String selection) {
        if (match == ALARMS) {
            return selection;
        }
        return Alarm.Columns._ID + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
        if (match == ALARMS) {
            return selectionArgs;
        }
        // Example: ".../alarm/7" with args {"1"} gives {"7", "1"}. The id goes first because
        // "_id=?" comes first in the string that where builds.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        for (int i = 0; i < count; i++) {
            args[i + 1] = selectionArgs[i];
        }
        return args;
    }
}
