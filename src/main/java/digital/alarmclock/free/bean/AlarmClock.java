package digital.alarmclock.free.bean;

import java.io.Serializable;

/**
 * One saved alarm as the list shows it, kept in Hawk under "ALARM_CLOCK_LIST" and passed between
 * screens in Intent extras. id is the row id in AlarmProvider, time is "HH:mm", dayDesc the date
 * label ("周一 周三 ", "每天" or a today/tomorrow date), open whether the alarm is on.
 */
public class AlarmClock implements Serializable {
    private int id;
    private String time;
    private String dayDesc;
    private String remarks;
    private boolean open;
    private boolean openVibration;
    private Song song;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOpenVibration() {
        return openVibration;
    }

    public void setOpenVibration(boolean openVibration) {
        this.openVibration = openVibration;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
