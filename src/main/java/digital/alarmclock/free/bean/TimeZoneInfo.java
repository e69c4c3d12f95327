/*
 * A city of the world clock, parsed from timezone.json and stored by Hawk under WORLD_CLOCK_LIST:
 * text[1] is its name, timeZone[1] its zone id; pinyin is the sort key, select marks a chosen
 * city and time holds the last formatted local time.
 */
package digital.alarmclock.free.bean;

import java.util.List;

public class TimeZoneInfo {
    private String msgId;
    private List<String> text;
    private List<TimeZone> timeZone;
    private String pinyin;
    private boolean select;
    private String time;

    public String getMsgId() {
        return msgId;
    }

    public List<String> getText() {
        return text;
    }

    public List<TimeZone> getTimeZone() {
        return timeZone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
