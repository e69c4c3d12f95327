/*
 * Keeps alarms in a content provider and keeps a single AlarmManager broadcast pointed at
 * whichever fires first: the pending snooze, or the earliest enabled alarm. Snooze state (alarm id
 * and time) lives in the "AlarmClock" shared preferences, and an id of -1 means no snooze.
 * One-shot alarms store an absolute "alarmtime". Repeating alarms store 0 there and have their
 * next time computed when it is read. Every public change (add, set, delete, enable, setSnooze)
 * ends in refreshNextAlert, which reschedules the broadcast and publishes the next alarm as a
 * formatted string in system settings.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class Alarms {
    /**
     * Both scheduleAlert and cancelAlert build an intent with this action and request code 0, so
     * the cancel matches the scheduled PendingIntent even though its extras differ.
     */
    public final static String ACTION_ALARM_ALERT = "digital.alarmclock.free.ALARM_ALERT";
    public final static String ACTION_ALARM_DONE = "digital.alarmclock.free.ALARM_DONE";
    public final static String ACTION_ALARM_SNOOZE = "digital.alarmclock.free.ALARM_SNOOZE";
    public final static String ACTION_ALARM_DISMISS = "digital.alarmclock.free.ALARM_DISMISS";
    public final static String EXTRA_ALARM_KILLED = "alarm_killed";
    public final static String EXTRA_ALARM_KILLED_TIMEOUT = "alarm_killed_timeout";
    public static final String SILENT_ALERT = "silent";
    public final static String EXTRA_CANCEL_SNOOZE = "cancel_snooze";
    public static final String EXTRA_ALARM = "intent.extra.alarm";
    public static final String EXTRA_ALARM_RAW = "intent.extra.alarm_raw";
    public final static String KEY_ALARM_ID = "alarm_id";
    /**
     * Stored under the "AlarmClock" preferences; a missing id reads back as -1, meaning no snooze
     * is pending.
     */
    static final String KEY_SNOOZE_ID = "snooze_id";
    static final String KEY_SNOOZE_TIME = "snooze_time";
    static final String TIME_FORMAT_24 = "kk:mm";
    private static final String WEEKDAY_TIME_FORMAT_12 = "E h:mm aa";
    private static final String WEEKDAY_TIME_FORMAT_24 = "E k:mm";
    private static final String TIME_FORMAT_12 = "h:mm aa";

    /**
     * Inserts the row, takes the new id from the returned Uri, and returns the alarm's next
     * trigger time. A pending snooze that would ring later than this new alarm is dropped.
     */
    public static long addAlarm(Context context, Alarm alarm) {
        ContentValues values = buildContentValues(alarm);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(Alarm.Columns.CONTENT_URI, values);
        // The id is assigned only after buildContentValues has run, so the id is never written
        // into the row's values.
        alarm.id = (int) ContentUris.parseId(uri);
        long timeInMillis = getNextTriggerTime(alarm);
        if (alarm.enabled) {
            clearSnoozeIfBefore(context, timeInMillis);
        }
        refreshNextAlert(context);
        return timeInMillis;
    }

    public static void deleteAlarm(Context context, int alarmId) {
        // -1 stands for "no alarm", so there is nothing to delete or reschedule.
        if (alarmId == -1) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The snooze is cleared first so its notification is cancelled and refreshNextAlert does
        // not re-arm a snooze for a row that is gone.
        clearSnoozeIfMatches(context, alarmId);
        contentResolver.delete(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId),
                "", null);
        refreshNextAlert(context);
    }

    public static Cursor queryAllAlarms(ContentResolver contentResolver) {
        return contentResolver.query(
                Alarm.Columns.CONTENT_URI, Alarm.Columns.QUERY_COLUMNS,
                null, null, "hour, minutes ASC");
    }

    private static Cursor queryEnabledAlarms(ContentResolver contentResolver) {
        return contentResolver.query(
                Alarm.Columns.CONTENT_URI, Alarm.Columns.QUERY_COLUMNS,
                "enabled=1", null, null);
    }

    /**
     * Also writes alarm.time as a side effect, so the caller's object matches the stored row. A
     * repeating alarm gets 0. A one-shot alarm gets an absolute time; for example, a 07:30 alarm
     * saved at 08:00 stores tomorrow 07:30.
     */
    private static ContentValues buildContentValues(Alarm alarm) {
        ContentValues values = new ContentValues(8);
        alarm.time = 0;
        if (!alarm.daysOfWeek.isRepeatSet()) {
            alarm.time = getNextTriggerTime(alarm);
        }
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("alarmtime", alarm.time);
        values.put("daysofweek", alarm.daysOfWeek.getCoded());
        values.put("vibrate", alarm.vibrate);
        values.put("message", alarm.label);
        // A null alert Uri is stored as the SILENT_ALERT marker rather than as null.
        values.put("alert",
                alarm.alert == null ? SILENT_ALERT : alarm.alert.toString());
        return values;
    }

    private static void clearSnoozeIfBefore(Context context, long alarmTime) {
        SharedPreferences prefs =
                context.getSharedPreferences("AlarmClock", Context.MODE_PRIVATE);
        long snoozeTime = prefs.getLong(Alarms.KEY_SNOOZE_TIME, 0);
        // With no snooze stored, snoozeTime reads 0, so no real alarm time is smaller and nothing
        // is cleared.
        if (alarmTime < snoozeTime) {
            Alarms.clearSnooze(context, prefs);
        }
    }

    /**
     * Returns null when the cursor is null or the id has no row, and closes the cursor in both of
     * those cases.
     */
    public static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
        Cursor cursor = contentResolver.query(
                ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId),
                Alarm.Columns.QUERY_COLUMNS, null, null, null);
        Alarm alarm = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                alarm = new Alarm(cursor);
            }
            cursor.close();
        }
        return alarm;
    }

    /**
     * Updates the existing row by alarm.id and returns the next trigger time. An enabled alarm
     * drops its own snooze, because its schedule changed, and also drops any other snooze that
     * would ring after it.
     */
    public static long setAlarm(Context context, Alarm alarm) {
        ContentValues values = buildContentValues(alarm);
        ContentResolver resolver = context.getContentResolver();
        resolver.update(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.id),
                values, null, null);
        long timeInMillis = getNextTriggerTime(alarm);
        if (alarm.enabled) {
            clearSnoozeIfMatches(context, alarm.id);
            clearSnoozeIfBefore(context, timeInMillis);
        }
        refreshNextAlert(context);
        return timeInMillis;
    }

    public static void enableAlarm(Context context, final int alarmId, boolean enabled) {
        setAlarmEnabledById(context, alarmId, enabled);
        refreshNextAlert(context);
    }

    private static void setAlarmEnabledById(Context context, final int alarmId, boolean enabled) {
        Alarm alarm = getAlarm(context.getContentResolver(), alarmId);
        setAlarmEnabled(context, alarm, enabled);
    }

    /**
     * A null alarm, for example from getAlarm with an unknown id, is a no-op. Enabling recomputes
     * alarmtime (0 for repeating alarms). Disabling leaves alarmtime alone but drops this alarm's
     * snooze. Nothing is rescheduled here, so callers must run refreshNextAlert afterwards.
     */
    private static void setAlarmEnabled(Context context, Alarm alarm, boolean enabled) {
        if (alarm == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(2);
        values.put("enabled", enabled ? 1 : 0);
        if (enabled) {
            long time = 0;
            if (!alarm.daysOfWeek.isRepeatSet()) {
                time = getNextTriggerTime(alarm);
            }
            values.put("alarmtime", time);
        } else {
            clearSnoozeIfMatches(context, alarm.id);
        }
        resolver.update(ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.id),
                values, null, null);
    }

    /**
     * Scans enabled rows and returns the one with the smallest time, or null if none. Repeating
     * rows (time 0) get a freshly computed time that stays only in memory. One-shot rows whose
     * time has passed are disabled in the provider and skipped. For example, a repeating alarm
     * next due Monday 07:00 and a one-shot alarm stored for tomorrow 06:00 yield the one-shot
     * alarm.
     */
    public static Alarm getNextAlarm(Context context) {
        Alarm nextAlarm = null;
        long earliestAlarmTime = Long.MAX_VALUE;
        long nowMillis = System.currentTimeMillis();
        Cursor cursor = queryEnabledAlarms(context.getContentResolver());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Alarm alarm = new Alarm(cursor);
                    if (alarm.time == 0) {
                        alarm.time = getNextTriggerTime(alarm);
                    } else if (alarm.time < nowMillis) {
                        Log.v("clock", "Disabling expired alarm set for ");
                        setAlarmEnabled(context, alarm, false);
                        // In a do-while loop, continue jumps to cursor.moveToNext(), so the scan
                        // goes on with the next row.
                        continue;
                    }
                    if (alarm.time < earliestAlarmTime) {
                        nextAlarm = alarm;
                        earliestAlarmTime = alarm.time;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return nextAlarm;
    }

    public static void disableExpiredAlarms(Context context) {
        Cursor cursor = queryEnabledAlarms(context.getContentResolver());
        long now = System.currentTimeMillis();
        if (cursor.moveToFirst()) {
            do {
                Alarm alarm = new Alarm(cursor);
                // Only one-shot alarms carry a nonzero time, so repeating alarms are never
                // disabled here.
                if (alarm.time != 0 && alarm.time < now) {
                    setAlarmEnabled(context, alarm, false);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static void refreshNextAlert(Context context) {
        // A pending snooze takes precedence over the regular schedule
        if (rescheduleSnoozedAlarm(context)) {
            return;
        }
        Alarm nextAlarm = getNextAlarm(context);
        if (nextAlarm != null) {
            scheduleAlert(context, nextAlarm, nextAlarm.time);
        } else {
            cancelAlert(context);
        }
    }

    /**
     * The alarm is marshalled into raw Parcel bytes under EXTRA_ALARM_RAW, and the receiver must
     * unmarshall it. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so only one alert is
     * ever armed.
     */
    private static void scheduleAlert(Context context, Alarm alarm, long atTime) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.v("clock", "** setAlert id " + alarm.id + " atTime " + atTime);
        Intent i = new Intent(ACTION_ALARM_ALERT);
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        i.putExtra(EXTRA_ALARM_RAW, out.marshall());
        out.recycle();
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // API 23+ uses the variant that also fires in Doze. API 19+ needs setExact because plain
        // set may be batched there. Older versions get plain set.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atTime, sender);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, atTime, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, atTime, sender);
        }
        sendAlarmChangedBroadcast(context, true);
        // Publishes the time with a weekday, such as "Mon 7:30 AM" in 12-hour mode.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(atTime);
        String timeString = formatCalendarTimeWithDay(context, calendar);
        setNextAlarmFormatted(context, timeString);
    }

    static void cancelAlert(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ALARM_ALERT);
        // Rebuilds the same action and request code as scheduleAlert so that AlarmManager.cancel
        // finds the armed alert.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        sendAlarmChangedBroadcast(context, false);
        setNextAlarmFormatted(context, "");
    }

    /**
     * An alarmId of -1 clears the snooze. Any other id is stored with its time. The refresh that
     * follows either picks up the stored snooze or falls back to the regular schedule.
     */
    static void setSnooze(Context context, int alarmId, long snoozeTime) {
        SharedPreferences prefs =
                context.getSharedPreferences("AlarmClock", Context.MODE_PRIVATE);
        if (alarmId == -1) {
            clearSnooze(context, prefs);
        } else {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(KEY_SNOOZE_ID, alarmId);
            ed.putLong(KEY_SNOOZE_TIME, snoozeTime);
            ed.apply();
        }
        refreshNextAlert(context);
    }

    /**
     * Clears the snooze only when it belongs to alarmId; with no snooze stored it returns at once.
     */
    static void clearSnoozeIfMatches(Context context, int alarmId) {
        SharedPreferences prefs =
                context.getSharedPreferences("AlarmClock", Context.MODE_PRIVATE);
        int snoozeAlarmId = prefs.getInt(KEY_SNOOZE_ID, -1);
        if (snoozeAlarmId == -1) {
            return;
        }
        if (snoozeAlarmId == alarmId) {
            clearSnooze(context, prefs);
        }
    }

    private static void clearSnooze(Context context, SharedPreferences prefs) {
        int snoozeAlarmId = prefs.getInt(KEY_SNOOZE_ID, -1);
        if (snoozeAlarmId != -1) {
            NotificationManager nm = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // The snooze notification is posted under the alarm's id, so cancelling by that id
            // removes it.
            nm.cancel(snoozeAlarmId);
        }
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(KEY_SNOOZE_ID);
        ed.remove(KEY_SNOOZE_TIME);
        ed.apply();
    }

    /**
     * Returns true only when a snooze id is stored and its alarm row still exists. The alarm is
     * then armed at the snooze time instead of its own time. If the row is gone, the preferences
     * are left as they are and the caller falls back to the regular schedule.
     */
    private static boolean rescheduleSnoozedAlarm(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("AlarmClock", Context.MODE_PRIVATE);
        int alarmId = prefs.getInt(KEY_SNOOZE_ID, -1);
        if (alarmId == -1) {
            return false;
        }
        long time = prefs.getLong(KEY_SNOOZE_TIME, -1);
        Alarm alarm = getAlarm(context.getContentResolver(), alarmId);
        if (alarm == null) {
            return false;
        }
        alarm.time = time;
        scheduleAlert(context, alarm, time);
        return true;
    }

    private static void sendAlarmChangedBroadcast(Context context, boolean enabled) {
        Intent broadcast = new Intent("android.intent.action.ALARM_CHANGED");
        broadcast.putExtra("alarmSet", enabled);
        // setPackage limits delivery of the broadcast to this app's own receivers.
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);
    }

    private static long getNextTriggerTime(Alarm alarm) {
        Calendar calendar = computeAlarmCalendar(alarm.hour, alarm.minutes, alarm.daysOfWeek);
        return calendar.getTimeInMillis();
    }

    /**
     * First picks today or tomorrow. If the time of day has passed, or falls in the current
     * minute, it moves one day ahead; at 08:00:30 an 08:00 alarm lands tomorrow. It then zeroes
     * seconds and milliseconds and adds however many days daysOfWeek reports until a selected day.
     * For example, from Wednesday 07:30, a return of 2 gives Friday 07:30.
     */
    static Calendar computeAlarmCalendar(int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        if (hour < nowHour || hour == nowHour && minute <= nowMinute) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int addDays = daysOfWeek.getDaysUntilNextAlarm(calendar);
        if (addDays > 0) {
            calendar.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return calendar;
    }

    static String formatAlarmTime(Context context, int hour, int minute,
                                  Alarm.DaysOfWeek daysOfWeek) {
        Calendar calendar = computeAlarmCalendar(hour, minute, daysOfWeek);
        return formatCalendarTime(context, calendar);
    }

    /**
     * Picks 24-hour or 12-hour pattern from the system setting; a null calendar yields an empty
     * string.
     */
    static String formatCalendarTime(Context context, Calendar calendar) {
        String format = is24HourFormat(context) ? TIME_FORMAT_24 : TIME_FORMAT_12;
        return calendar == null ? "" : (String) DateFormat.format(format, calendar);
    }

    private static String formatCalendarTimeWithDay(Context context, Calendar calendar) {
        String format = is24HourFormat(context) ? WEEKDAY_TIME_FORMAT_24 : WEEKDAY_TIME_FORMAT_12;
        return calendar == null ? "" : (String) DateFormat.format(format, calendar);
    }

    /**
     * An empty string, as written by cancelAlert, clears the system's next-alarm text.
     */
    static void setNextAlarmFormatted(Context context, String time) {
        Settings.System.putString(context.getContentResolver(),
                Settings.System.NEXT_ALARM_FORMATTED, time);
    }

    static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
