package bgs.geophys.library.Data;

import java.text.ParseException;
import java.util.regex.Matcher;

/**
 * Stand-in for the maker's WDCFilename: recognises the name of a WDC file, iaga + yyyy +
 * ".wdc" for a year of hourly values, iaga + yyyyMM + ".wdc" for a month of minute values.
 */
public class WDCFilename extends GeomagDataFilename {

    private final Interval interval;

    /** @throws ParseException when the name is not a WDC file name */
    public WDCFilename(String name) throws ParseException {
        Matcher matcher = match("[a-z]{3}\\d{4}(0[1-9]|1[0-2])?\\.wdc", name, "a WDC");
        interval = matcher.group(1) == null ? Interval.HOUR : Interval.MINUTE;
    }

    /** HOUR for a year file, MINUTE for a month file */
    public Interval getInterval() {
        return interval;
    }
}
