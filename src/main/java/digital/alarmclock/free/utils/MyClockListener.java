/*
 * Told by MyClockView each second it ticks, with the time shown on the dial.
 */
package digital.alarmclock.free.utils;

public interface MyClockListener {
    void onTimeChanged(int hour, int minute, int second);
}
