package bgs.geophys.library.Data;

import java.text.ParseException;

/**
 * Stand-in for the maker's Iaga2002Filename: recognises the name of a data file.
 */
public class Iaga2002Filename extends GeomagDataFilename {

    public Iaga2002Filename(String name) throws ParseException {
        throw new UnsupportedOperationException("reading issue");
    }

    public Interval getInterval() {
        throw new UnsupportedOperationException("reading issue");
    }
}
