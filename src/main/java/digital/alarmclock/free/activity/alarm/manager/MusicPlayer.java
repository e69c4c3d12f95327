package digital.alarmclock.free.activity.alarm.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import digital.alarmclock.free.R;
import digital.alarmclock.free.bean.AlarmClock;
import digital.alarmclock.free.bean.Song;
import digital.alarmclock.free.utils.HKey;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Static player shared by alarm playback and song preview. Each new play releases the previous
 * player, so only one sound plays at a time. Plays and stops hold the class lock in turn, so one
 * never works on the player under another.
 */
public class MusicPlayer {
    public static MediaPlayer player;
    public static volatile boolean stopped;
    private static Context context;
    private static Song currentSong;

    /**
     * Finds the song for alarmId in the Hawk list; with no match or no list, the bundled ringtone
     * plays. Nothing starts while stopped is true, so callers must reset it after a stop.
     */
    public static void playAlarmMusic(Context activity, int alarmId) {
        context = activity;
        currentSong = null;
        ArrayList<AlarmClock> alarmClocks = Hawk.get(HKey.ALARM_CLOCK_LIST);
        if (alarmClocks != null) {
            for (AlarmClock alarmClock : alarmClocks) {
                if (alarmClock == null) continue;
                if (alarmClock.getId() == alarmId) {
                    currentSong = alarmClock.getSong();
                    break;
                }
            }
        }
        if (!stopped) {
            stopped = false;
            new PlayLocalMusicThread();
        }
    }

    public static void playMusicFile(Context activity, String path) {
        context = activity;
        currentSong = null;
        if (!stopped) {
            stopped = false;
            new PlayLocalMusicThread(path);
        }
    }

    public static synchronized void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * The constructor starts its own thread, so creating an instance begins playback
     * asynchronously.
     */
    private static class PlayLocalMusicThread implements Runnable {
        private String path;

        public PlayLocalMusicThread() {
            new Thread(this).start();
        }

        public PlayLocalMusicThread(String path) {
            this.path = path;
            new Thread(this).start();
        }

        @Override
        public void run() {
            synchronized (MusicPlayer.class) {
                // Releases any earlier player before a new source is loaded.
                stopPlayer();
                if (TextUtils.isEmpty(path)) {
                    if (currentSong != null) {
                        path = currentSong.getPath();
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    try {
                        if (player == null) player = new MediaPlayer();
                        player.reset();
                        player.setDataSource(path);
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A song moved or deleted since it was chosen rings the bundled ringtone.
                        player.release();
                        player = MediaPlayer.create(context, R.raw.in_call_alarm);
                    }
                } else {
                    // No song chosen: fall back to the bundled ringtone
                    if (player == null)
                        player = MediaPlayer.create(context, R.raw.in_call_alarm);
                }
                player.setLooping(true);
                // stopped is checked again after prepare, so a stop requested meanwhile keeps
                // playback from starting.
                if (!stopped) {
                    player.start();
                }
            }
        }
    }
}
