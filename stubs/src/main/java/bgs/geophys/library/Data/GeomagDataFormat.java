package bgs.geophys.library.Data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import bgs.geophys.library.Misc.DateUtils;

/**
 * Stand-in for the maker's geomagnetic data format base class: the header values and samples of
 * one data file. Samples are four elements at a fixed period from the start date, in nT and
 * minutes of arc; 99999.0 is missing and 88888.0 not recorded. Missing header numbers are 99999.0
 * and missing header strings "".
 */
public abstract class GeomagDataFormat {

    /** The spacing of the samples */
    public enum IntervalType {SECOND, MINUTE, HOUR, DAY, MONTH, BAD_INTERVAL}

    private final String station_code;
    private final String station_name;
    private final double latitude;
    private final double longitude;
    private final double elevation;
    private final String comp_codes;
    private final String data_type;
    private final String institute_name;
    private final String sensor_orientation;
    private final Date start_date;
    private final long sample_period;
    private final double data[][];

    /**
     * @param comp_codes the four element letters, e.g. "XYZF", "HDZG"
     * @param sample_period_ms the spacing of the samples in milliseconds
     * @param data [4][n] samples, sample i at start_date + i * sample_period_ms
     */
    public GeomagDataFormat(String station_code, String station_name, double latitude,
                            double longitude, double elevation, String comp_codes,
                            String data_type, String institute_name, String sensor_orientation,
                            Date start_date, long sample_period_ms, double[][] data) {
        this.station_code = station_code;
        this.station_name = station_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.comp_codes = comp_codes;
        this.data_type = data_type;
        this.institute_name = institute_name;
        this.sensor_orientation = sensor_orientation;
        this.start_date = start_date;
        this.sample_period = sample_period_ms;
        this.data = data;
    }

    public Date getStartDate() { return start_date; }
    /** The time the samples cover, in milliseconds */
    public long getDuration() { return getDataSampleCount() * sample_period; }
    public String getStationCode() { return station_code; }
    public String getStationName() { return station_name; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getElevation() { return elevation; }
    public String getInstituteName() { return institute_name; }
    public String getSensorOrientation() { return sensor_orientation; }
    public String getDataType() { return data_type; }
    public String getComponentCodes() { return comp_codes; }
    /** The spacing of the samples, in milliseconds */
    public long getSamplePeriod() { return sample_period; }
    public int getDataSampleCount() { return data[0].length; }
    /** Sample index (from 0) of element 0..3 */
    public double getData(int element, int index) { return data[element][index]; }

    public IntervalType getIntervalTypeEnum() {
        if (sample_period == 1000L) return IntervalType.SECOND;
        if (sample_period == 60000L) return IntervalType.MINUTE;
        if (sample_period == 3600000L) return IntervalType.HOUR;
        if (sample_period == 86400000L) return IntervalType.DAY;
        return IntervalType.BAD_INTERVAL;
    }

    /** A file value in tenths (IAF, IMF, WDC minute) to nT or minutes: 999999 and 888888 are the markers */
    protected static double fromTenths(int value) {
        if (value == 999999) return 99999.0;
        if (value == 888888) return 88888.0;
        return value / 10.0;
    }

    /**
     * Start (ms, GMT) of a day, with the place in the file in the message when it is no date.
     * @param century the century digits ("20"), or blank to take 70-99 as 19yy and 00-69 as 20yy
     * @param month 1-12
     */
    public static long dayStart(String century, int yy, int month, int day, int line_no) throws ParseException {
        int year = century.trim().isEmpty() ? yy + (yy < 70 ? 2000 : 1900) : parseInt(century, line_no) * 100 + yy;
        GregorianCalendar calendar = new GregorianCalendar(DateUtils.gmtTimeZone);
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(year, month - 1, day);
        try {
            return calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new ParseException("Line " + line_no + ": bad date", line_no);
        }
    }

    /** The lines of a text file */
    protected static List<String> readLines(InputStream is) throws IOException {
        return new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1)).lines().collect(Collectors.toList());
    }

    /** Parses a whole number, with its place in the file in the message when it fails */
    protected static int parseInt(String text, int line_no) throws ParseException {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ParseException("Line " + line_no + ": bad number '" + text.trim() + "'", line_no);
        }
    }

    /**
     * The samples a reader gathers, by time and element letter, in any order. grid() lays them
     * out in time order at a fixed period, filling any gap with 99999.0.
     */
    protected static class Samples {
        private final TreeMap<Long, double[]> samples = new TreeMap<>();
        private String codes;

        /** @param codes the element letters known from a header, or "" to take them as they come */
        protected Samples(String codes) { this.codes = codes.toUpperCase(); }

        protected void put(long time, char element, double value) throws ParseException {
            int index = codes.indexOf(Character.toUpperCase(element));
            if (index < 0) {
                if (codes.length() >= 4)
                    throw new ParseException("More than four elements: " + codes + element, 0);
                codes += Character.toUpperCase(element);
                index = codes.length() - 1;
            }
            double[] values = samples.get(time);
            if (values == null) {
                values = new double[] {99999.0, 99999.0, 99999.0, 99999.0};
                samples.put(time, values);
            }
            values[index] = value;
        }

        protected boolean isEmpty() { return samples.isEmpty(); }
        protected Date start() { return new Date(samples.firstKey()); }
        /** The smallest time between two samples (ms), 0 for fewer than two */
        protected long span() {
            long span = 0, last = Long.MIN_VALUE;
            for (long time : samples.keySet()) {
                if (last != Long.MIN_VALUE && (span == 0 || time - last < span)) span = time - last;
                last = time;
            }
            return span;
        }
        /** The element letters, made up to four with F (all missing) */
        protected String codes() { return (codes + "FFFF").substring(0, 4); }

        protected double[][] grid(long period) throws ParseException {
            if (samples.isEmpty()) throw new ParseException("No data in file", 0);
            long start = samples.firstKey();
            int n = (int) ((samples.lastKey() - start) / period) + 1;
            double[][] data = new double[4][n];
            for (double[] row : data) Arrays.fill(row, 99999.0);
            for (Map.Entry<Long, double[]> entry : samples.entrySet()) {
                long offset = entry.getKey() - start;
                if (offset % period != 0)
                    throw new ParseException("Sample at " + new Date(entry.getKey()) + " is off the "
                                             + period + " ms spacing of the file", 0);
                for (int e = 0; e < 4; e++) data[e][(int) (offset / period)] = entry.getValue()[e];
            }
            return data;
        }
    }
}
