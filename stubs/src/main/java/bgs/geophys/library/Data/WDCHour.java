package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * Stand-in for the maker's WDCHour reader.
 */
public class WDCHour extends GeomagDataFormat {

    public static WDCHour read(InputStream is) throws IOException, ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
