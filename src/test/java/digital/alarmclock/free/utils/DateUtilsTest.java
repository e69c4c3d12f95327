/*
 * Pins the date helpers of DateUtils against text built here with SimpleDateFormat or Calendar, or
 * against fixed strings for the Chinese labels. now formats the current moment for a pattern and
 * zone at the time it is called, so the comparisons assume the minute doesn't change between it
 * and the call under test. Parsing and formatting are checked as round trips, so a change to one
 * format table shows in both directions.
 */
package digital.alarmclock.free.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static String now(String pattern, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date());
    }

    @Test
    public void formatDateTimeGivesTimeOrDateAndTimeInTheZone() {
        assertEquals(now("HH:mm", "Asia/Tokyo"), DateUtils.formatDateTime("Asia/Tokyo", 1));
        assertEquals(now("MM-dd HH:mm", "America/New_York"), DateUtils.formatDateTime("America/New_York", 2));
        // A type with no format gives an empty string rather than an error.
        assertEquals("", DateUtils.formatDateTime("Asia/Tokyo", 3));
        // TimeZone.getTimeZone turns an unknown ID into GMT, and the expected value assumes
        // DateUtils does the same.
        assertEquals(now("HH:mm", "GMT"), DateUtils.formatDateTime("Nowhere/City", 1));
    }

    @Test
    public void describeTimeDifferenceSaysFasterOrSlowerInHours() {
        // The text describes the second zone against the first: UTC is 8 hours behind Shanghai, so
        // it is 慢 (slower), and swapping the arguments gives 快.
        assertEquals("慢8.0小时", DateUtils.describeTimeDifference("Asia/Shanghai", "UTC"));
        assertEquals("快8.0小时", DateUtils.describeTimeDifference("UTC", "Asia/Shanghai"));
        // Half-hour zones keep the fraction: Kolkata is UTC+5:30, which gives 5.5.
        assertEquals("慢5.5小时", DateUtils.describeTimeDifference("Asia/Kolkata", "UTC"));
        // No difference still counts as 慢.
        assertEquals("慢0.0小时", DateUtils.describeTimeDifference("UTC", "UTC"));
    }

    @Test
    public void formatGmtOffsetFullAndSimpleForms() {
        // 19800000 ms is 5.5 hours, shown as +5:30 in the full form, while the simple form keeps
        // only the whole hours, +5.
        assertEquals("GMT +5:30", DateUtils.formatGmtOffset(new SimpleTimeZone(19800000, "a"), false));
        assertEquals("+5", DateUtils.formatGmtOffset(new SimpleTimeZone(19800000, "a"), true));
        // -12600000 ms is -3.5 hours, so the minutes follow the negative sign as 3:30.
        assertEquals("GMT -3:30", DateUtils.formatGmtOffset(new SimpleTimeZone(-12600000, "b"), false));
        // A zero offset still carries a plus sign.
        assertEquals("+0", DateUtils.formatGmtOffset(new SimpleTimeZone(0, "c"), true));
    }

    @Test
    public void parseAndFormatDateByType() {
        // Type 1 is date and time, 2 date only, 3 time only.
        Date d = DateUtils.parseDate("2020-03-01 10:11:12", 1);
        assertEquals("2020-03-01 10:11:12", DateUtils.formatDate(d, 1));
        assertEquals("2020-03-01", DateUtils.formatDate(d, 2));
        assertEquals("10:11:12", DateUtils.formatDate(d, 3));
        // An unknown type such as 9 falls back to the full date-and-time format, both when
        // formatting and when parsing.
        assertEquals("2020-03-01 10:11:12", DateUtils.formatDate(d, 9));
        assertEquals(d, DateUtils.parseDate("2020-03-01 10:11:12", 9));
        // A date parsed without a time is at midnight.
        assertEquals("2020-03-01 00:00:00", DateUtils.formatDate(DateUtils.parseDate("2020-03-01", 2), 1));
        assertEquals("10:11:12", DateUtils.formatDate(DateUtils.parseDate("10:11:12", 3), 3));
        // Text that doesn't fit the type gives null instead of throwing.
        assertNull(DateUtils.parseDate("2020-03-01", 1));
        assertNull(DateUtils.parseDate("bad", 3));
    }

    @Test
    public void getCurrentDateParts() {
        // Expected values use the default zone, the one getCurrentDate is expected to use.
        String zone = TimeZone.getDefault().getID();
        Calendar c = Calendar.getInstance();
        // A null separator gives "-".
        assertEquals(now("yyyy-MM-dd", zone), DateUtils.getCurrentDate("date", null));
        assertEquals(now("yyyy/MM", zone), DateUtils.getCurrentDate("dateNoDay", "/"));
        // beginDayOfMonth always shows day 01.
        assertEquals(now("yyyy.MM.01", zone), DateUtils.getCurrentDate("beginDayOfMonth", "."));
        // An empty separator also gives "-", as the expected yyyy-MM- shows; the last day comes
        // from Calendar, for example 29 in a leap February.
        assertEquals(now("yyyy-MM-", zone) + c.getActualMaximum(Calendar.DATE), DateUtils.getCurrentDate("endDayOfMonth", ""));
        // timeSimple ignores the separator.
        assertEquals(now("HH:mm", zone), DateUtils.getCurrentDate("timeSimple", "/"));
        // Calendar numbers the week from Sunday as 1.
        assertEquals(String.valueOf(c.get(Calendar.DAY_OF_WEEK)), DateUtils.getCurrentDate("week", "-"));
        // Seconds move too fast for an exact match, so only the shape is checked.
        assertTrue(DateUtils.getCurrentDate("dateTime", "-").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // An unknown kind gives an empty string.
        assertEquals("", DateUtils.getCurrentDate("century", "-"));
    }

    @Test
    public void getHoursBetweenCountsWholeDaysPlusOne() {
        Date a = DateUtils.parseDate("2020-03-01 23:00:00", 1);
        Date b = DateUtils.parseDate("2020-03-02 01:00:00", 1);
        // The expected values are the calendar days between the dates times 24, plus 1, and the
        // clock times don't count: 23:00 to 01:00 the next day is 1 day, giving 25; the same
        // moment gives 1; backwards gives -23.
        assertEquals(25, DateUtils.getHoursBetween(a, b));
        assertEquals(1, DateUtils.getHoursBetween(a, a));
        assertEquals(-23, DateUtils.getHoursBetween(b, a));
    }

    @Test
    public void formatRepeatDaysListsDaysOrNumbers() {
        // Bit 0 is Monday, so 5 (binary 101) sets Monday and Wednesday, and bit 6, 64, is Sunday;
        // style 0 names the days, style 1 gives their numbers.
        assertEquals("周一,周三", DateUtils.formatRepeatDays(5, 0));
        assertEquals("1,3", DateUtils.formatRepeatDays(5, 1));
        assertEquals("周日", DateUtils.formatRepeatDays(64, 0));
        // A mask of 0 lists all seven days, in both names and numbers.
        assertEquals("周一,周二,周三,周四,周五,周六,周日", DateUtils.formatRepeatDays(0, 0));
        assertEquals("1,2,3,4,5,6,7", DateUtils.formatRepeatDays(0, 2));
    }
}
