package bgs.geophys.library.Data.ImagCD;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bgs.geophys.library.Data.GeomagDataFormat;

/**
 * Stand-in for the maker's K index (DKA) file reader: header lines (the first word of the first
 * is the IAGA code; a line holding "K9" gives the K9 limit after it), then one line a day,
 * "dd-MMM-yy  DDD  K1 ... K8  SK". Days count from 0.
 */
public class DKAFile {

    private static final Pattern DAY = Pattern.compile("\\s*(\\d{1,2})-([a-z]{3})-(\\d{2})\\s+\\d{1,3}((?:\\s+-?\\d+){8})\\s+\\d+\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern K9 = Pattern.compile("K9\\D*(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";

    private final List<DKADay> days = new ArrayList<>();
    private String station_code = "";
    private int k9_limit = -1;

    /** @throws ParseException for an empty file, a file with no days, or a bad line after the first day */
    public DKAFile(File file) throws IOException, ParseException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
        if (lines.isEmpty() || lines.get(0).trim().isEmpty()) throw new ParseException("Missing K index file header", 0);
        station_code = lines.get(0).trim().split("\\s+")[0].toUpperCase();
        for (int count = 0; count < lines.size(); count++) {
            String line = lines.get(count);
            Matcher matcher = DAY.matcher(line), k9 = K9.matcher(line);
            if (matcher.matches()) {
                days.add(day(matcher, count + 1));
            } else if (!days.isEmpty() && !line.trim().isEmpty()) {
                throw new ParseException("Line " + (count + 1) + ": bad K index day line", count + 1);
            } else if (k9_limit < 0 && k9.find()) {
                k9_limit = Integer.parseInt(k9.group(1));
            }
        }
        if (days.isEmpty()) throw new ParseException("No K index day lines", 0);
    }

    private static DKADay day(Matcher matcher, int line_no) throws ParseException {
        int month = MONTHS.indexOf(matcher.group(2).toUpperCase());
        int year = Integer.parseInt(matcher.group(3));
        String[] fields = matcher.group(4).trim().split("\\s+");
        int[] k_indices = new int[8];
        for (int count = 0; count < 8; count++) {
            k_indices[count] = Integer.parseInt(fields[count]);
            if ((k_indices[count] < 0 || k_indices[count] > 9) && k_indices[count] != 99) month = -1;
        }
        if (month < 0 || month % 3 != 0) throw new ParseException("Line " + line_no + ": bad K index day line", line_no);
        return new DKADay(new Date(GeomagDataFormat.dayStart("", year, month / 3 + 1, Integer.parseInt(matcher.group(1)), line_no)),
                          k_indices);
    }

    public int getNDays() { return days.size(); }
    public DKADay getDay(int index) { return days.get(index); }
    public String getStationCode() { return station_code; }
    /** The K9 limit in nT from the header, -1 when absent */
    public int getK9Limit() { return k9_limit; }
}
