package bgs.geophys.library.Data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bgs.geophys.library.Misc.DateUtils;

/**
 * Stand-in for the maker's base class of data file names, with the helpers the name classes
 * share.
 */
public abstract class GeomagDataFilename {

    /** The spacing of the samples that a file name says its file holds */
    public enum Interval {SECOND, MINUTE, HOUR, DAY, MONTH}

    /**
     * Matches a whole name against a pattern, ignoring case.
     * @throws ParseException naming the format when the name does not match
     */
    public static Matcher match(String regex, String name, String format_name) throws ParseException {
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(name);
        if (!matcher.matches()) throw new ParseException("Not " + format_name + " file name: " + name, 0);
        return matcher;
    }

    /** Formats a date in GMT, lower case (e.g. "09jan") */
    public static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(DateUtils.gmtTimeZone);
        return format.format(date).toLowerCase();
    }
}
