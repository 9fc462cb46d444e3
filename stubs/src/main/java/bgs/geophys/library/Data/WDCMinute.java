package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

/**
 * Stand-in for the maker's WDCMinute reader: WDC minute values, one line an element an hour,
 * 60 values of 6 digits in tenths (999999 missing) then the hourly mean. WDC files hold no data
 * type (null).
 */
public class WDCMinute extends GeomagDataFormat {

    private WDCMinute(String code, Samples samples) throws ParseException {
        super(code, "", 99999.0, 99999.0, 99999.0, samples.codes(), null, "", "", samples.start(),
              60000L, samples.grid(60000L));
    }

    /** @throws ParseException for a short line or a bad date or value */
    public static WDCMinute read(InputStream is) throws IOException, ParseException {
        List<String> lines = readLines(is);
        Samples samples = new Samples("");
        String code = null;
        for (int line_no = 1; line_no <= lines.size(); line_no++) {
            String line = lines.get(line_no - 1);
            if (line.trim().isEmpty()) continue;
            if (line.length() < 380) throw new ParseException("Line " + line_no + ": WDC minute line is "
                                                              + line.length() + " characters, fewer than 380", line_no);
            if (code == null) code = line.substring(9, 12).trim();
            long start = dayStart(line.substring(13, 15), parseInt(line.substring(0, 2), line_no),
                                  parseInt(line.substring(2, 4), line_no), parseInt(line.substring(4, 6), line_no), line_no)
                + parseInt(line.substring(7, 9), line_no) * 3600000L;
            for (int minute = 0; minute < 60; minute++)
                samples.put(start + minute * 60000L, line.charAt(6),
                            fromTenths(parseInt(line.substring(20 + minute * 6, 26 + minute * 6), line_no)));
        }
        if (code == null) throw new ParseException("No WDC minute lines", 0);
        return new WDCMinute(code, samples);
    }
}
