/*
 * The top object of timezone.json: the list of cities under the key "string".
 */
package digital.alarmclock.free.bean;

import java.util.List;

public class TimeZoneRoot {
    private List<TimeZoneInfo> string;

    public List<TimeZoneInfo> getString() {
        return string;
    }
}
