package bgs.geophys.library.Data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Date;

/**
 * Stand-in for the maker's WDCMinute reader: WDC minute values, one line an element an hour,
 * 60 values of 6 digits in tenths of nT (D and I in tenths of minutes of arc) then the hourly
 * mean; 999999 is missing. WDC files hold no data type (null).
 */
public class WDCMinute extends GeomagDataFormat {

    public WDCMinute(String station_code, String station_name, double latitude,
                    double longitude, double elevation, String comp_codes,
                    String data_type, String institute_name, String sensor_orientation,
                    Date start_date, long sample_period_ms, double[][] data) {
        super(station_code, station_name, latitude, longitude, elevation, comp_codes, data_type,
              institute_name, sensor_orientation, start_date, sample_period_ms, data);
    }

    /** @throws ParseException for a short line or a bad date or value */
    public static WDCMinute read(InputStream is) throws IOException, ParseException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.US_ASCII));
        Samples samples = new Samples("");
        String code = null;
        String line;
        for (int line_no = 1; (line = reader.readLine()) != null; line_no++) {
            if (line.trim().isEmpty()) continue;
            if (line.length() < 380) throw new ParseException("Line " + line_no + ": WDC minute line is "
                                                              + line.length() + " characters, not 386", line_no);
            if (code == null) code = line.substring(9, 12).trim();
            long start = dayStart(line.substring(13, 15), parseInt(line.substring(0, 2), line_no),
                                  parseInt(line.substring(2, 4), line_no), parseInt(line.substring(4, 6), line_no), line_no)
                + parseInt(line.substring(7, 9), line_no) * 3600000L;
            for (int minute = 0; minute < 60; minute++)
                samples.put(start + minute * 60000L, line.charAt(6),
                            fromTenths(parseInt(line.substring(20 + minute * 6, 26 + minute * 6), line_no)));
        }
        if (code == null) throw new ParseException("No WDC minute lines", 0);
        return new WDCMinute(code, "", 99999.0, 99999.0, 99999.0, samples.codes(), null, "", "",
                             samples.start(), 60000L, samples.grid(60000L));
    }
}
