/*
 * The rules the alarms rest on: weekday coding with Monday as day 0, and which stored alarm
 * Alarms schedules next.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int daysFrom(Alarm.DaysOfWeek days, int weekday) {
        // Keeps the current time of day and moves only the weekday within the current week, which
        // gives a fixed starting day for the count.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, weekday);
        return days.getDaysUntilNextAlarm(c);
    }

    @Test
    public void daysOfWeekCountsFromMondayAsDayZero() {
        Alarm.DaysOfWeek days = new Alarm.DaysOfWeek(0);
        assertFalse(days.isRepeatSet());
        // An empty set is not repeating, and it reports 0 days from any weekday.
        assertEquals(0, daysFrom(days, Calendar.TUESDAY));
        days.set(0, true);
        days.set(2, true);
        // Monday is bit 0 and Wednesday is bit 2, so the code is 1 + 4 = 5.
        assertEquals(5, days.getCoded());
        assertTrue(days.isRepeatSet());
        assertEquals(0, daysFrom(days, Calendar.MONDAY));
        assertEquals(1, daysFrom(days, Calendar.TUESDAY));
        // From Thursday, the next set day is the following Monday: Friday, Saturday, Sunday,
        // Monday makes 4.
        assertEquals(4, daysFrom(days, Calendar.THURSDAY));
        assertEquals(1, daysFrom(days, Calendar.SUNDAY));
        days.set(0, false);
        days.set(2, false);
        days.set(6, true);
        // Sunday is bit 6, so the code is 64 on its own.
        assertEquals(64, days.getCoded());
        assertEquals(0, daysFrom(days, Calendar.SUNDAY));
        assertEquals(6, daysFrom(days, Calendar.MONDAY));
    }

    // A row as the provider stores it, hours from now.
    private int row(int hoursFromNow, int days, long time, boolean enabled) {
        // Rows are inserted straight through the provider, so alarmtime and enabled are stored
        // exactly as given, without Alarms computing anything.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        ContentValues values = new ContentValues();
        values.put("hour", c.get(Calendar.HOUR_OF_DAY));
        values.put("minutes", c.get(Calendar.MINUTE));
        values.put("daysofweek", days);
        values.put("alarmtime", time);
        values.put("enabled", enabled ? 1 : 0);
        Uri uri = app.getContentResolver().insert(Alarm.Columns.CONTENT_URI, values);
        // The new row's id is the last path segment of the returned URI.
        return Integer.parseInt(uri.getLastPathSegment());
    }

    @Test
    public void nextAlarmIsTheEarliestEnabledAndExpiredOneShotsAreSwitchedOff() {
        long now = System.currentTimeMillis();
        assertNull(Alarms.getNextAlarm(app));
        // An enabled one-shot whose stored time is an hour past is expected to be switched off by
        // getNextAlarm.
        int expired = row(-1, 0, now - 3600000, true);
        // This one is disabled, so it is skipped even though it is due before the others.
        row(1, 0, now + 3600000, false);
        // 127 sets all seven days. Its stored time is 0, so its trigger comes from its hour and
        // minute.
        int daily = row(2, 127, 0, true);
        row(3, 0, now + 3 * 3600000, true);
        Alarm next = Alarms.getNextAlarm(app);
        assertEquals(daily, next.id);
        // Seconds are lost when only hour and minute are stored, so the daily trigger two hours
        // ahead falls in (now+1h, now+2h].
        assertTrue(next.time > now + 3600000 && next.time <= now + 2 * 3600000);
        assertFalse(Alarms.getAlarm(app.getContentResolver(), expired).enabled);
        // A new enabled one-shot due in one hour comes before the daily alarm.
        int soon = row(1, 0, now + 3600000, true);
        assertEquals(soon, Alarms.getNextAlarm(app).id);
    }

    @Test
    public void savedRepeatingAlarmStoresNoTimeAndOneShotItsTrigger() {
        Alarm alarm = Alarms.getAlarm(app.getContentResolver(), row(1, 0, 1, true));
        // For a one-shot alarm, setAlarm is expected to replace the stored time with the computed
        // trigger.
        Alarms.setAlarm(app, alarm);
        long oneShot = Alarms.getAlarm(app.getContentResolver(), alarm.id).time;
        assertEquals(Alarms.computeAlarmCalendar(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis(), oneShot);
        // Setting Monday makes the alarm repeating, after which its stored time is expected to be
        // 0.
        alarm.daysOfWeek.set(0, true);
        Alarms.setAlarm(app, alarm);
        assertEquals(0, Alarms.getAlarm(app.getContentResolver(), alarm.id).time);
    }
}
