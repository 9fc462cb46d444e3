package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * Stand-in for the maker's IMFV122 reader.
 */
public class IMFV122 extends GeomagDataFormat {

    public static IMFV122 read(InputStream is) throws IOException, ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
