/*
 * Runs one ringtone choice from start to finish against a fake media store. While storage
 * permission is denied, the editor's sound row shows a toast and opens nothing. Once permission is
 * granted, the row opens the song picker, which lists a default entry and then the provider's
 * songs. Tapping a song previews it, its name reaches the editor when the editor resumes, and Save
 * stores its path. Firing the scheduled alarm plays that file on the full-screen alert, while a
 * second alarm added later keeps the default sound.
 */
package digital.alarmclock.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.R;
import digital.alarmclock.free.activity.alarm.manager.AlarmAlertFullScreen;
import digital.alarmclock.free.activity.alarm.manager.MusicPlayer;
import digital.alarmclock.free.activity.alarm.manager.SelectMusicActivity;
import digital.alarmclock.free.bean.AlarmClock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Choosing a ringtone: the sound row asks for storage, lists the device's songs, previews and keeps
 * the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseRingtoneTest {
    /**
     * PATH is the file of the song with no title; it must be the file previewed, stored and rung.
     */
    static final String PATH = "/sdcard/b.mp3";

    /** Media store: a song with a title, one with only a file name. */
    public static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The fake ignores projection, selection and sort order and always returns these two
            // rows. The column names are MediaStore's title, display name and data columns, so
            // LocalMusicUtils finds them by name.
            MatrixCursor c = new MatrixCursor(new String[]{"title", "_display_name", "_data"});
            c.addRow(new Object[]{"晨曦", "a.mp3", "/sdcard/a.mp3"});
            // The null title makes the picker fall back to the display name, so this row is listed
            // as "鸟鸣.mp3".
            c.addRow(new Object[]{null, "鸟鸣.mp3", PATH});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void soundRowChoosesSongThatLaterRings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering under the "media" authority makes this provider answer queries on
        // MediaStore's audio URIs.
        Robolectric.buildContentProvider(Songs.class).create("media");
        // This gives ShadowMediaPlayer a 1000 ms clip with no preparation delay for PATH, so the
        // preview and the alert can both reach playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The editor starts with an empty alarm list, so the alarm saved later is at index 0.
        Intent in = new Intent(app, EditAlarmClockActivity.class).putExtra("ALARM_CLOCK_LIST_DATA_SOURCE", new ArrayList<AlarmClock>());
        ActivityController<EditAlarmClockActivity> editor = Robolectric.buildActivity(EditAlarmClockActivity.class, in).setup();
        EditAlarmClockActivity edit = editor.get();
        ShadowActivity shadowEdit = shadowOf(edit);

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ll_select_music).performClick();
        ShadowActivity.PermissionsRequest ask = shadowEdit.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        // Popping this recorded start empties the queue, so the later null check sees only what
        // the denial started.
        shadowEdit.getNextStartedActivity(); // the system's permission dialog
        // No dialog answers the request, so the denial is delivered by hand with the request's own
        // code.
        edit.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("我们需要读取存储的权限才能选择铃声", ShadowToast.getTextOfLatestToast());
        assertNull(shadowEdit.getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ll_select_music).performClick();
        Intent next = shadowEdit.getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), next.getComponent().getClassName());
        // The editor is paused and stopped as it would be behind the picker, so that
        // restart().resume() later is a valid lifecycle step.
        editor.pause().stop();
        ActivityController<SelectMusicActivity> pick = Robolectric.buildActivity(SelectMusicActivity.class, next).setup();
        // Idling the looper lets the picker finish any work it posted, so the list is filled
        // before its rows are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = pick.get().findViewById(R.id.rv_music);
        // There are three rows: the default entry at 0, then the two provider songs in query
        // order.
        assertEquals(3, rv.getChildCount());
        String[] names = {"默认铃声", "晨曦", "鸟鸣.mp3"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }

        // Row 2 is the song with no title, whose path is PATH.
        rv.getChildAt(2).findViewById(R.id.tv_name).performClick();
        awaitPlaying();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_play).getVisibility());
        // The choice reaches the editor when the user comes back to it.
        pick.pause();
        // This follows the order of a real back navigation: the picker pauses, the editor restarts
        // and resumes, and only then is the picker stopped and destroyed.
        editor.restart().resume();
        pick.stop().destroy();
        assertEquals("鸟鸣.mp3", ((TextView) edit.findViewById(R.id.tv_sound_name)).getText().toString());

        edit.findViewById(R.id.btn_save).performClick();
        // Hawk's "ALARM_CLOCK_LIST" holds the saved AlarmClock entries; the first one must carry
        // the chosen path.
        List<AlarmClock> saved = Hawk.get("ALARM_CLOCK_LIST");
        assertEquals(PATH, saved.get(0).getSong().getPath());

        // Sending the held PendingIntent stands in for the system firing the alarm. Idling the
        // looper lets its handling start the alert, and that started intent is then used to build
        // AlarmAlertFullScreen.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(AlarmAlertFullScreen.class, shadowOf(app).getNextStartedActivity()).setup();
        awaitPlaying();

        // A second alarm, added after that choice, starts on the default sound and keeps it.
        in.putExtra("ALARM_CLOCK_LIST_DATA_SOURCE", new ArrayList<>(saved));
        // Handing in a copy of the saved list makes the new alarm the entry at index 1.
        edit = Robolectric.buildActivity(EditAlarmClockActivity.class, in).setup().get();
        assertEquals("默认铃声", ((TextView) edit.findViewById(R.id.tv_sound_name)).getText().toString());
        edit.findViewById(R.id.btn_save).performClick();
        // A null song on the stored entry goes with the "默认铃声" label checked above.
        assertNull(((List<AlarmClock>) Hawk.get("ALARM_CLOCK_LIST")).get(1).getSong());
    }

    /** MusicPlayer plays on its own thread. */
    private static void awaitPlaying() throws InterruptedException {
        // Polls every 10 ms, up to 1000 times (about 10 seconds), until MusicPlayer.player exists
        // and reports playing. It then checks that the player's source is PATH, however the wait
        // ended.
        for (int i = 0; i < 1000 && (MusicPlayer.player == null || !MusicPlayer.player.isPlaying()); i++) {
            Thread.sleep(10);
        }
        assertEquals(DataSource.toDataSource(PATH), shadowOf(MusicPlayer.player).getDataSource());
    }
}
