package bgs.geophys.library.Data;

/**
 * Stand-in for the maker's base class of data file names.
 */
public abstract class GeomagDataFilename {

    /** The spacing of the samples that a file name says its file holds */
    public enum Interval {SECOND, MINUTE, HOUR, DAY, MONTH}
}
