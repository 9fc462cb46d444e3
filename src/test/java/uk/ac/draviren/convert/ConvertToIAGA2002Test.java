/*
 * Converts generated input files to IAGA-2002 through BatchMode and reads the output back with
 * Iaga2002. The static batch and read helpers are also used by the IAF and INTERMAGNET CDF tests.
 * The cases cover minute days that give minute, hour and day files; reading IMF, WDC and IAF
 * input; one-second days filtered to minutes; output in HDZ; and the exit codes for a damaged file
 * and for a file that already exists.
 */
package uk.ac.draviren.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bgs.geophys.library.Data.Iaga2002;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.batch.BatchMode;

/**
 * Batch conversions to IAGA-2002, run through BatchMode as gm_convert -b runs them.
 */
public class ConvertToIAGA2002Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Parses the arguments as gm_convert does and returns BatchMode's exit code: 0 when all went
     * well and 1 when an input failed or an output was kept.
     */
    static int batch(String... args) {
        return new BatchMode(new CommandLineOptions(args)).run();
    }

    /**
     * The stream is closed by try-with-resources after the file is parsed.
     */
    static Iaga2002 read(File file) throws Exception {
        try (InputStream is = new FileInputStream(file)) {
            return Iaga2002.read(is);
        }
    }

    @Test
    public void minuteDaysGiveMinuteHourAndDayFilesBesideReadHours() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out");
        for (int day = 1; day <= 2; day++) {
            // The minute files for 1 and 2 January have X = 1000 + i/60, so each hour's mean is
            // its whole number of hours plus 1000.
            TestFiles.iaga2002(in, "2009-01-0" + day, 60, "XYZF", 1440, i -> 1000 + i / 60, i -> 200, i -> 45000, i -> 48000);
        }
        // hours read for a day without minutes
        TestFiles.wdcHour(in, "ESK", TestFiles.date(2009, 1, 4), 1);
        // A minimum percentage of 0 lets mostly empty month and year files be written, and the
        // default layout puts them under esk/2009.
        assertEquals(0, batch("-b", "-q", "-f", "IAGA-2002", "--min-pc-for-file", "0", in.getPath(), out.getPath()));
        File dir = new File(out, "esk/2009");
        Iaga2002 day2 = read(new File(dir, "esk20090102dmin.min"));
        assertEquals("XYZS", day2.getComponentCodes());
        assertEquals(1440, day2.getDataSampleCount());
        assertEquals(1023.0, day2.getData(0, 1439), 0.0);
        assertEquals(48000.0, day2.getData(3, 5), 0.0);
        Iaga2002 hours = read(new File(dir, "esk200901dhor.hor"));
        // The hour file covers all 31 days of January, 744 hours.
        assertEquals(744, hours.getDataSampleCount());
        // Hour 29 is hour 5 of 2 January, with mean 1005; hour 48 is 3 January, which has no
        // input; hour 72 is 4 January, taken from the WDC hour file.
        assertEquals(1005.0, hours.getData(0, 29), 1e-9);
        assertEquals(99999.0, hours.getData(0, 48), 0.0);
        assertEquals(10000.0, hours.getData(0, 72), 0.0);
        Iaga2002 days = read(new File(dir, "esk2009dday.day"));
        // Day index 1 is the mean of 1000 to 1023, 1011.5; day 2 is missing; day 3 is the mean of
        // the read hours.
        assertEquals(1011.5, days.getData(0, 1), 1e-9);
        assertEquals(99999.0, days.getData(0, 2), 0.0);
        assertEquals(10000.75, days.getData(0, 3), 1e-9);
    }

    @Test
    public void imfWdcAndIafInputKeepTheirValues() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out");
        TestFiles.imf(in, "ESK", TestFiles.date(2009, 1, 1), 'D');
        TestFiles.wdcMinute(in, "ESK", TestFiles.date(2009, 2, 1), 1);
        TestFiles.iaf(in, "ESK", TestFiles.date(2009, 4, 1), 1);
        TestFiles.wdcHour(in, "ESK", TestFiles.date(2009, 6, 1), 2);
        // Output goes straight into out because folders are not created, and each minute file
        // written must hold the same values as the file it came from.
        assertEquals(0, batch("-b", "-q", "-f", "IAGA-2002", "-c", "false", "-d", "false", "--min-pc-for-file", "0",
                "--create-folders", "false", in.getPath(), out.getPath()));
        for (String name : new String[] {"esk20090101dmin.min", "esk20090201dmin.min", "esk20090401dmin.min"}) {
            Iaga2002 minutes = read(new File(out, name));
            // TestFiles.tenths gives the expected value in tenths for an element and sample, so it
            // is divided by 10 to compare.
            assertEquals(name, TestFiles.tenths(1, 1234) / 10.0, minutes.getData(1, 1234), 1e-9);
            assertEquals(name, TestFiles.tenths(3, 7) / 10.0, minutes.getData(3, 7), 1e-9);
        }
        Iaga2002 hours = read(new File(out, "esk200906dhor.hor"));
        assertEquals(TestFiles.tenths(2, 30) / 10, hours.getData(2, 30), 1e-9);
        // Hour 48 has no value in the WDC hour input and is written as missing.
        assertEquals(99999.0, hours.getData(2, 48), 0.0);
    }

    @Test
    public void secondDayGivesFilteredMinutesBesideReadMinutes() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out");
        // One day of second data with constant X, a Y ramp of 0.01 per second and F missing, then
        // a separate minute day.
        TestFiles.iaga2002(in, "2009-03-01", 1, "XYZF", 86400, i -> 20000, i -> 0.01 * i, i -> 45000, i -> 99999);
        TestFiles.iaga2002(in, "2009-03-02", 60, "XYZF", 1440, i -> 30000, i -> 0, i -> 45000, i -> 99999);
        assertEquals(0, batch("-b", "-q", "-f", "IAGA-2002", "--create-folders", "false", in.getPath(), out.getPath()));
        // The second file keeps all 86400 samples, and 2 March's minutes are copied from its
        // minute file.
        assertEquals(86400, read(new File(out, "esk20090301dsec.sec")).getDataSampleCount());
        assertEquals(30000.0, read(new File(out, "esk20090302dmin.min")).getData(0, 0), 0.0);
        Iaga2002 minutes = read(new File(out, "esk20090301dmin.min"));
        // a constant stays constant and a ramp gives its value at each minute
        assertEquals(99999.0, minutes.getData(0, 0), 0.0);
        for (int minute = 1; minute < 1440; minute++) {
            assertEquals(20000.0, minutes.getData(0, minute), 1e-6);
            // At minute m the ramp is 0.01 × 60m, so minute 10 gives 6.0.
            assertEquals(0.6 * minute, minutes.getData(1, minute), 1e-6);
        }
    }

    @Test
    public void orientationHDZComputedFromXYZ() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out");
        // two days, the second in the next year
        TestFiles.iaga2002(in, "2008-12-31", 60, "XYZF", 2880, i -> 3000, i -> 4000, i -> 45000, i -> 99999);
        assertEquals(0, batch("-b", "-q", "-f", "IAGA-2002", "--orientation", "HDZ", "--create-folders", "false", in.getPath(), out.getPath()));
        // With X = 3000 and Y = 4000, H is 5000 on both days.
        assertEquals(5000.0, read(new File(out, "esk20081231dmin.min")).getData(0, 1439), 1e-6);
        Iaga2002 hdz = read(new File(out, "esk20090101dmin.min"));
        assertEquals("HDZS", hdz.getComponentCodes());
        assertEquals(5000.0, hdz.getData(0, 10), 1e-6);
        // D is atan2(4000, 3000) in degrees times 60, in minutes of arc, and Z passes through
        // unchanged.
        assertEquals(Math.toDegrees(Math.atan2(4000, 3000)) * 60.0, hdz.getData(1, 10), 1e-2);
        assertEquals(45000.0, hdz.getData(2, 10), 1e-6);
    }

    @Test
    public void singleFileDamagedFileAndExistingFile() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out");
        File good = TestFiles.iaga2002(in, "2009-01-01", 60, "XYZF", 1440, i -> 1, i -> 2, i -> 3, i -> 4);
        // A second file with a valid IAGA-2002 name but text that cannot be parsed.
        Files.write(new File(in, "esk20090102dmin.min").toPath(), "not an IAGA-2002 file\n".getBytes());
        String[] args = {"-b", "-q", "-f", "IAGA-2002", "-c", "false", "-d", "false", "--create-folders", "false", in.getPath(), out.getPath()};
        // the damaged file is reported, the other converts
        assertEquals(1, batch(args));
        File written = new File(out, "esk20090101dmin.min");
        assertTrue(written.exists());
        assertFalse(new File(out, "esk20090102dmin.min").exists());
        // an existing file is kept without -o true
        Files.write(written.toPath(), "kept".getBytes());
        // The input folder is replaced by the single good file, so only its existing output is at
        // stake.
        args[args.length - 2] = good.getPath();
        // Without -o true the existing output is left as it is and the run returns 1.
        assertEquals(1, batch(args));
        assertEquals("kept", new String(Files.readAllBytes(written.toPath())));
        String[] overwrite = {"-b", "-q", "-f", "IAGA-2002", "-o", "true", "--create-folders", "false", good.getPath(), out.getPath()};
        // With overwrite on, the file is rewritten and F's first value is 4 again.
        assertEquals(0, batch(overwrite));
        assertEquals(4.0, read(written).getData(3, 0), 0.0);
    }
}
