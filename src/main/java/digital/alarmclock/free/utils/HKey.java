/*
 * Key names under which lists and settings are saved in Hawk storage; each value equals its
 * constant's name.
 */
package digital.alarmclock.free.utils;

public class HKey {
    //闹钟数据库
    public static final String ALARM_CLOCK_LIST  = "ALARM_CLOCK_LIST";
    //计时器数据库
    public static final String TIMER_LIST  = "TIMER_LIST";
    //世界时钟数据库
    public static final String WORLD_CLOCK_LIST  = "WORLD_CLOCK_LIST";
    //给的时间
    public static final String GIVE_TIME = "GIVE_TIME";

    //传感器的强度
    public static final String SENSOR_STRONG = "SENSOR_STRONG";
}
