package bgs.geophys.library.Data;

import java.text.ParseException;
import java.util.Date;
import java.util.regex.Matcher;

/**
 * Stand-in for the maker's Iaga2002Filename: recognises the name of an IAGA-2002 file
 * (iaga + yyyyMMdd / yyyyMM / yyyy + type letter + interval code + "." + interval code) and
 * makes such names.
 */
public class Iaga2002Filename extends GeomagDataFilename {

    private static final String CODES = "secminhorday";
    private final Interval interval;

    /** @throws ParseException when the name is not an IAGA-2002 file name */
    public Iaga2002Filename(String name) throws ParseException {
        Matcher matcher = match("[a-z]{3}(\\d{4,8})[vpqd](sec|min|hor|day)\\.(sec|min|hor|day)", name, "an IAGA-2002");
        String code = matcher.group(2).toLowerCase();
        interval = Interval.values()[CODES.indexOf(code) / 3];
        int date_length = interval == Interval.HOUR ? 6 : interval == Interval.DAY ? 4 : 8;
        if (!code.equalsIgnoreCase(matcher.group(3)) || matcher.group(1).length() != date_length)
            throw new ParseException("Not an IAGA-2002 file name: " + name, 0);
    }

    /** The sample spacing the name's interval code gives */
    public Interval getInterval() {
        return interval;
    }

    /**
     * Makes a lower case name: one day a file for SECOND and MINUTE, one month for HOUR, one
     * year for DAY.
     * @param type_letter v, p, q or d
     */
    public static String makeFilename(String iaga_code, Date date, char type_letter, Interval interval) {
        String pattern = interval == Interval.HOUR ? "yyyyMM" : interval == Interval.DAY ? "yyyy" : "yyyyMMdd";
        String code = CODES.substring(interval.ordinal() * 3, interval.ordinal() * 3 + 3);
        return (iaga_code + format(pattern, date) + type_letter + code + "." + code).toLowerCase();
    }
}
