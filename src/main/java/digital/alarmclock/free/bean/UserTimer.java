package digital.alarmclock.free.bean;

/**
 * One countdown preset, kept in Hawk under "TIMER_LIST". time is "HH:MM:SS"; the "+" entry has
 * id "-1" and an empty time. open marks the selected preset.
 */
public class UserTimer {
    private String id;
    private String name;
    private String time;
    private boolean open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
