package bgs.geophys.library.Data;

import java.text.ParseException;

/**
 * Stand-in for the maker's ImagCDFilename: recognises the name of a data file.
 */
public class ImagCDFilename extends GeomagDataFilename {

    public ImagCDFilename(String name) throws ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
