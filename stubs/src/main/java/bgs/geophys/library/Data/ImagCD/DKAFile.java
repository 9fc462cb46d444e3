package bgs.geophys.library.Data.ImagCD;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

/**
 * Stand-in for the maker's K index (DKA) file reader.
 */
public class DKAFile {

    public DKAFile(File file) throws IOException, ParseException {
        throw new UnsupportedOperationException("reading issue");
    }

    public int getNDays() { throw new UnsupportedOperationException("reading issue"); }
    public DKADay getDay(int index) { throw new UnsupportedOperationException("reading issue"); }
    public String getStationCode() { throw new UnsupportedOperationException("reading issue"); }
}
