package com.mitatia.framework.util;

import com.mitatia.framework.collections.CollectionException;
import com.mitatia.framework.collections.IObjectFactory;
import com.mitatia.framework.collections.QueuePool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Convenience class providing static methods for use with date (+time) objects. Contains methods for converting
 * between date objects and strings using pooled formatters.
 */
public class DateUtils {

    /**
     * Placeholder date to return when conversion failed.
     */
    protected static final Date kCouldNotConvertDate = new Date();

    /**
     * Placeholder string to return when conversion failed.
     */
    protected static final String kCouldNotConvertString = "date conversion failure";

    /**
     * The size of the formatter pool.
     */
    protected static final int kFormatterPoolSize = 10;

    /**
     * The pooled instances of date formatters.
     */
    protected static final QueuePool gFormatterPool = new QueuePool(kFormatterPoolSize, new IObjectFactory() {
        // Each formatter uses the JVM default locale and time zone at creation. DateFormat is not
        // thread-safe, so each formatter is held by one caller at a time through check-out and
        // check-in.
        @Override
        public Object newObject() throws CollectionException {
            return DateFormat.getDateTimeInstance();
        }
    });

    /**
     * Converts a formatted date to a string.
     * 
     * @param source
     *            A date object to convert.
     * @return A date string.
     */
    public static String dateToString(Date source) {
        DateFormat formatter = null;
        String dateString;
        try {
            formatter = getFormatter();
            dateString = formatter.format(source);
        } catch (CollectionException e) {
            dateString = kCouldNotConvertString;
        } finally {
            // Check-in runs in finally so that the formatter returns to the pool even if
            // formatting throws.
            gFormatterPool.checkIn(formatter);
        }
        return dateString;
    }

    /**
     * Converts a formatted data string to a date.
     * 
     * @param source
     *            A date string to convert.
     * @return A date object.
     */
    public static Date stringToDate(String source) {
        // Null or blank input returns null before the pool is touched.
        if (source == null || source.trim().length() == 0) {
            return null;
        }

        DateFormat formatter = null;
        Date date;
        try {
            formatter = getFormatter();
            date = formatter.parse(source);
        } catch (ParseException e) {
            // Unparseable text raises an exception. Pool failure instead returns the shared
            // placeholder date.
            throw new IllegalArgumentException("Couldn't format date [" + source + "]");
        } catch (CollectionException e) {
            date = kCouldNotConvertDate;
        } finally {
            gFormatterPool.checkIn(formatter);
        }
        return date;
    }

    /**
     * Gets a date formatter.
     * 
     * @return A date formatter instance.
     * @throws CollectionException
     *             If no formatter could be created.
     */
    protected static DateFormat getFormatter() throws CollectionException {
        DateFormat result = (DateFormat) gFormatterPool.checkOut();
        return result;
    }

    /**
     * get the date is the very start of day
     * 
     * @param midday
     * @return today start
     */
    public static Date dayStart(Date midday) {
        // The default time zone applies. The overload below takes an explicit zone.
        Calendar dayModifier = Calendar.getInstance();
        dayModifier.setTime(midday);
        dayModifier.set(Calendar.HOUR_OF_DAY, 0);
        dayModifier.set(Calendar.MINUTE, 0);
        dayModifier.set(Calendar.SECOND, 0);
        dayModifier.set(Calendar.MILLISECOND, 0);
        return dayModifier.getTime();
    }

    /**
     * get the date is the very start of day
     * 
     * @param midday
     * @param timeZoneId
     * @return today start
     */
    public static Date dayStart(Date midday, String timeZoneId) {
        // TimeZone.getTimeZone maps an unknown ID to GMT. That applies to every method here that
        // takes a zone ID.
        Calendar dayModifier = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        dayModifier.setTime(midday);
        dayModifier.set(Calendar.HOUR_OF_DAY, 0);
        dayModifier.set(Calendar.MINUTE, 0);
        dayModifier.set(Calendar.SECOND, 0);
        dayModifier.set(Calendar.MILLISECOND, 0);
        return dayModifier.getTime();
    }

    /**
     * get the date is the very end of day
     * 
     * @param midday
     * @param timeZoneId
     * @return today end
     */
    public static Date dayEnd(Date midday, String timeZoneId) {
        Calendar dayModifier = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        dayModifier.setTime(midday);
        // 23:59:59.999 is the last millisecond of that day in the given zone.
        dayModifier.set(Calendar.HOUR_OF_DAY, 23);
        dayModifier.set(Calendar.MINUTE, 59);
        dayModifier.set(Calendar.SECOND, 59);
        dayModifier.set(Calendar.MILLISECOND, 999);
        return dayModifier.getTime();
    }

    /**
     * Compare two days, returns true if they are on the same day, taking time zone into account.
     */
    public static boolean isSameDay(Date day1, Date day2, String timeZoneID) {
        // check dates equal
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Two dates count as the same day when their calendar dates match in this zone, regardless
        // of their times.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        String ds1 = sdf.format(day1);
        String ds2 = sdf.format(day2);
        if (ds1.equals(ds2)) {
            return true;
        }
        return false;
    }

    /**
     * Adds duration days in the default time zone, capped at maxEnd; for example start + 5 days
     * unless that is later than maxEnd. A negative duration returns maxEnd, which may be null.
     */
    public static Date calcEndDate(Date start, int duration, Date maxEnd) {
        Date result = null;
        if (duration >= 0) {
            Calendar calc = Calendar.getInstance();
            calc.setTime(start);
            calc.add(Calendar.DATE, duration);
            result = calc.getTime();
            if (maxEnd != null && result.compareTo(maxEnd) > 0) {
                result = maxEnd;
            }
        } else {
            result = maxEnd;
        }
        return result;
    }

    public static void main(String[] args) {
        System.out.println(dateToString(new Date()));
    }
}
