package bgs.geophys.library.Data.ImagCDF;

import java.text.ParseException;

/**
 * Stand-in for the maker's INTERMAGNET CDF file name.
 */
public class ImagCDFFilename {

    /** The cadence of the vector data a file holds */
    public enum Interval {SECOND, MINUTE, HOUR, DAY}

    public ImagCDFFilename(String name) throws ParseException {
        throw new UnsupportedOperationException("cdf issue");
    }

    public Interval getCadence() { throw new UnsupportedOperationException("cdf issue"); }
}
