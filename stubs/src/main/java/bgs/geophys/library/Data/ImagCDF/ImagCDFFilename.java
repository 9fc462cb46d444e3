package bgs.geophys.library.Data.ImagCDF;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;

import bgs.geophys.library.Data.GeomagDataFilename;

/**
 * Stand-in for the maker's INTERMAGNET CDF file name: iaga + "_" + yyyy / yyyyMM / yyyyMMdd +
 * "_" + cadence (pt1s, pt1m, pt1h, p1d) + "_" + publication level 1-4 + ".cdf"
 * (e.g. "esk_200901_pt1s_4.cdf").
 */
public class ImagCDFFilename {

    /** The cadence of the vector data a file holds */
    public enum Interval {SECOND, MINUTE, HOUR, DAY}

    /** The time one file covers */
    public enum Coverage {YEAR, MONTH, DAY}

    private static final String[] CADENCES = {"pt1s", "pt1m", "pt1h", "p1d"};
    private final Interval cadence;

    /** @throws ParseException when the name is not an INTERMAGNET CDF file name */
    public ImagCDFFilename(String name) throws ParseException {
        Matcher matcher = GeomagDataFilename.match("[a-z]{3}_(\\d{4}|\\d{6}|\\d{8})_(pt1s|pt1m|pt1h|p1d)_[1-4]\\.cdf",
                                                   name, "an INTERMAGNET CDF");
        cadence = Interval.values()[Arrays.asList(CADENCES).indexOf(matcher.group(2).toLowerCase())];
    }

    /** The cadence the name gives */
    public Interval getCadence() { return cadence; }

    /**
     * Makes a lower case name.
     * @param start the start of the year, month or day the file covers
     * @param publication_level 1-4
     */
    public static String makeFilename(String iaga_code, Date start, Coverage coverage,
                                      Interval cadence, int publication_level) {
        String pattern = coverage == Coverage.YEAR ? "yyyy" : coverage == Coverage.MONTH ? "yyyyMM" : "yyyyMMdd";
        return iaga_code.toLowerCase() + "_" + GeomagDataFilename.format(pattern, start) + "_"
            + CADENCES[cadence.ordinal()] + "_" + publication_level + ".cdf";
    }
}
