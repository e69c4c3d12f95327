/*
 * Saved alarms as a user meets them: from the start screen's alarm list, add an alarm, read its date
 * label, edit it, switch it off and on, and delete it.
 */
package digital.alarmclock.free.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.MainActivity;
import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.alarm.manager.Alarm;
import digital.alarmclock.free.activity.alarm.manager.SimpleDialog;
import digital.alarmclock.free.bean.AlarmClock;
import digital.alarmclock.free.bean.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from a freshly set-up MainActivity and checks three stores: the Alarm content
 * provider rows, the Hawk list under "ALARM_CLOCK_LIST", and the alarm held by ShadowAlarmManager.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAlarmClockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager am;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Opens the editor from the add control (row -1) or from the list entry at row.
    private EditAlarmClockActivity open(int row) {
        (row < 0 ? main.get().findViewById(R.id.tv_add_alarm) : row(row)).performClick();
        // Robolectric records the started intent instead of launching the activity, so the editor
        // is built from that intent with whatever extras the start screen attached.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(EditAlarmClockActivity.class, intent).setup().get();
    }

    // Sets the wheels and label, saves, and shows the start screen again.
    private void save(EditAlarmClockActivity a, int hour, int minute, String label) {
        // setSelection updates getCurrentPosition immediately, but the wheel's listener call is
        // only posted and runs when the main looper is idled.
        a.wheelViewHour.setSelection(hour);
        a.wheelViewMinute.setSelection(minute);
        a.etName.setText(label);
        // Robolectric grants writing settings, so Save saves at once.
        a.btnSave.performClick();
        // The toast shows that Save went down its success path, and the editor then finishes.
        assertEquals("闹钟设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The test pauses and resumes the start screen to get it to show the new list, and idling
        // runs any work posted along the way.
        main.pause().resume();
        shadowOf(getMainLooper()).idle();
    }

    private View row(int i) {
        RecyclerView rv = main.get().findViewById(R.id.rv_alarm);
        // The list is measured and laid out by hand at 1000 by 2000 pixels so that it creates
        // child views. getChildAt gives null where no row is bound, which the delete test relies
        // on.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.getChildAt(i);
    }

    private String text(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    private int rows() {
        Cursor c = app.getContentResolver().query(Alarm.Columns.CONTENT_URI, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    // The newest row.
    private Alarm last() {
        Cursor c = app.getContentResolver().query(Alarm.Columns.CONTENT_URI,
                Alarm.Columns.QUERY_COLUMNS, null, null, "_id DESC");
        c.moveToFirst();
        Alarm alarm = new Alarm(c);
        c.close();
        return alarm;
    }

    // The first whole minute hour:minute after now on one of days (Calendar weekday digits; "" any day).
    private static long expected(int hour, int minute, String days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The loop adds days while the time is not strictly after now or its weekday is missing
        // from days. DAY_OF_WEEK runs from 1 (Sunday) to 7, so "24" means Monday and Wednesday.
        // For example, at 09:00 on a Monday, expected(7, 5, "24") skips Monday (already past) and
        // Tuesday ('3') and lands on Wednesday at 07:05.
        while (c.getTimeInMillis() <= System.currentTimeMillis()
                || !days.isEmpty() && days.indexOf('0' + c.get(Calendar.DAY_OF_WEEK)) < 0) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis();
    }

    private long next() {
        return am.peekNextScheduledAlarm().triggerAtTime;
    }

    @Test
    public void addMondayWednesdayAlarmStoresSchedulesAndLists() {
        EditAlarmClockActivity a = open(-1);
        a.cbWeek1.setChecked(true);
        a.cbWeek3.setChecked(true);
        save(a, 7, 5, "上班");
        assertEquals(1, rows());
        Alarm alarm = last();
        assertEquals(7, alarm.hour);
        assertEquals(5, alarm.minutes);
        // Monday and Wednesday are coded as bits 0 and 2, which gives 1 + 4 = 5.
        assertEquals(5, alarm.daysOfWeek.getCoded());
        // A repeating alarm's row stores a time of 0, while the one-shot tests below expect the
        // trigger time there.
        assertEquals(0, alarm.time);
        assertEquals("上班", alarm.label);
        assertEquals(expected(7, 5, "24"), next());
        assertEquals("07:05", text(0, R.id.tv_time));
        // Each weekday in the label is followed by a space, including the last one.
        assertEquals("周一 周三 ", text(0, R.id.tv_day_desc));
        assertEquals("上班", text(0, R.id.tv_remarks));
        // Opened with no list handed in, it adds to the stored one.
        save(Robolectric.buildActivity(EditAlarmClockActivity.class, new Intent(app, EditAlarmClockActivity.class)).setup().get(), 8, 0, "");
        // The editor opened without a list adds the alarm to the stored Hawk list, so the list now
        // holds two entries and the new alarm is the second row.
        assertEquals(2, ((ArrayList<AlarmClock>) Hawk.get("ALARM_CLOCK_LIST")).size());
        assertEquals("08:00", text(1, R.id.tv_time));
    }

    @Test
    public void dateLabelShowsWeekdaysEverydayOrTheOneShotsDay() {
        EditAlarmClockActivity a = open(-1);
        // With all seven days checked the label reads "每天"; unchecking cbWeek2 (Tuesday) lists the
        // other six days.
        for (CheckBox box : new CheckBox[]{a.cbWeek1, a.cbWeek2, a.cbWeek3, a.cbWeek4, a.cbWeek5, a.cbWeek6, a.cbWeek7}) {
            box.setChecked(true);
        }
        assertEquals("每天", a.tvDate.getText().toString());
        a.cbWeek2.setChecked(false);
        assertEquals("周一 周三 周四 周五 周六 周日", a.tvDate.getText().toString());
        // Saved on the opening time: that minute has begun, so the label and schedule say tomorrow.
        a = open(-1);
        // The wheels' opening positions are read back and saved unchanged.
        int openHour = a.wheelViewHour.getCurrentPosition(), openMinute = a.wheelViewMinute.getCurrentPosition();
        save(a, openHour, openMinute, "");
        assertTrue(a.tvDate.getText().toString(), a.tvDate.getText().toString().startsWith("明天-"));
        assertEquals(expected(openHour, openMinute, ""), last().time);
        assertEquals(expected(openHour, openMinute, ""), next());
        Calendar now = Calendar.getInstance();
        // An hour ago falls tomorrow and in an hour today (around midnight the other way round).
        for (int hour : new int[]{now.get(Calendar.HOUR_OF_DAY) + 23, now.get(Calendar.HOUR_OF_DAY) + 1}) {
            // The expected trigger is worked out first, and the "今天-" or "明天-" prefix is chosen by
            // comparing its date with today's.
            long at = expected(hour % 24, now.get(Calendar.MINUTE), "");
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(at);
            a = open(-1);
            save(a, hour % 24, now.get(Calendar.MINUTE), "");
            String desc = a.tvDate.getText().toString();
            assertTrue(desc, desc.startsWith(day.get(Calendar.DATE) == now.get(Calendar.DATE) ? "今天-" : "明天-"));
            // The string is indexed by DAY_OF_WEEK - 1 because Sunday is 1; a Wednesday (4) gives
            // index 3, which is "三".
            assertTrue(desc, desc.endsWith("周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1)));
            assertEquals(at, last().time);
            assertEquals(at, next());
        }
    }

    @Test
    public void editShowsTheAlarmAndSavingMovesTheSchedule() {
        EditAlarmClockActivity a = open(-1);
        a.cbWeek1.setChecked(true);
        a.cbWeek3.setChecked(true);
        a.cbShock.setChecked(true);
        save(a, 7, 5, "上班");
        // The song is attached by rewriting the Hawk list directly, and resuming the start screen
        // lets the editor opened from row 0 pick it up.
        ArrayList<AlarmClock> list = Hawk.get("ALARM_CLOCK_LIST");
        Song song = new Song();
        song.setName("晨曦");
        song.setPath("/music/a.mp3");
        list.get(0).setSong(song);
        Hawk.put("ALARM_CLOCK_LIST", list);
        main.pause().resume();
        a = open(0);
        assertEquals("晨曦", a.tvSoundName.getText().toString());
        assertEquals(7, a.wheelViewHour.getCurrentPosition());
        assertEquals(5, a.wheelViewMinute.getCurrentPosition());
        assertTrue(a.cbWeek1.isChecked() && a.cbWeek3.isChecked() && !a.cbWeek2.isChecked());
        assertTrue(a.cbShock.isChecked());
        assertEquals("上班", a.etName.getText().toString());
        // Now a one-shot at 08:30: the row keeps its new trigger time.
        a.cbWeek1.setChecked(false);
        a.cbWeek3.setChecked(false);
        save(a, 8, 30, "开会");
        // Saving the edit keeps the song that was already on the entry.
        assertEquals("/music/a.mp3", ((ArrayList<AlarmClock>) Hawk.get("ALARM_CLOCK_LIST")).get(0).getSong().getPath());
        assertEquals(expected(8, 30, ""), last().time);
        assertEquals(expected(8, 30, ""), next());
        // Editing replaces the entry instead of adding one, so the list still holds a single
        // alarm.
        assertEquals(1, ((RecyclerView) main.get().findViewById(R.id.rv_alarm)).getAdapter().getItemCount());
        assertEquals("08:30", text(0, R.id.tv_time));
        assertEquals("开会", text(0, R.id.tv_remarks));
    }

    @Test
    public void switchOffMovesTheScheduleOrCancelsIt() {
        // Taking hours mod 24 lets alarms wrap past midnight, and the first one-shot stays the
        // earlier of the two.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        save(open(-1), (hour + 1) % 24, 0, "一");
        save(open(-1), (hour + 2) % 24, 0, "二");
        long first = expected((hour + 1) % 24, 0, "");
        assertEquals(first, next());
        // Switching off the earlier alarm moves the schedule to the later one, and switching off
        // the second leaves nothing scheduled. Turning the first on again restores its original
        // trigger time and its open flag in Hawk.
        row(0).findViewById(R.id.sw_open).performClick();
        assertEquals(expected((hour + 2) % 24, 0, ""), next());
        row(1).findViewById(R.id.sw_open).performClick();
        assertNull(am.peekNextScheduledAlarm());
        assertFalse(((ArrayList<AlarmClock>) Hawk.get("ALARM_CLOCK_LIST")).get(0).isOpen());
        row(0).findViewById(R.id.sw_open).performClick();
        assertEquals(first, next());
        assertTrue(((ArrayList<AlarmClock>) Hawk.get("ALARM_CLOCK_LIST")).get(0).isOpen());
    }

    @Test
    public void longPressAsksThenDeletesRowAndEntry() {
        save(open(-1), 7, 5, "上班");
        // A long press opens a SimpleDialog. Cancel leaves everything in place; confirm removes
        // the alarm from the provider, the Hawk list and AlarmManager, after which the list has no
        // row at 0.
        row(0).performLongClick();
        SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        dialog.btnCancel.performClick();
        assertEquals(1, rows());
        row(0).performLongClick();
        dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        dialog.btnConfirm.performClick();
        assertEquals(0, rows());
        assertTrue(((ArrayList<AlarmClock>) Hawk.get("ALARM_CLOCK_LIST")).isEmpty());
        assertNull(am.peekNextScheduledAlarm());
        assertNull(row(0));
    }
}
