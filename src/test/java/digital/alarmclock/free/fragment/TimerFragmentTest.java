/*
 * Drives the timer fragment in a bare FragmentActivity, as a user would. It covers countdown,
 * pause and resume, cancel, a second start, and the preset list with its tap, add dialog and
 * long-press delete. The fragment asks for CountDownTimerService by intent. The tests take that
 * intent from the shadow application, run the service by hand through ServiceController, and
 * advance the main looper's virtual clock so that ticks reach the fragment's time text and
 * progress view. Presets live in Hawk under "TIMER_LIST", and opening a second fragment shows what
 * was kept.
 */
package digital.alarmclock.free.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.CountDownTimerService;
import digital.alarmclock.free.activity.alarm.manager.SimpleDialog;
import digital.alarmclock.free.bean.UserTimer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The timer screen as a user drives it: countdown, pause, cancel, and the presets.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TimerFragment open() {
        // commitNow attaches the fragment synchronously, and layout() then lets its wheels and
        // preset list lay out, so their cells can be found.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimerFragment f = new TimerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        layout();
        return f;
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void idle(int seconds) {
        // Advances virtual time, so a countdown of several seconds runs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Runs the service the fragment asked for, as the system would.
    private ServiceController<CountDownTimerService> runService(long expectedTime) {
        // Consumes the most recent start request. The "time" extra is in milliseconds, and -1
        // means it is missing.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(expectedTime, intent.getLongExtra("time", -1));
        // Creates the service and starts it with flags 0 and start id 1, as the system would for a
        // first start.
        ServiceController<CountDownTimerService> c = Robolectric.buildService(CountDownTimerService.class, intent).create().startCommand(0, 1);
        idle(0);
        return c;
    }

    private static long progress(TimerFragment f) {
        // Reads the progress view's private "progress" field by reflection. The tests show it in
        // milliseconds, for example 5000 for 5 s.
        return ReflectionHelpers.<Long>getField(f.cvProgress, "progress");
    }

    private TimerFragment startFiveSeconds() {
        TimerFragment f = open();
        // Seconds-wheel position 5 is 5 s, so the service is expected to receive 5000.
        f.wheelViewSecond.setSelection(5);
        f.btnStart.performClick();
        assertEquals(View.VISIBLE, f.rlStartCountDown.getVisibility());
        assertEquals(View.GONE, f.rvDefault.getVisibility());
        return f;
    }

    @Test
    public void startCountsDownWithRingToToast() {
        TimerFragment f = startFiveSeconds();
        runService(5000);
        assertEquals("00:00:05", f.tvTime.getText().toString());
        assertEquals(5000, progress(f));
        idle(2);
        assertEquals("00:00:03", f.tvTime.getText().toString());
        // After 2 of the 5 seconds, 3000 ms remain.
        assertEquals(3000, progress(f));
        idle(3);
        assertEquals("00:00:00", f.tvTime.getText().toString());
        assertEquals(0, progress(f));
        assertEquals("倒计时结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseHoldsAndResumeGoesOn() {
        TimerFragment f = startFiveSeconds();
        ServiceController<CountDownTimerService> c = runService(5000);
        idle(2);
        f.tvPause.performClick();
        assertEquals("继续", f.tvPause.getText().toString());
        // Pausing stops the service, and destroy ends it as the system would. The 3 s idle then
        // shows the time frozen at 00:00:03.
        assertNotNull(shadowOf(app).getNextStoppedService());
        c.destroy();
        idle(3);
        assertEquals("00:00:03", f.tvTime.getText().toString());
        f.tvPause.performClick();
        assertEquals("暂停", f.tvPause.getText().toString());
        // Resuming starts the service anew with the 3000 ms that were left.
        runService(3000);
        idle(1);
        assertEquals("00:00:02", f.tvTime.getText().toString());
    }

    @Test
    public void cancelWhilePausedReturnsToWheelsAndTheNextRunStartsUnpaused() {
        TimerFragment f = startFiveSeconds();
        // Pause and cancel happen before the service ever runs, and the next start must show "暂停"
        // with no animation left on the time view.
        f.tvPause.performClick();
        f.tvCancel.performClick();
        assertEquals(View.VISIBLE, f.rvDefault.getVisibility());
        assertEquals(View.GONE, f.rlStartCountDown.getVisibility());
        assertNotNull(shadowOf(app).getNextStoppedService());
        f.btnStart.performClick();
        assertEquals("暂停", f.tvPause.getText().toString());
        assertNull(f.tvTime.getAnimation());
    }

    @Test
    public void aSecondStartReplacesTheRunningCountdown() {
        TimerFragment f = startFiveSeconds();
        ServiceController<CountDownTimerService> c = runService(5000);
        idle(1);
        // The timer shown again, as after turning the screen, starts 10 s on the same service.
        TimerFragment again = open();
        again.wheelViewSecond.setSelection(10);
        again.btnStart.performClick();
        // Feeds the second start to the already running service with start id 2. The first
        // countdown had 4 s left, so it would have finished within the 6 s idle. The absence of a
        // toast shows it was replaced, and 10 − 6 leaves 00:00:04.
        c.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        idle(6);
        assertEquals("00:00:04", again.tvTime.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        c.destroy();
        // Once the service is destroyed no more ticks arrive, so the time stays at 4 s.
        idle(5);
        assertEquals("00:00:04", again.tvTime.getText().toString());
    }

    // The system restarts the sticky service after killing the process, with no intent.
    @Test
    public void restartWithoutIntentRunsNoCountdown() {
        CountDownTimerService service = Robolectric.setupService(CountDownTimerService.class);
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static View cell(TimerFragment f, int position, int id) {
        // Looks the cell up by adapter position. This works only after a layout has bound that
        // position.
        return f.rvTimer.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String wheels(TimerFragment f) {
        return f.wheelViewHour.getCurrentPosition() + ":" + f.wheelViewMinute.getCurrentPosition() + ":" + f.wheelViewSecond.getCurrentPosition();
    }

    @Test
    public void tapOnPresetSetsWheels() {
        TimerFragment f = open();
        // Four presets plus the add cell, which sits at position 4.
        assertEquals(5, f.rvTimer.getAdapter().getItemCount());
        cell(f, 1, R.id.ll_time).performClick();
        // Preset 1 is 20 minutes, and the wheels read as hour:minute:second.
        assertEquals("0:20:0", wheels(f));
        assertTrue(Hawk.<List<UserTimer>>get("TIMER_LIST").get(1).isOpen());
    }

    @Test
    public void addChecksNameAndTimeThenSelectsNewPresetKeptOverRestart() {
        TimerFragment f = open();
        cell(f, 4, R.id.ll_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tip = d.findViewById(R.id.tv_error_tip);
        assertEquals(View.GONE, tip.getVisibility());
        // Submitting with an empty name shows the name tip.
        d.findViewById(R.id.tv_add).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("请输入定时器名称", tip.getText().toString());
        ((TextView) d.findViewById(R.id.et_name)).setText("煮蛋");
        ((TextView) d.findViewById(R.id.et_hour)).setText("00");
        ((TextView) d.findViewById(R.id.et_minute)).setText("00");
        ((TextView) d.findViewById(R.id.et_second)).setText("00");
        d.findViewById(R.id.tv_add).performClick();
        // A time of 00:00:00 is rejected, and the dialog stays open.
        assertEquals("请输入有效时间", tip.getText().toString());
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.et_second)).setText("30");
        d.findViewById(R.id.tv_add).performClick();
        assertFalse(d.isShowing());
        // The new preset is selected, so the wheels move to its 30 s.
        assertEquals("0:0:30", wheels(f));

        TimerFragment again = open();
        assertEquals("0:0:30", wheels(again));
        assertEquals("煮蛋", ((TextView) cell(again, 4, R.id.tv_name)).getText().toString());
        assertEquals("00:00:30", ((TextView) cell(again, 4, R.id.tv_time)).getText().toString());
        // Adding a preset pushes the add cell from position 4 to 5.
        assertEquals(View.VISIBLE, cell(again, 5, R.id.ll_add).getVisibility());
        List<UserTimer> saved = Hawk.get("TIMER_LIST");
        for (UserTimer t : saved) {
            // Only the newly added preset is marked open.
            assertEquals(t.getName().equals("煮蛋"), t.isOpen());
        }
    }

    @Test
    public void longPressAsksThenDeletes() {
        TimerFragment f = open();
        cell(f, 0, R.id.ll_time).performLongClick();
        SimpleDialog d = (SimpleDialog) ShadowDialog.getLatestDialog();
        d.btnCancel.performClick();
        assertEquals(5, f.rvTimer.getAdapter().getItemCount());
        cell(f, 0, R.id.ll_time).performLongClick();
        ((SimpleDialog) ShadowDialog.getLatestDialog()).btnConfirm.performClick();
        // Layout lets the list rebind after the delete, before cell 0 is read.
        layout();
        assertEquals(4, f.rvTimer.getAdapter().getItemCount());
        assertEquals("泡脚", ((TextView) cell(f, 0, R.id.tv_name)).getText().toString());
        assertEquals("泡脚", Hawk.<List<UserTimer>>get("TIMER_LIST").get(0).getName());
    }
}
