/*
 * Static helpers for clock screens. They format the current time in a given zone, describe
 * raw-offset differences between zones, render GMT offsets, convert between strings and Date with
 * a few fixed patterns, read parts of the current local date, count hours between two days, and
 * turn a weekday bit mask into a readable list. None of them keep state; every SimpleDateFormat
 * and Calendar is created per call.
 */
package digital.alarmclock.free.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 判断获取格式化时间
     *
     * @param timeZoneID 时区ID
     * @param type       要获取的格式（1）时:分（2）月-日 时:分
     * @return 格式化后的时间
     */
    public static String formatDateTime(String timeZoneID, int type) {
        // Any type other than 1 or 2 returns this empty string.
        String formatDateTime = "";

        //获取当前时区对象
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneID);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown ID
        // yields GMT time instead of an error. The calendar holds the current instant, so the
        // fields read below are the present wall time in that zone.
        Calendar cal = Calendar.getInstance(timeZone);

        // Calendar.MONTH is zero-based, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        //1.时间
        if (type == 1) {
            // Each field is zero-padded to two digits: 9:05 becomes "09:05", and type 2 puts
            // month-day in front, e.g. "03-07 09:05".
            formatDateTime = (hour >= 10 ? "" : "0") + hour + ":" +
                    (min >= 10 ? "" : "0") + min;
        }
        //2.日期和时间
        if (type == 2) {
            formatDateTime = (month >= 10 ? "" : "0") + month + "-" +
                    (day >= 10 ? "" : "0") + day + " " +
                    (hour >= 10 ? "" : "0") + hour + ":" +
                    (min >= 10 ? "" : "0") + min;
        }

        return formatDateTime;
    }

    /**
     * 求两个时区的时差
     */
    public static String describeTimeDifference(String timeZoneID, String hostTimeZoneId) {
        //获取当前时区对象
        TimeZone currentTimeZone = TimeZone.getTimeZone(timeZoneID);
        // Only raw offsets are compared, so daylight saving shifts are not part of the result.
        TimeZone hostTimeZone = TimeZone.getTimeZone(hostTimeZoneId);
        //1.计算毫秒差
        long timeDiff = currentTimeZone.getRawOffset() - hostTimeZone.getRawOffset();
        //2.换算成小时差
        double hours = (double) timeDiff / (1000 * 60 * 60);
        //3.判断快慢
        String friendlyTimeDiff = "";
        // Example: a timeZoneID at +8h against a host at 0 gives timeDiff 28800000, hours 8.0 and
        // the text "慢8.0小时"; swapping them gives -8.0 and "快8.0小时". Because hours is a double, the
        // number always has a decimal part, e.g. 5.5 for a half-hour offset.
        if (hours < 0) {
            friendlyTimeDiff = "快";
        } else {
            friendlyTimeDiff = "慢";
        }
        //4.获取绝对值并显示
        friendlyTimeDiff += Math.abs(hours) + "小时";

        return friendlyTimeDiff;
    }

    /**
     * 格式化GMT的偏差
     *
     * @param timeZone     时区
     * @param isSimpleForm 是否需要简洁的格式
     * @return GMT +H:mm，简洁格式为 +H
     */
    public static String formatGmtOffset(TimeZone timeZone, boolean isSimpleForm) {
        String formattedGmtOffset;
        // Example +5:30 (19800000 ms): hours 5 and minutes 30, so the full form is "GMT +5:30" and
        // the simple form is "+5". For -3:30, integer division truncates toward zero to -3 while
        // minutes come from the absolute value, giving "GMT -3:30"; %+d always prints a sign, so
        // zero gives "+0".
        int rawOffset = timeZone.getRawOffset();
        //小时差
        long offsetHours = rawOffset / (60 * 60 * 1000);
        //分钟差
        long offsetMinutes = Math.abs(rawOffset) % (60 * 60 * 1000);
        offsetMinutes /= (60 * 1000);
        //需要简洁的格式
        if (isSimpleForm) {
            formattedGmtOffset = String.format(Locale.ENGLISH, "%+d",
                    offsetHours);
        } else {
            formattedGmtOffset = String.format(Locale.ENGLISH, "GMT %+d:%02d",
                    offsetHours, offsetMinutes);
        }
        return formattedGmtOffset;
    }
    /**
     * --------------------------------------------------------------------------------------------
     * 1、将字符串装换成时间
     *
     * @param date 时间字符串
     * @param dateType（1：年月日时分秒   2：年月日    3：时分秒）
     * @return 解析失败时返回null
     */
    public static Date parseDate(String date, int dateType) {
        String dateFormat = "";
        switch (dateType) {
            case 1:
                dateFormat = "yyyy-MM-dd HH:mm:ss";
                break;
            case 2:
                dateFormat = "yyyy-MM-dd";
                break;
            case 3:
                dateFormat = "HH:mm:ss";
                break;
            default:
                // Unknown codes fall back to the full date-time pattern instead of failing.
                dateFormat = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return parseDate(date, dateFormat);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 1、将字符串装换成时间
     *
     * @param date       时间字符串
     * @param dateFormat 格式
     * @return 解析失败时返回null
     */
    public static Date parseDate(String date, String dateFormat) {
        // Parses with the default locale and time zone; a ParseException is printed and turned
        // into a null return, so callers must check for null.
        SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat);
        try {
            return myFmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 2、将时间装换成字符串
     *
     * @param dateObj 时间
     * @param dateType（1：年月日时分秒   2：年月日    3：时分秒）
     */
    public static String formatDate(Date dateObj, int dateType) {
        String dateFormat = "";
        switch (dateType) {
            case 1:
                dateFormat = "yyyy-MM-dd HH:mm:ss";
                break;
            case 2:
                dateFormat = "yyyy-MM-dd";
                break;
            case 3:
                dateFormat = "HH:mm:ss";
                break;
            default:
                dateFormat = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return formatDate(dateObj, dateFormat);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 2、将时间装换成字符串
     *
     * @param dateObj    时间
     * @param dateFormat 格式
     */
    public static String formatDate(Date dateObj, String dateFormat) {
        SimpleDateFormat myFmt2 = new SimpleDateFormat(dateFormat);
        // Formats in the device's default time zone and locale.
        return myFmt2.format(dateObj);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 获取当前时间 格式：2008-09-20 10:11:12
     *
     * @param type      要获取的部分
     * @param connector 分隔符
     * @return 未知的type返回空字符串
     */
    public static String getCurrentDate(String type, String connector) {
        String date = "";
        // A null or empty connector becomes "-"; it separates only the date parts, while time
        // parts always use ":".
        if (TextUtils.isEmpty(connector)) {
            connector = "-";
        }
        // A single Calendar snapshot feeds every part, so combined forms such as dateTime all come
        // from the same instant.
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        String seconds = String.valueOf(c.get(Calendar.SECOND));
        // Month, day, hour, minute and second are padded to two digits; the year is not padded.
        if (month.length() < 2) {
            month = "0" + month;
        }
        if (day.length() < 2) {
            day = "0" + day;
        }
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        if (mins.length() < 2) {
            mins = "0" + mins;
        }
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }

        switch (type) {
            // 星期
            case "week":
                // Unpadded Calendar.DAY_OF_WEEK, in which Sunday is 1 and Saturday 7.
                date = c.get(Calendar.DAY_OF_WEEK) + "";
                break;
            // 年
            case "year":
                date = year;
                break;
            // 月
            case "month":
                date = month;
                break;
            // 日
            case "day":
                date = day;
                break;
            // 小时
            case "hour":
                date = hour;
                break;
            // 分
            case "minute":
                date = mins;
                break;
            // 秒
            case "second":
                date = seconds;
                break;
            // 年-月-日
            case "date":
                date = year + connector + month + connector + day;
                break;
            case "dateNoDay":
                date = year + connector + month;
                break;
            case "time":
                date = hour + ":" + mins + ":" + seconds;
                break;
            case "timeSimple":
                date = hour + ":" + mins;
                break;
            case "dateTime":
                date = year + connector + month + connector + day + " " + hour + ":" + mins + ":" + seconds;
                break;
            case "beginDayOfMonth":// 本月第一天
                date = year + connector + month + connector + "01";
                break;
            case "endDayOfMonth":// 本月最后一天
                // getActualMaximum gives the month's real length, e.g. 29 for February in a leap
                // year.
                date = year + connector + month + connector + c.getActualMaximum(Calendar.DATE);
                break;
            // Any type not listed returns the empty string.
            default:
                break;
        }
        return date;
    }


    /**
     * --------------------------------------------------------------------------------------------
     * 两个日期（均取当天零点）之间相差的小时数再加1
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public static int getHoursBetween(Date startDate, Date endDate) {
        int hours = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // Both dates are moved to local midnight first, so only the calendar days count; e.g. 1
        // March 23:00 to 2 March 01:00 gives 24 hours, and the +1 below makes 25.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(endDate);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        System.out.println("startDate" + startDate.getTime());
        System.out.println("endDate" + endDate.getTime());
        System.out.println("toCalendar" + calendar2.getTime().getTime());
        System.out.println("fromCalendar" + calendar.getTime().getTime());

        // The millisecond difference is truncated to whole hours before adding 1, so the same day
        // returns 1 and an end one day before the start returns -23.
        hours = (int) ((calendar2.getTime().getTime() - calendar.getTime().getTime()) / (1000 * 60 * 60)) + 1;
        return hours;
    }

    /**
     * 格式化重复标志
     *
     * @param repeatSign 每位代表一周中的一天，0表示每天
     * @param type       0：返回周几，其他：返回数字
     */
    public static String formatRepeatDays(int repeatSign, int type) {
        //重复的周几
        String reDetail = "";
        //重复的周数
        String reWeeks = "";

        // 0 means every day and is widened to 0x7F, all seven low bits set.
        if (repeatSign == 0) {
            repeatSign = 0x7F;
        }

        // Bit 0 is Monday, up through bit 6 for Sunday; each modulo test checks one bit, e.g. % 8
        // >= 4 checks bit 2. Example: 5 (binary 101) gives "周一,周三", or "1,3" when type is
        // non-zero.
        if (repeatSign % 2 == 1) {
            reDetail = "周一";
            reWeeks = "1";
        }
        if (repeatSign % 4 >= 2) {
            // The first day found starts both strings and later days are appended after a comma,
            // so there is no leading comma.
            if ("".equals(reDetail)) {
                reDetail = "周二";
                reWeeks = "2";
            } else {
                reDetail += ",周二";
                reWeeks += ",2";
            }
        }
        if (repeatSign % 8 >= 4) {
            if ("".equals(reDetail)) {
                reDetail = "周三";
                reWeeks = "3";
            } else {
                reDetail += ",周三";
                reWeeks += ",3";
            }
        }
        if (repeatSign % 16 >= 8) {
            if ("".equals(reDetail)) {
                reDetail = "周四";
                reWeeks = "4";
            } else {
                reDetail += ",周四";
                reWeeks += ",4";
            }
        }
        if (repeatSign % 32 >= 16) {
            if ("".equals(reDetail)) {
                reDetail = "周五";
                reWeeks = "5";
            } else {
                reDetail += ",周五";
                reWeeks += ",5";
            }
        }
        if (repeatSign % 64 >= 32) {
            if ("".equals(reDetail)) {
                reDetail = "周六";
                reWeeks = "6";
            } else {
                reDetail += ",周六";
                reWeeks += ",6";
            }
        }
        // Sunday is tested by division rather than modulo, so it is listed only when repeatSign /
        // 64 is exactly 1, i.e. values 64 to 127.
        if ((repeatSign / 64) == 1) {
            if ("".equals(reDetail)) {
                reDetail = "周日";
                reWeeks = "7";
            } else {
                reDetail += ",周日";
                reWeeks += ",7";
            }
        }

        //返回定义的格式
        if (type != 0) {
            // Both strings are built side by side, and type picks which one is returned.
            reDetail = reWeeks;
        }

        return reDetail;
    }
}
