/*
 * Parses and writes IAGA-2002 text files. read sorts lines by position: lines before the first
 * line starting with "DATE" are header pairs, split at column 24 and the last '|' and stored under
 * an upper-case label. The column line supplies the four element letters, each the last character
 * of a column name. Later lines are data, fed by time into a Samples collector. The period is the
 * smallest gap between sample times, or comes from the Data Interval Type header when there is
 * only one time, and the constructor then receives the samples laid out on that grid. write sends
 * header pairs padded to fixed widths, blanking header numbers of 99999.0, then the column line,
 * then one line per sample with date, day of year and four values to two decimals.
 */
package bgs.geophys.library.Data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bgs.geophys.library.Misc.DateUtils;

/**
 * Stand-in for the maker's Iaga2002 reader and writer: one IAGA-2002 text file (header lines,
 * the column line, then one line a sample).
 */
public class Iaga2002 extends GeomagDataFormat {

    private static final List<String> UNITS = Arrays.asList("second", "minute", "hour", "day");
    private static final long[] PERIODS = {1000L, 60000L, 3600000L, 86400000L};
    private static final Pattern INTERVAL = Pattern.compile("(\\d+)\\s*-?\\s*(second|minute|hour|day)", Pattern.CASE_INSENSITIVE);

    public Iaga2002(String station_code, String station_name, double latitude,
                    double longitude, double elevation, String comp_codes,
                    String data_type, String institute_name, String sensor_orientation,
                    Date start_date, long sample_period_ms, double[][] data) {
        super(station_code, station_name, latitude, longitude, elevation, comp_codes, data_type,
              institute_name, sensor_orientation, start_date, sample_period_ms, data);
    }

    /**
     * Reads an IAGA-2002 file. The element letters come from the column line, the sample period
     * from the spacing of the data lines (the Data Interval Type header for a single line).
     * @throws ParseException for a missing IAGA CODE header or column line, or a bad line
     */
    public static Iaga2002 read(InputStream is) throws IOException, ParseException {
        List<String> lines = readLines(is);
        Map<String, String> header = new HashMap<>();
        SimpleDateFormat date_format = dateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Samples samples = null;
        String codes = null;
        for (int line_no = 1; line_no <= lines.size(); line_no++) {
            String line = lines.get(line_no - 1);
            if (line.trim().isEmpty() || line.startsWith(" #")) continue;
            String[] fields = line.trim().split("\\s+");
            if (codes == null && line.startsWith("DATE")) {
                if (fields.length < 7) throw new ParseException("Line " + line_no + ": column line needs four elements", line_no);
                codes = "";
                for (int e = 3; e < 7; e++) codes += fields[e].charAt(fields[e].length() - 1);
                samples = new Samples(codes);
            } else if (codes == null) {
                int bar = line.lastIndexOf('|');
                if (line.length() < 25 || bar < 24) throw new ParseException("Line " + line_no + ": bad header line", line_no);
                header.put(line.substring(1, 24).trim().toUpperCase(), line.substring(24, bar).trim());
            } else {
                if (fields.length < 7) throw new ParseException("Line " + line_no + ": data line needs four values", line_no);
                Date date = date_format.parse(fields[0] + " " + fields[1], new ParsePosition(0));
                if (date == null) throw new ParseException("Line " + line_no + ": bad date/time", line_no);
                for (int e = 0; e < 4; e++) {
                    try {
                        samples.put(date.getTime(), codes.charAt(e), Double.parseDouble(fields[e + 3]));
                    } catch (NumberFormatException ex) {
                        throw new ParseException("Line " + line_no + ": bad value '" + fields[e + 3] + "'", line_no);
                    }
                }
            }
        }
        if (!header.containsKey("IAGA CODE")) throw new ParseException("Missing IAGA CODE header", 0);
        if (samples == null) throw new ParseException("Missing DATE column line", 0);
        if (samples.isEmpty()) throw new ParseException("No data lines", 0);
        long period = samples.span();
        if (period <= 0) period = headerPeriod(header.get("DATA INTERVAL TYPE"));
        return new Iaga2002(header.get("IAGA CODE"), header.getOrDefault("STATION NAME", ""),
                            number(header.get("GEODETIC LATITUDE")), number(header.get("GEODETIC LONGITUDE")),
                            number(header.get("ELEVATION")), samples.codes(), header.getOrDefault("DATA TYPE", ""),
                            header.getOrDefault("SOURCE OF DATA", ""), header.getOrDefault("SENSOR ORIENTATION", ""),
                            samples.start(), period, samples.grid(period));
    }

    /** Writes the file (FORMATS.md layout); the stream is flushed, not closed */
    public void write(OutputStream os) throws IOException {
        Writer writer = new OutputStreamWriter(os, StandardCharsets.US_ASCII);
        String code = getStationCode().toUpperCase();
        String[][] header = {{"Format", "IAGA-2002"}, {"Source of Data", getInstituteName()},
            {"Station Name", getStationName()}, {"IAGA CODE", code},
            {"Geodetic Latitude", text(getLatitude())}, {"Geodetic Longitude", text(getLongitude())},
            {"Elevation", text(getElevation())}, {"Reported", getComponentCodes()},
            {"Sensor Orientation", getSensorOrientation()}, {"Digital Sampling", ""},
            {"Data Interval Type", intervalText(getSamplePeriod())}, {"Data Type", getDataType()}};
        for (String[] pair : header)
            writer.write(String.format(" %-23s%-45s|\n", pair[0], pair[1] == null ? "" : pair[1]));
        StringBuilder columns = new StringBuilder("DATE       TIME         DOY     ");
        for (int e = 0; e < 4; e++)
            columns.append(String.format(e < 3 ? "%-10s" : "%s", code + getComponentCodes().charAt(e)));
        writer.write(String.format("%-69s|\n", columns));
        SimpleDateFormat date_format = dateFormat("yyyy-MM-dd HH:mm:ss.SSS DDD   ");
        for (int i = 0; i < getDataSampleCount(); i++) {
            writer.write(date_format.format(new Date(getStartDate().getTime() + i * getSamplePeriod())));
            for (int e = 0; e < 4; e++) writer.write(String.format(Locale.ROOT, "%10.2f", getData(e, i)));
            writer.write("\n");
        }
        writer.flush();
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(DateUtils.gmtTimeZone);
        format.setLenient(false);
        return format;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 99999.0;
        }
    }

    private static String text(double value) {
        return value == 99999.0 ? "" : BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String intervalText(long period) {
        for (int unit = 3; unit > 0; unit--)
            if (period % PERIODS[unit] == 0) return (period / PERIODS[unit]) + "-" + UNITS.get(unit);
        return (period / 1000) + "-second";
    }

    private static long headerPeriod(String text) throws ParseException {
        Matcher matcher = INTERVAL.matcher(text == null ? "" : text);
        if (!matcher.find()) throw new ParseException("Sample period unknown: one data line and no Data Interval Type", 0);
        return Long.parseLong(matcher.group(1)) * PERIODS[UNITS.indexOf(matcher.group(2).toLowerCase())];
    }
}
