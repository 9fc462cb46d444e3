/*
 * Runs batch conversions into INTERMAGNET CDF, and from a written CDF file back to IAGA-2002 and
 * IAF, reading the results with the ImagCDF library and a CDF reader. Minute, hour and day output
 * is grouped into year files, and second output into month or year files, all named from station,
 * period, interval and publication level. One test checks the standard global attributes set by
 * options, and the last converts a written CDF file to IAGA-2002 and IAF and compares the values.
 */
package uk.ac.draviren.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.ac.draviren.convert.ConvertToIAGA2002Test.batch;
import static uk.ac.draviren.convert.ConvertToIAGA2002Test.read;

import bgs.geophys.library.Data.Iaga2002;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Data.ImagCDF.ImagCDFFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.bristol.star.cdf.CdfContent;
import uk.ac.bristol.star.cdf.CdfReader;
import uk.ac.bristol.star.cdf.GlobalAttribute;

/**
 * Batch conversions to INTERMAGNET CDF, and from it, run through BatchMode as gm_convert -b runs
 * them.
 */
public class ConvertToImagCDFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call writes into a new temp folder, so repeated conversions in one test do not mix, and
     * the minimum percentage of 0 lets files that are mostly empty be written.
     */
    private File convert(File in, String format, String... options) throws Exception {
        File out = tmp.newFolder();
        List<String> args = new ArrayList<>(Arrays.asList("-b", "-q", "-f", format, "--min-pc-for-file", "0"));
        args.addAll(Arrays.asList(options));
        args.add(in.getPath());
        args.add(out.getPath());
        assertEquals(0, batch(args.toArray(new String[0])));
        return out;
    }

    @Test
    public void minuteDaysGiveYearFilesOfMinutesAndMeans() throws Exception {
        File in = tmp.newFolder("in");
        for (int day = 1; day <= 2; day++) {
            // D is 90 minutes of arc, read back from the CDF as 1.5.
            TestFiles.iaga2002(in, "2009-01-0" + day, 60, "HDZF", 1440, i -> 1000 + i / 60, i -> 90, i -> 45000, i -> 48000);
        }
        File out = convert(in, "INTERMAGNET-CDF");
        ImagCDF minutes = ImagCDFFactory.readImagCDF(new File(out, "esk_2009_pt1m_4.cdf"));
        assertEquals("HDZS", minutes.getElementsRecorded());
        // The year file holds 365 × 1440 minutes, and sample 1440 is midnight on 2 January.
        assertEquals(365 * 1440, minutes.findVectorTimeStamps().getNSamples());
        assertEquals(TestFiles.date(2009, 1, 2), minutes.findVectorTimeStamps().getTimeStamp(1440));
        // Index 2879 is the last minute of 2 January, 1000 + 23; index 2880 starts 3 January,
        // which is missing.
        assertEquals(1023.0, minutes.getElement(0).getData()[2879], 0.0);
        assertEquals(1.5, minutes.getElement(1).getData()[100], 1e-12);
        assertEquals(99999.0, minutes.getElement(0).getData()[2880], 0.0);
        ImagCDF hours = ImagCDFFactory.readImagCDF(new File(out, "esk_2009_pt1h_4.cdf"));
        assertEquals(1005.0, hours.getElement(0).getData()[29], 1e-9);
        ImagCDF days = ImagCDFFactory.readImagCDF(new File(out, "esk_2009_p1d_4.cdf"));
        // Hour index 29 is hour 5 of 2 January; day index 0 is the mean of 1000 to 1023.
        assertEquals(1011.5, days.getElement(0).getData()[0], 1e-9);
    }

    @Test
    public void secondDayGivesMonthOrYearFileAndFilteredMinutes() throws Exception {
        File in = tmp.newFolder("in");
        TestFiles.iaga2002(in, "2009-03-01", 1, "XYZF", 86400, i -> 20000, i -> 100, i -> 45000, i -> 48000);
        File out = convert(in, "INTERMAGNET-CDF", "-c", "false", "-d", "false");
        // By default second data goes into a month file, 31 days of 86400 samples for March.
        assertEquals(31 * 86400, ImagCDFFactory.readImagCDF(new File(out, "esk_200903_pt1s_4.cdf")).findVectorTimeStamps().getNSamples());
        ImagCDF minutes = ImagCDFFactory.readImagCDF(new File(out, "esk_2009_pt1m_4.cdf"));
        // 59 × 1440 + 700 is minute 700 of 1 March, day 60 of 2009.
        assertEquals(20000.0, minutes.getElement(0).getData()[59 * 1440 + 700], 1e-6);
        // Turning off the minute output and asking for year second files leaves a single file.
        out = convert(in, "INTERMAGNET-CDF", "-m", "false", "--second-file-length", "YEAR");
        assertEquals(1, out.list().length);
        assertTrue(new File(out, "esk_2009_pt1s_4.cdf").exists());
    }

    @Test
    public void standardOptionsGiveGlobalAttributes() throws Exception {
        File in = tmp.newFolder("in");
        TestFiles.iaga2002(in, "ESK", TestFiles.date(2009, 1, 1), 'v', 86400000L, 1);
        File out = convert(in, "INTERMAGNET-CDF", "--standard-level", "FULL", "--standard-name", "INTERMAGNET-1-Minute",
                "--standard-version", "1.1");
        Map<String, String> globals = new HashMap<>();
        // Keeps the first entry of each global attribute that has any, as text.
        for (GlobalAttribute attribute : new CdfContent(new CdfReader(new File(out, "esk_2009_p1d_1.cdf"))).getGlobalAttributes()) {
            if (attribute.getEntries().length > 0) globals.put(attribute.getName(), attribute.getEntries()[0].getShapedValue().toString());
        }
        assertEquals("Full", globals.get("StandardLevel"));
        // The standard name given with a hyphen is stored with an underscore, and the level is
        // stored as Full.
        assertEquals("INTERMAGNET_1-Minute", globals.get("StandardName"));
        assertEquals("1.1", globals.get("StandardVersion"));
        assertEquals("1", globals.get("PublicationLevel"));
    }

    @Test
    public void writtenFileConvertsBackToIagaAndIaf() throws Exception {
        File in = tmp.newFolder("in");
        TestFiles.iaga2002(in, "ESK", TestFiles.date(2009, 1, 1), 'd', 60000L, 1440);
        // The CDF output folder is then used as the input folder for the two conversions below.
        File cdf = convert(in, "INTERMAGNET-CDF", "-c", "false", "-d", "false");
        File iaga = convert(cdf, "IAGA-2002", "--create-folders", "false", "-c", "false", "-d", "false");
        Iaga2002 back = read(new File(iaga, "esk20090101dmin.min"));
        for (int element = 0; element < 4; element++) {
            // Each of the four elements must match the generated value after passing through CDF.
            assertEquals(TestFiles.tenths(element, 777) / 10.0, back.getData(element, 777), 1e-9);
        }
        ImagCDFile iaf = new ImagCDFile();
        assertNull(iaf.loadFromFile(new File(convert(cdf, "IAF"), "esk09jan.bin")));
        for (int element = 0; element < 4; element++) {
            // IAF stores tenths as integers, so the value from tenths is compared without scaling.
            assertEquals(TestFiles.tenths(element, 1439), iaf.getDataDay(0).getMinuteData(element, 1439));
        }
    }
}
