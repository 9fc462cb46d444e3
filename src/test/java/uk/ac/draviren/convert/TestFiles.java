/*
 * Writes the small input files the tests read, one writer per format, each returning the File it
 * saved. Names and dates go through format, which uses English month names in GMT and upper case,
 * so names and contents do not depend on the machine's zone or locale. Every data value comes from
 * tenths, so a test can work out any sample it later reads back. write stores byte arrays as they
 * are and anything else as US-ASCII text.
 */
package uk.ac.draviren.convert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.function.IntToDoubleFunction;

import bgs.geophys.library.Data.GeomagDataFilename.Interval;
import bgs.geophys.library.Data.Iaga2002;
import bgs.geophys.library.Data.Iaga2002Filename;
import bgs.geophys.library.Misc.DateUtils;

/**
 * Small input files for the tests, named as their formats name them, starting at midnight GMT.
 * Elements are XYZF; element e of sample i (from the file's start) is tenths(e, i) tenths of nT
 * (WDC hourly: tenths(e, i) / 10 whole nT).
 */
public class TestFiles {

    /**
     * Milliseconds in a day, 24 × 3600 × 1000.
     */
    public static final long DAY = 86400000L;

    /** Midnight GMT, month 1-12 */
    public static Date date(int year, int month, int day) {
        // Epoch day times DAY is midnight UTC; for example, 2009-01-01 is epoch day 14245, which
        // gives 1230768000000 ms.
        return new Date(LocalDate.of(year, month, day).toEpochDay() * DAY);
    }

    public static int tenths(int element, int i) {
        // Each element keeps to its own band of 100000 because i % 5000 stays below 5000: X of
        // sample 3 is 100003, and F of sample 5001 is 400001.
        return (element + 1) * 100000 + i % 5000;
    }

    private static String format(String pattern, long time) {
        // English month names keep "MMM" fields such as JAN the same on any machine; callers
        // lower-case the result where a format wants lower case.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(DateUtils.gmtTimeZone);
        return format.format(new Date(time)).toUpperCase();
    }

    private static File write(File dir, String name, Object text) throws IOException {
        File file = new File(dir, name);
        // Byte arrays are written unchanged; any other object is written through toString as
        // US-ASCII.
        Files.write(file.toPath(), text instanceof byte[] ? (byte[]) text : text.toString().getBytes("US-ASCII"));
        return file;
    }

    /** IAGA-2002 file of n samples period_ms apart; type letter v, p, q or d */
    public static File iaga2002(File dir, String code, Date start, char type, long period_ms, int n) throws IOException {
        double[][] data = new double[4][n];
        // i / n is the element and i % n the sample; dividing by 10 gives nT. With n = 48 and i =
        // 50 this is element 1, sample 2: 200002 / 10 = 20000.2.
        for (int i = 0; i < n * 4; i++) data[i / n][i % n] = tenths(i / n, i % n) / 10.0;
        return iaga2002(dir, code, start, type, period_ms, "XYZF", data);
    }

    /** Definitive ESK IAGA-2002 file of n samples period_s apart from a day (yyyy-MM-dd), each element a function of the sample */
    public static File iaga2002(File dir, String day, int period_s, String codes, int n, IntToDoubleFunction... values) throws IOException {
        double[][] data = new double[4][n];
        // The same layout, with values taken from one function per element, so values must hold at
        // least four functions or the index runs past its end.
        for (int i = 0; i < n * 4; i++) data[i / n][i % n] = values[i / n].applyAsDouble(i % n);
        return iaga2002(dir, "ESK", new Date(LocalDate.parse(day).toEpochDay() * DAY), 'd', period_s * 1000L, codes, data);
    }

    private static File iaga2002(File dir, String code, Date start, char type, long period_ms, String codes, double[][] data) throws IOException {
        // The type letter's position in "vpqd" picks the data type; any other letter gives index
        // -1 and an ArrayIndexOutOfBoundsException.
        String data_type = new String[] {"Variation", "Provisional", "Quasi-definitive", "Definitive"}["vpqd".indexOf(type)];
        // Maps the period to an index in Interval.values(): 1000 gives 0, 60000 gives 1, 3600000
        // gives 2, and 86400000 gives 3.
        int interval = period_ms < 60000 ? 0 : period_ms < 3600000 ? 1 : period_ms < DAY ? 2 : 3;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The header values are fixed. The file is built in memory and then saved under the name
        // Iaga2002Filename makes.
        new Iaga2002(code, code, 55.3, 356.8, 245, codes, data_type, "BGS", "HDZF", start, period_ms, data).write(os);
        return write(dir, Iaga2002Filename.makeFilename(code, start, type, Interval.values()[interval]), os.toByteArray());
    }

