package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

/**
 * Stand-in for the maker's WDCHour reader: WDC hourly values, one 120-character line an element
 * a day. Value = base * 100 + tabular nT; D and I are base degrees * 60 + tabular tenths of
 * minutes / 10, in minutes; 9999 is missing. WDC files hold no data type (null).
 */
public class WDCHour extends GeomagDataFormat {

    private WDCHour(String code, Samples samples) throws ParseException {
        super(code, "", 99999.0, 99999.0, 99999.0, samples.codes(), null, "", "", samples.start(),
              3600000L, samples.grid(3600000L));
    }

    /** @throws ParseException for a short line or a bad date or value */
    public static WDCHour read(InputStream is) throws IOException, ParseException {
        List<String> lines = readLines(is);
        Samples samples = new Samples("");
        String code = null;
        for (int line_no = 1; line_no <= lines.size(); line_no++) {
            String line = lines.get(line_no - 1);
            if (line.trim().isEmpty()) continue;
            if (line.length() < 120) throw new ParseException("Line " + line_no + ": WDC hourly line is "
                                                              + line.length() + " characters, not 120", line_no);
            if (code == null) code = line.substring(0, 3).trim();
            char element = Character.toUpperCase(line.charAt(7));
            long start = dayStart(line.substring(14, 16), parseInt(line.substring(3, 5), line_no),
                                  parseInt(line.substring(5, 7), line_no), parseInt(line.substring(8, 10), line_no), line_no);
            int base = parseInt(line.substring(16, 20), line_no);
            for (int hour = 0; hour < 24; hour++) {
                int value = parseInt(line.substring(20 + hour * 4, 24 + hour * 4), line_no);
                samples.put(start + hour * 3600000L, element, value == 9999 ? 99999.0
                            : element == 'D' || element == 'I' ? base * 60 + value / 10.0 : base * 100 + value);
            }
        }
        if (code == null) throw new ParseException("No WDC hourly lines", 0);
        return new WDCHour(code, samples);
    }
}
