package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

/**
 * Stand-in for the maker's IMFV122 reader: an INTERMAGNET minute mean (IMF 1.22) day file, 24
 * hourly blocks of a header line and 30 lines of two minutes each, in tenths (999999 missing).
 * The data type is the blocks' type letter (R, A or D).
 */
public class IMFV122 extends GeomagDataFormat {

    private static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";

    private IMFV122(String[] header, Samples samples) throws ParseException {
        super(header[0], "", 90.0 - parseInt(header[7].substring(0, 4), 1) / 10.0,
              parseInt(header[7].substring(4), 1) / 10.0, 99999.0, samples.codes(), header[5], "", "",
              samples.start(), 60000L, samples.grid(60000L));
    }

    /** @throws ParseException for a bad block header, a short block or a bad value */
    public static IMFV122 read(InputStream is) throws IOException, ParseException {
        List<String> lines = readLines(is);
        Samples samples = new Samples("");
        String[] first = null;
        for (int line_no = 1; line_no <= lines.size(); line_no++) {
            String[] header = lines.get(line_no - 1).trim().split("\\s+");
            if (header[0].isEmpty()) continue;
            int month = header.length >= 8 && header[1].length() == 7 ? MONTHS.indexOf(header[1].substring(0, 3).toUpperCase()) : -1;
            if (month < 0 || month % 3 != 0 || header[4].length() != 4 || header[7].length() != 9)
                throw new ParseException("Line " + line_no + ": bad IMF block header", line_no);
            if (first == null) first = header;
            long start = dayStart("", parseInt(header[1].substring(5), line_no), month / 3 + 1,
                                  parseInt(header[1].substring(3, 5), line_no), line_no)
                + parseInt(header[3], line_no) * 3600000L;
            for (int row = 0; row < 30; row++) {
                String[] values = ++line_no > lines.size() ? new String[0] : lines.get(line_no - 1).trim().split("\\s+");
                if (values.length != 8) throw new ParseException("Line " + line_no + ": IMF data line needs 8 values", line_no);
                for (int count = 0; count < 8; count++)
                    samples.put(start + (row * 2 + count / 4) * 60000L, header[4].charAt(count % 4),
                                fromTenths(parseInt(values[count], line_no)));
            }
        }
        if (first == null) throw new ParseException("No IMF blocks", 0);
        return new IMFV122(first, samples);
    }
}
