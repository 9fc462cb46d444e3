package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

/**
 * Stand-in for the maker's WDCHour reader.
 */
public class WDCHour extends GeomagDataFormat {

    public WDCHour(String station_code, String station_name, double latitude,
                    double longitude, double elevation, String comp_codes,
                    String data_type, String institute_name, String sensor_orientation,
                    java.util.Date start_date, long sample_period_ms, double[][] data) {
        super(station_code, station_name, latitude, longitude, elevation, comp_codes, data_type,
              institute_name, sensor_orientation, start_date, sample_period_ms, data);
    }

    public static WDCHour read(InputStream is) throws IOException, ParseException {
        throw new UnsupportedOperationException("reading issue");
    }
}
