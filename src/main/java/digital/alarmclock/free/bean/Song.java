/*
 * A song the user can pick as an alarm's ringtone: its display name, its file path (none for the
 * default ringtone) and whether the picker is previewing it. Stored inside AlarmClock by Hawk.
 */
package digital.alarmclock.free.bean;

import java.io.Serializable;

public class Song implements Serializable {
    private String name;
    private String path;
    private boolean playing;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
