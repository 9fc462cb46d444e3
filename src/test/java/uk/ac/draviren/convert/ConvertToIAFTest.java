/*
 * Converts generated files to IAF with BatchMode and reads the monthly binary file back to check
 * stored values. IAF holds values in tenths as integers, so an input of 1023.0 is read back as
 * 10230 and a missing value as 999999. The tests cover minute data with hourly and daily means and
 * K indices, HDZ input turned into XYZ or kept, and one-second input that is refused.
 */
package uk.ac.draviren.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.ac.draviren.convert.ConvertToIAGA2002Test.batch;

import bgs.geophys.library.Data.ImagCD.ImagCDDataDay;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Batch conversions to IAF, run through BatchMode as gm_convert -b -f IAF runs them.
 */
public class ConvertToIAFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds "-b -q -f IAF", then the caller's options, then the input and output folders, and
     * requires exit code 0; a null from loadFromFile means the January 2009 file loaded.
     */
    private ImagCDFile convert(File in, String... options) throws Exception {
        File out = tmp.newFolder();
        // The extra 6 slots hold the four fixed arguments plus the two folders at the end.
        String[] args = new String[options.length + 6];
        System.arraycopy(new String[] {"-b", "-q", "-f", "IAF"}, 0, args, 0, 4);
        System.arraycopy(options, 0, args, 4, options.length);
        args[args.length - 2] = in.getPath();
        args[args.length - 1] = out.getPath();
        assertEquals(0, batch(args));
        ImagCDFile iaf = new ImagCDFile();
        assertNull(iaf.loadFromFile(new File(out, "esk09jan.bin")));
        return iaf;
    }

    @Test
    public void minuteDaysGiveMonthWithMeansAndKIndices() throws Exception {
        File in = tmp.newFolder("in");
        for (int day = 1; day <= 2; day++) {
            // X is 1000 + i/60 with integer division, so it rises by one each hour: minute 1439
            // gives 1023, stored as 10230.
            TestFiles.iaga2002(in, "2009-01-0" + day, 60, "XYZF", 1440, i -> 1000 + i / 60, i -> -20.5, i -> 45000, i -> 48000);
        }
        TestFiles.dka(in, "ESK", TestFiles.date(2009, 1, 1), 3);
        ImagCDFile iaf = convert(in);
        // The month file always has 31 days for January, although only the first two days have
        // minute data.
        assertEquals(31, iaf.getNDays());
        ImagCDDataDay day2 = iaf.getDataDay(1);
        assertEquals("ESK", day2.getStationID());
        assertEquals("XYZS", day2.getRecordedElements());
        assertEquals(10230, day2.getMinuteData(0, 1439));
        assertEquals(-205, day2.getMinuteData(1, 0));
        assertEquals(480000, day2.getMinuteData(3, 100));
        // The mean of hour 5 is 1005, giving 10050; the daily mean of 1000 to 1023 is 1011.5,
        // giving 10115.
        assertEquals(10050, day2.getHourlyData(0, 5));
        assertEquals(10115, day2.getDailyData(0));
        // the K index file's second day has K = 1, the third day has no data
        assertEquals(10, day2.getKIndex(7));
        assertEquals(500, day2.getK9Limit());
        ImagCDDataDay day3 = iaf.getDataDay(2);
        // The third day has no minute data, so its minute, hourly and daily values are all the
        // missing value.
        assertEquals(999999, day3.getMinuteData(0, 0));
        assertEquals(999999, day3.getHourlyData(0, 0));
        assertEquals(999999, day3.getDailyData(0));
        assertEquals(20, day3.getKIndex(0));
        assertEquals(999, iaf.getDataDay(3).getKIndex(0));
    }

    @Test
    public void hdzInputWrittenAsXYZOrKept() throws Exception {
        File in = tmp.newFolder("in");
        // H is 5000 and D is 60 minutes of arc, that is 1 degree, so X and Y become 50000·cos 1°
        // and 50000·sin 1° in tenths.
        TestFiles.iaga2002(in, "2009-01-01", 60, "HDZF", 1440, i -> 5000, i -> 60, i -> 45000, i -> 48000);
        ImagCDDataDay xyz = convert(in).getDataDay(0);
        assertEquals("XYZS", xyz.getRecordedElements());
        assertEquals(Math.round(50000 * Math.cos(Math.toRadians(1))), xyz.getMinuteData(0, 9));
        assertEquals(Math.round(50000 * Math.sin(Math.toRadians(1))), xyz.getMinuteData(1, 9));
        // Turning off HDZ to XYZ and F as S keeps HDZF, so D is stored as 60 in tenths, giving
        // 600.
        ImagCDDataDay hdz = convert(in, "--convert-HDZ-to-XYZ", "false", "--write-f-as-s", "false").getDataDay(0);
        assertEquals("HDZF", hdz.getRecordedElements());
        assertEquals(600, hdz.getMinuteData(1, 9));
        assertEquals(Math.round(5000 / 3438.0 * 10000), hdz.getDConversion());
    }

    @Test
    public void secondDataRefused() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out");
        TestFiles.iaga2002(in, "2009-01-01", 1, "XYZF", 60, i -> 1, i -> 2, i -> 3, i -> 4);
        // Standard error is swapped for a buffer to capture the refusal message and is put back in
        // finally, so a failed assertion cannot leave it redirected for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        System.setErr(new PrintStream(message));
        try {
            assertEquals(1, batch("-b", "-f", "IAF", in.getPath(), out.getPath()));
        } finally {
            System.setErr(err);
        }
        assertTrue(message.toString().contains("cannot currently convert 1-second data to IAF"));
        // Nothing is written when the input is refused.
        assertEquals(0, out.list().length);
    }
}
