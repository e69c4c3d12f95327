/*
 * One entry of a city's timeZone list in timezone.json; text holds the zone id (e.g.
 * "Europe/London") at index 1 of that list.
 */
package digital.alarmclock.free.bean;

public class TimeZone {
    private String text;

    public String getText() {
        return text;
    }
}
