package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * Stand-in for the maker's Iaga2002 reader.
 */
public class Iaga2002 extends GeomagDataFormat {

    public static Iaga2002 read(InputStream is) throws IOException, ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
