package bgs.geophys.library.Data.ImagCD;

import java.text.ParseException;

/**
 * Stand-in for the maker's DKAFilename: recognises the name of a K index file.
 */
public class DKAFilename {

    public DKAFilename(String name) throws ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