    /** IAF file of n_days day records */
    public static File iaf(File dir, String code, Date start, int n_days) throws IOException {
        // 23552 bytes per day record, which is 5888 little-endian 4-byte words.
        ByteBuffer buffer = ByteBuffer.allocate(n_days * 23552).order(ByteOrder.LITTLE_ENDIAN);
        for (int day = 0; day < n_days; day++) {
            buffer.put(String.format("%-4s", code).getBytes("US-ASCII"));
            // Year and day of year as one int; for JAN1 this is 2009001.
            buffer.putInt(Integer.parseInt(format("yyyyDDD", start.getTime() + day * DAY)));
            buffer.putInt(34700).putInt(356800).putInt(245).put("XYZF".getBytes("US-ASCII"));
            // Leaves 40 zero bytes, which brings the header to 64 bytes, or 16 words.
            buffer.position(buffer.position() + 40);
            // 5760 = 4 elements × 1440 minutes, element by element. The sample index runs on
            // across days, so day 1, minute 0 of X is tenths(0, 1440) = 101440.
            for (int i = 0; i < 5760; i++) buffer.putInt(tenths(i / 1440, day * 1440 + i % 1440));
            // Words 5776 to 5887 end the record: 100 words of 999999, then 8 of 999, then 4 of 0.
            for (int word = 5776; word < 5888; word++) buffer.putInt(word < 5876 ? 999999 : word < 5884 ? 999 : 0);
        }
        // One file named from the start month, such as esk09jan.bin, however many days it holds.
        return write(dir, (code + format("yyMMM", start.getTime()) + ".bin").toLowerCase(), buffer.array());
    }

    /** IMF day file; type letter R, A or D */
    public static File imf(File dir, String code, Date day, char type) throws IOException {
        StringBuilder text = new StringBuilder();
        // Each pass writes two minutes, i and i + 1, and every 60 minutes a block header comes
        // first, giving 24 blocks.
        for (int i = 0; i < 1440; i += 2) {
            if (i % 60 == 0)
                text.append(String.format("%s %s %02d XYZF %c GIN 034703568 000000 RRRRRRRRRRRR\n", code,
                                          format("MMMddyy DDD", day.getTime()), i / 60, type));
            for (int k = 0; k < 8; k++)
                text.append(String.format(k % 4 < 3 ? "%7d " : k < 4 ? "%6d  " : "%6d\n", tenths(k % 4, i + k / 4)));
        }
        // Named like JAN0109.ESK.
        return write(dir, format("MMMddyy", day.getTime()) + "." + code, text);
    }

    /** WDC hourly file of n_days days, base (e + 1) * 100 */
    public static File wdcHour(File dir, String code, Date start, int n_days) throws IOException {
        StringBuilder text = new StringBuilder();
        // Four lines per day: day / 4 is the day and day % 4 the element.
        for (int day = 0; day < n_days * 4; day++) {
            long time = start.getTime() + day / 4 * DAY;
            int e = day % 4;
            text.append(String.format("%s%s%c%s    %s%4d", code, format("yyMM", time), "XYZF".charAt(e),
                                      format("dd", time), format("yyyy", time).substring(0, 2), (e + 1) * 100));
            // 25 values, where hour % 24 makes the last one repeat hour 0. Each value is whole nT
            // less (e + 1) × 10000. For X of day 2 at 23:00, sample 71: 100071 / 10 − 10000 = 7.
            for (int hour = 0; hour < 25; hour++)
                text.append(String.format("%4d", tenths(e, day / 4 * 24 + hour % 24) / 10 - (e + 1) * 10000));
            text.append('\n');
        }
        // One file per start year, such as esk2009.wdc.
        return write(dir, (code + format("yyyy", start.getTime()) + ".wdc").toLowerCase(), text);
    }

    /** WDC minute file of n_days days */
    public static File wdcMinute(File dir, String code, Date start, int n_days) throws IOException {
        StringBuilder text = new StringBuilder();
        // One step per hour, writing an XYZF line for each.
        for (int i = 0; i < n_days * 1440; i += 60) {
            long time = start.getTime() + i * 60000L;
            for (int e = 0; e < 4; e++) {
                text.append(String.format("%s%c%s%s %s     ", format("yyMMdd", time), "XYZF".charAt(e), format("HH", time),
                                          code, format("yyyy", time).substring(0, 2)));
                // 61 values, where minute % 60 makes the last one repeat minute 0.
                for (int minute = 0; minute < 61; minute++) text.append(String.format("%6d", tenths(e, i + minute % 60)));
                text.append('\n');
            }
        }
        // One file per start month, such as esk200901.wdc.
        return write(dir, (code + format("yyyyMM", start.getTime()) + ".wdc").toLowerCase(), text);
    }

    /** K index file of n_days days, K = day % 10 */
    public static File dka(File dir, String code, Date start, int n_days) throws IOException {
        StringBuilder text = new StringBuilder(code + "  K INDICES\nK9 LIMIT 500\n\n");
        for (int day = 0; day < n_days; day++)
            text.append(format("dd-MMM-yy  DDD", start.getTime() + day * DAY) + String.format("%3d", day % 10).repeat(8)
                        + String.format("%4d\n", day % 10 * 8));
        // Named from the two-digit start year, such as esk09k.dka.
        return write(dir, (code + format("yy", start.getTime()) + "k.dka").toLowerCase(), text);
    }
}
