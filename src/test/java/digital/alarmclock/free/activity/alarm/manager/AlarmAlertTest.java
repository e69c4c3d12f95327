/*
 * An alarm going off as a user meets it: the scheduled alert fires, the alert screen rings, snooze,
 * dismiss and cancelling a snooze from its notification; then the snooze rules they rest on.
 */
package digital.alarmclock.free.activity.alarm.manager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.MainActivity;
import digital.alarmclock.free.R;
import digital.alarmclock.free.bean.AlarmClock;
import digital.alarmclock.free.bean.Song;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager am;
    private ShadowNotificationManager nm;

    @Before
    public void setUp() {
        // MusicPlayer keeps its player in a static field, so it is stopped both before and after
        // each test to keep tests apart.
        MusicPlayer.stopPlayer();
        // Returning an empty MediaInfo for every source lets the shadow player accept any path or
        // resource it is given, instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        MusicPlayer.stopPlayer();
    }

    // An alarm labelled 起床 at the given minutes from now.
    private Alarm add(int minutesFromNow, int days) {
        Calendar c = Calendar.getInstance();
        // The long multiplier keeps the offset from overflowing int. Only the hour and minute are
        // kept, so add(0, …) means the current minute with its seconds dropped.
        c.setTimeInMillis(System.currentTimeMillis() + minutesFromNow * 60000L);
        Alarm alarm = new Alarm();
        alarm.enabled = true;
        alarm.hour = c.get(Calendar.HOUR_OF_DAY);
        alarm.minutes = c.get(Calendar.MINUTE);
        // The days argument is a weekday bitmask: 0 is a one-shot alarm and 0x7f is all seven
        // days.
        alarm.daysOfWeek = new Alarm.DaysOfWeek(days);
        alarm.label = "起床";
        // The tests later read alarm.id and alarm.time from this same object after it has been
        // added.
        Alarms.addAlarm(app, alarm);
        return alarm;
    }

    // The list entry that the editor saves beside the alarm.
    private void list(Alarm alarm, Song song) {
        AlarmClock clock = new AlarmClock();
        clock.setId(alarm.id);
        clock.setOpen(true);
        clock.setSong(song);
        ArrayList<AlarmClock> list = new ArrayList<>();
        list.add(clock);
        // Replaces any earlier list with a one-entry list. The entry is tied to the alarm by id
        // and is marked open. A null song gives an entry with no chosen song.
        Hawk.put("ALARM_CLOCK_LIST", list);
    }

    private long next() {
        // Peeks without consuming the alarm. It throws if nothing is scheduled, so call it only
        // where an alarm is expected.
        return am.peekNextScheduledAlarm().triggerAtTime;
    }

    // Fires the scheduled alert and opens the screen the receiver started.
    private AlarmAlertFullScreen alert() throws Exception {
        // getNextScheduledAlarm removes the alarm from the shadow before its PendingIntent is
        // sent. Idling the main looper then delivers the broadcast to the receiver.
        am.getNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlertFullScreen.class.getName(), alert.getComponent().getClassName());
        // The screen is built from the intent the receiver started, so it sees the same extras an
        // alert would.
        return Robolectric.buildActivity(AlarmAlertFullScreen.class, alert).setup().get();
    }

    // The alert, once music plays.
    private AlarmAlertFullScreen ring() throws Exception {
        AlarmAlertFullScreen screen = alert();
        // Playback starts away from the test thread, so this polls every 10 ms for up to 10 s
        // until a player exists and is playing.
        for (int i = 0; i < 1000 && (MusicPlayer.player == null || !MusicPlayer.player.isPlaying()); i++) {
            Thread.sleep(10);
        }
        assertTrue(MusicPlayer.player.isPlaying());
        return screen;
    }

    @Test
    public void alertShowsLabelAndPlaysBundledRingtone() throws Exception {
        add(60, 0);
        AlarmAlertFullScreen screen = ring();
        assertEquals("起床", ((TextView) screen.findViewById(R.id.alertTitle)).getText().toString());
        // With no list entry for the alarm, the bundled in_call_alarm resource is expected.
        assertEquals(R.raw.in_call_alarm, shadowOf(MusicPlayer.player).getSourceResId());
    }

    @Test
    public void alertPlaysTheAlarmsSong() throws Exception {
        Song song = new Song();
        song.setPath("/sdcard/Music/a.mp3");
        list(add(60, 0), song);
        ring();
        assertEquals(DataSource.toDataSource("/sdcard/Music/a.mp3"),
                shadowOf(MusicPlayer.player).getDataSource());
    }

    @Test
    public void aSongNoLongerThereRingsTheBundledRingtone() throws Exception {
        Song song = new Song();
        song.setPath("/sdcard/Music/gone.mp3");
        // Setting this path as a data source now throws IOException, which stands for a file that
        // is no longer there.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/gone.mp3"), new IOException("gone"));
        list(add(60, 0), song);
        ring();
        assertEquals(R.raw.in_call_alarm, shadowOf(MusicPlayer.player).getSourceResId());
    }

    // Each player made and the thread that made it; the first waits up to 2 s for until.
    private final List<MediaPlayer> made = new CopyOnWriteArrayList<>();
    /**
     * Both lists are written from the thread that creates a player and read from the test thread,
     * hence the copy-on-write lists.
     */
    private final List<Thread> makers = new CopyOnWriteArrayList<>();

    private void holdMaking(final BooleanSupplier until) {
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                made.add(player);
                makers.add(Thread.currentThread());
                // Each pause is 10 ms, and 200 of them make the 2 s cap. The loop runs only while
                // exactly one player exists, so creating a second player also releases the first,
                // and later players are never held.
                for (int i = 0; i < 200 && made.size() == 1 && !until.getAsBoolean(); i++) {
                    LockSupport.parkNanos(10000000);
                }
            }
        });
    }

    @Test
    public void dismissWhileTheSoundLoadsLeavesNoPlayerSoTheNextAlarmRings() throws Exception {
        final AtomicBoolean dismissed = new AtomicBoolean();
        // The first player's creation is held until the dismiss flag is set, so dismiss lands
        // while the sound is still loading.
        holdMaking(dismissed::get);
        add(60, 0);
        AlarmAlertFullScreen screen = alert();
        // Waits until a creating thread has entered the listener, which shows that loading is in
        // progress.
        for (int i = 0; i < 1000 && makers.isEmpty(); i++) Thread.sleep(10);
        screen.findViewById(R.id.dismiss).performClick();
        // The flag is set only after the click, so the held creation resumes after dismiss has
        // been handled.
        dismissed.set(true);
        // Joining the creating thread lets its remaining work finish before the player is checked.
        makers.get(0).join();
        assertNull(MusicPlayer.player);
        // Removes the hook, so the next alarm's player is created without any hold.
        ShadowMediaPlayer.setCreateListener(null);
        add(60, 0);
        // The second alarm must still reach playing, which shows the abandoned load blocked
        // nothing.
        ring();
    }

    @Test
    public void twoSongsStartedAtOnceLeaveOnePlayerThatAStopSilences() throws Exception {
        // The first creation is held while the second player is being made and started.
        holdMaking(() -> made.size() == 2 && shadowOf(made.get(1)).getState() == ShadowMediaPlayer.State.STARTED);
        // The static stopped flag is set by hand around the direct calls: false before the two
        // plays and true before stopPlayer.
        MusicPlayer.stopped = false;
        MusicPlayer.playMusicFile(app, "/sdcard/Music/a.mp3");
        MusicPlayer.playMusicFile(app, "/sdcard/Music/b.mp3");
        // Waits until both creating threads have registered, then joins them, so both players
        // exist before the stop.
        for (int i = 0; i < 1000 && makers.size() < 2; i++) Thread.sleep(10);
        for (Thread t : makers) t.join();
        MusicPlayer.stopped = true;
        MusicPlayer.stopPlayer();
        for (MediaPlayer p : made) {
            // Every player made is checked, not only the one left in MusicPlayer.player.
            assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
        }
    }

    @Test
    public void snoozeButtonSnoozesFiveMinutes() throws Exception {
        Alarm alarm = add(60, 0);
        AlarmAlertFullScreen screen = ring();
        screen.findViewById(R.id.snooze).performClick();
        assertSnoozed(screen, alarm);
    }

    @Test
    public void volumeKeySnoozesWhenPreferenceIsOne() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("volume_button_setting", "1").commit();
        Alarm alarm = add(60, 0);
        AlarmAlertFullScreen screen = ring();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertSnoozed(screen, alarm);
    }

    private void assertSnoozed(AlarmAlertFullScreen screen, Alarm alarm) {
        // now is taken after the snooze was set. Five minutes is 300000 ms, so the window
        // (now+290000, now+300000] allows up to 10 s between scheduling and this check.
        long now = System.currentTimeMillis();
        assertTrue(screen.isFinishing());
        assertNull(MusicPlayer.player);
        assertNotNull(nm.getNotification(alarm.id));
        assertEquals(app.getString(R.string.alarm_alert_snooze_set, 5),
                ShadowToast.getTextOfLatestToast());
        assertTrue(next() > now + 290000 && next() <= now + 300000);
    }

    @Test
    public void dismissAfterSnoozeComesBackStopsEverything() throws Exception {
        // 0x7f repeats on every day, so the alarm stays scheduled after it is dismissed.
        Alarm alarm = add(60, 0x7f);
        // The 5-minute snooze is due before the 60-minute alarm, so the second ring() fires the
        // snooze.
        ring().findViewById(R.id.snooze).performClick();
        AlarmAlertFullScreen screen = ring();
        screen.findViewById(R.id.dismiss).performClick();
        assertNull(MusicPlayer.player);
        assertNull(nm.getNotification(alarm.id));
        assertTrue(screen.isFinishing());
        // The snooze that rang is gone: the daily alarm is next, at its own time.
        assertTrue(next() > System.currentTimeMillis() + 3000000);
    }

    @Test
    public void notificationCancelsSnooze() throws Exception {
        Alarm alarm = add(60, 0);
        ring().findViewById(R.id.snooze).performClick();
        // Sending the snooze notification's content intent and idling runs the receiver that
        // handles it.
        nm.getNotification(alarm.id).contentIntent.send();
        shadowOf(getMainLooper()).idle();
        assertNull(nm.getNotification(alarm.id));
        // The one-shot alarm has already gone off and its snooze is cancelled, so nothing remains
        // scheduled.
        assertNull(am.peekNextScheduledAlarm());
    }

    @Test
    public void oneShotTurnsOffAndRepeatingMovesToNextDay() throws Exception {
        Alarm once = add(60, 0);
        // Gives the main screen an open list entry for this alarm, whose switch is then expected
        // to be off after dismissing.
        list(once, null);
        ring().findViewById(R.id.dismiss).performClick();
        assertFalse(Alarms.getAlarm(app.getContentResolver(), once.id).enabled);
        assertNull(am.peekNextScheduledAlarm());
        // Back on the main screen, its switch is off.
        RecyclerView rv = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rv_alarm);
        // An explicit measure and layout makes the RecyclerView create its child rows, so row 0
        // can be read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertFalse(((Switch) rv.getChildAt(0).findViewById(R.id.sw_open)).isChecked());
        // Set for this very minute: it rings now and is next due tomorrow.
        Alarm daily = add(0, 0x7f);
        long first = next();
        ring();
        assertTrue(Alarms.getAlarm(app.getContentResolver(), daily.id).enabled);
        assertEquals(first, next());
        // 23 × 3600000 ms is 23 hours. Because seconds are dropped, this minute's trigger is
        // already due, so the next one is about a day away.
        assertTrue(first > System.currentTimeMillis() + 23 * 3600000L);
    }

    // Rules: a snooze overrides the schedule; only an alarm added before it drops it.
    @Test
    public void snoozeWinsUntilAnEarlierAlarmIsAdded() {
        Alarm alarm = add(60, 0);
        // The snooze at 120 minutes is later than the alarm's own 60 minutes, yet the schedule
        // follows it.
        long snooze = System.currentTimeMillis() + 120 * 60000L;
        Alarms.setSnooze(app, alarm.id, snooze);
        assertEquals(snooze, next());
        // An alarm due at 180 minutes, after the snooze, keeps the snooze in place.
        add(180, 0);
        assertEquals(snooze, next());
        // An alarm due at 90 minutes comes before the 120-minute snooze, so the snooze is dropped
        // and the earliest alarm, due at 60, is next.
        add(90, 0);
        assertEquals(alarm.time, next());
    }

    @Test
    public void deletingOrDisablingTheSnoozedAlarmDropsTheSnooze() {
        Alarm first = add(60, 0);
        Alarm second = add(120, 0);
        Alarms.setSnooze(app, second.id, System.currentTimeMillis() + 600000);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(second.id, new Notification());
        Alarms.deleteAlarm(app, second.id);
        assertNull(nm.getNotification(second.id));
        assertEquals(first.time, next());
        Alarms.setSnooze(app, first.id, System.currentTimeMillis() + 600000);
        // The first alarm is both snoozed and the only one left, so disabling it should leave
        // nothing scheduled.
        Alarms.enableAlarm(app, first.id, false);
        assertNull(am.peekNextScheduledAlarm());
    }

    @Test
    public void cancelSnoozeOnlyClearsItsOwnAlarm() {
        Alarm alarm = add(60, 0);
        long snooze = System.currentTimeMillis() + 600000;
        Alarms.setSnooze(app, alarm.id, snooze);
        // The receiver is called directly. An id one above the snoozed alarm's must leave the
        // snooze untouched.
        new AlarmReceiver().onReceive(app,
                new Intent("cancel_snooze").putExtra("alarm_id", alarm.id + 1));
        assertEquals(snooze, next());
        new AlarmReceiver().onReceive(app,
                new Intent("cancel_snooze").putExtra("alarm_id", alarm.id));
        assertEquals(alarm.time, next());
    }
}
