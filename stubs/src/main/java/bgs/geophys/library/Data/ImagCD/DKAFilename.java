package bgs.geophys.library.Data.ImagCD;

import java.text.ParseException;

import bgs.geophys.library.Data.GeomagDataFilename;

/**
 * Stand-in for the maker's DKAFilename: recognises the name of a K index file, iaga + yy +
 * "k.dka", one year a file (e.g. "esk09k.dka").
 */
public class DKAFilename {

    /** @throws ParseException when the name is not a K index file name */
    public DKAFilename(String name) throws ParseException {
        GeomagDataFilename.match("[a-z]{3}\\d{2}k\\.dka", name, "a K index (DKA)");
    }
}
