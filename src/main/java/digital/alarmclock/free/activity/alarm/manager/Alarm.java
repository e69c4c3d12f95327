package digital.alarmclock.free.activity.alarm.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import digital.alarmclock.free.R;

import java.util.Calendar;

/**
 * One alarm row of AlarmProvider. It travels as a Parcelable, also as raw parcel bytes in the
 * scheduled alert, so writeToParcel and the CREATOR keep the same field order.
 */
public final class Alarm implements Parcelable {

    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * The table's columns. QUERY_COLUMNS is in the order the Alarm(Cursor) constructor reads.
     */
    public static class Columns implements BaseColumns {
        public static final Uri CONTENT_URI =
                Uri.parse("content://digital.alarmclock.free.alarm/alarm");

        public static final String HOUR = "hour";
        public static final String MINUTES = "minutes";
        public static final String DAYS_OF_WEEK = "daysofweek";
        public static final String ALARM_TIME = "alarmtime";
        public static final String ENABLED = "enabled";
        public static final String VIBRATE = "vibrate";
        public static final String MESSAGE = "message";
        public static final String ALERT = "alert";

        public static final String[] QUERY_COLUMNS = {
                _ID, HOUR, MINUTES, DAYS_OF_WEEK, ALARM_TIME,
                ENABLED, VIBRATE, MESSAGE, ALERT};
    }

    public int id;
    public boolean enabled;
    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek;
    public long time;
    public boolean vibrate;
    public String label;
    public Uri alert;

    public Alarm() {
        id = -1;
        daysOfWeek = new DaysOfWeek(0);
    }

    public Alarm(Cursor c) {
        id = c.getInt(0);
        hour = c.getInt(1);
        minutes = c.getInt(2);
        daysOfWeek = new DaysOfWeek(c.getInt(3));
        time = c.getLong(4);
        enabled = c.getInt(5) == 1;
        vibrate = c.getInt(6) == 1;
        label = c.getString(7);
        String alertString = c.getString(8);
        // The stored SILENT_ALERT string marks an alarm without its own system sound.
        if (!Alarms.SILENT_ALERT.equals(alertString) && !TextUtils.isEmpty(alertString)) {
            alert = Uri.parse(alertString);
        }
    }

    Alarm(Parcel p) {
        id = p.readInt();
        enabled = p.readInt() == 1;
        hour = p.readInt();
        minutes = p.readInt();
        daysOfWeek = new DaysOfWeek(p.readInt());
        time = p.readLong();
        vibrate = p.readInt() == 1;
        label = p.readString();
        alert = p.readParcelable(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minutes);
        p.writeInt(daysOfWeek.getCoded());
        p.writeLong(time);
        p.writeInt(vibrate ? 1 : 0);
        p.writeString(label);
        p.writeParcelable(alert, flags);
    }

    public String getLabel(Context context) {
        if (TextUtils.isEmpty(label)) {
            return context.getString(R.string.default_label);
        }
        return label;
    }

    /**
     * The repeat days as bits: bit 0 is Monday through bit 6 for Sunday. 0 means a one-shot alarm.
     */
    public static final class DaysOfWeek {

        private int days;

        public DaysOfWeek(int days) {
            this.days = days;
        }

        public void set(int day, boolean set) {
            if (set) {
                days |= (1 << day);
            } else {
                days &= ~(1 << day);
            }
        }

        public int getCoded() {
            return days;
        }

        public boolean isRepeatSet() {
            return days != 0;
        }

        /**
         * Days from c's weekday to the next set day: 0 when none is set or c's day is set.
         */
        public int getDaysUntilNextAlarm(Calendar c) {
            if (days == 0) {
                return 0;
            }
            // Calendar counts Sunday as 1 and Monday as 2; here Monday is day 0.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            int dayCount = 0;
            for (; dayCount < 7; dayCount++) {
                int day = (today + dayCount) % 7;
                if ((days & (1 << day)) != 0) {
                    break;
                }
            }
            return dayCount;
        }
    }
}
