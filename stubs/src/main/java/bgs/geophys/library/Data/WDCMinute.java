package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * Stand-in for the maker's WDCMinute reader.
 */
public class WDCMinute extends GeomagDataFormat {

    public static WDCMinute read(InputStream is) throws IOException, ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
