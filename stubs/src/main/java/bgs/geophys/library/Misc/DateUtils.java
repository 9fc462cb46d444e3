package bgs.geophys.library.Misc;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Stand-in for the maker's date utilities: the GMT time zone and the length of a year.
 */
public class DateUtils {

    /** The GMT time zone */
    public static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    /** Number of days in the given year (Gregorian calendar) */
    public static int daysInYear(int year) {
        return new GregorianCalendar(gmtTimeZone).isLeapYear(year) ? 366 : 365;
    }
}
