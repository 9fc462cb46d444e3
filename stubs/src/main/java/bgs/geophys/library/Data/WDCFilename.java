package bgs.geophys.library.Data;

import java.text.ParseException;

/**
 * Stand-in for the maker's WDCFilename: recognises the name of a data file.
 */
public class WDCFilename extends GeomagDataFilename {

    public WDCFilename(String name) throws ParseException {
        throw new UnsupportedOperationException("reading issue");
    }

    public Interval getInterval() {
        throw new UnsupportedOperationException("reading issue");
    }
}
