package bgs.geophys.library.Data;

import java.text.ParseException;

/**
 * Stand-in for the maker's IMFV122Filename: recognises the name of a data file.
 */
public class IMFV122Filename extends GeomagDataFilename {

    public IMFV122Filename(String name) throws ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
