/*
 * Tests phase 1 of an import against a temporary folder that gets one small file of each supported
 * format, plus a text file that is not data, before every test. The helper scan runs
 * Phase1ImportThread over that folder to completion and returns the list it built. The tests check
 * which type each file is given, whether it is in use, the order of the list and whether a
 * subfolder is included. They also check the single-file constructor, the metadata read from each
 * format, the messages for damaged files, and how lists of 1-second and other files are classed.
 */
package uk.ac.draviren.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.ac.draviren.convert.GeomagFile.FileFormat.*;
import static uk.ac.draviren.convert.Phase1ImportThread.SecondDataFilesFound.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Phase 1 of an import: files recognised by name, their metadata, 1-second data. */
public class InputFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every generated file starts here, so each expected start date in the metadata test is this
     * value.
     */
    private static final Date JAN1 = TestFiles.date(2009, 1, 1);
    private File dir;

    /**
     * Starts the thread and joins it, so the list is read only after phase 1 has ended; fails the
     * calling test unless phase 1 succeeded. use_iaf goes to the fourth constructor argument, and
     * the other flags stay true.
     */
    private Vector<GeomagFile> scan(boolean include_sub_dirs, boolean use_iaf) throws Exception {
        Phase1ImportThread thread = new Phase1ImportThread(dir, include_sub_dirs, true, use_iaf, true, true, true, true);
        thread.start();
        thread.join();
        assertTrue(thread.isPhase1Successful());
        return thread.getGeomagFileList();
    }

    @Before
    public void writeOneFileOfEachFormat() throws Exception {
        dir = tmp.getRoot();
        // Hourly samples (3600000 ms), 48 of them, so two days: this matches the expected {2 *
        // day, 10, "HOUR"} row.
        TestFiles.iaga2002(dir, "ESK", JAN1, 'v', 3600000, 48);
        TestFiles.imf(dir, "ESK", JAN1, 'A');
        // Three days of WDC hourly, two of WDC minute, five of K index and one IAF day record;
        // each count sets an expected end date in the metadata test.
        TestFiles.wdcHour(dir, "ESK", JAN1, 3);
        TestFiles.wdcMinute(dir, "ESK", JAN1, 2);
        TestFiles.dka(dir, "ESK", JAN1, 5);
        TestFiles.iaf(dir, "ESK", JAN1, 1);
        // Has no recognised name, so it is listed as UNKNOWN, first in the list, and not in use.
        Files.writeString(new File(dir, "notes.txt").toPath(), "not data");
    }

    @Test
    public void phase1RecognisesEachFormatByName() throws Exception {
        // Written in a subfolder, so it is listed only when sub-folders are included: seven
        // top-level files plus this one give the 8 expected below.
        TestFiles.iaga2002(tmp.newFolder("sub"), "LER", JAN1, 'd', 60000, 1440);
        List<GeomagFile.FileFormat> types = new ArrayList<>();
        for (GeomagFile file : scan(false, true)) {
            types.add(file.getType());
            // In use exactly when the type was recognised; the file name is the assertion message.
            assertEquals(file.getName(), file.getType() != UNKNOWN, file.isInUse());
        }
        // The scan order is fixed, and the metadata test relies on it by index.
        assertEquals(List.of(UNKNOWN, IAF, IMF, IAGA_2002, WDC_HOUR, WDC_MINUTE, K_INDEX), types);
        // With IAF turned off, the IAF file is still listed but is no longer in use.
        for (GeomagFile file : scan(false, false))
            assertEquals(file.getName(), file.getType() != UNKNOWN && file.getType() != IAF, file.isInUse());
        assertEquals(8, scan(true, true).size());

        // The single-file constructor is checked right after construction, with no start or join.
        Phase1ImportThread single = new Phase1ImportThread(dir, "esk09jan.bin");
        assertTrue(single.isPhase1Successful());
        assertEquals(IAF, single.getGeomagFileList().get(0).getType());
        single = new Phase1ImportThread(dir, "notes.txt");
        assertFalse(single.isPhase1Successful());
        // Failure message is the fixed text followed by the absolute path.
        assertEquals("File not recognised: " + new File(dir, "notes.txt").getAbsolutePath(), single.getMessageFromThread());
    }

    @Test
    public void metadataOfEachFormatAndOfDamagedFiles() throws Exception {
        long day = TestFiles.DAY;
        // scan order after notes.txt: IAF, IMF, IAGA-2002, WDC hour, WDC minute, DKA
        Object[][] expected = {{day, 40, "MINUTE"}, {day, 20, "MINUTE"}, {2 * day, 10, "HOUR"}, {3 * day, 40, "HOUR"},
            {2 * day, 40, "MINUTE"}, {4 * day + 21 * 3600000L, 40, "BAD_INTERVAL"}};
        // A fresh scan, so each GeomagFile's metadata is loaded here for the first time.
        Vector<GeomagFile> files = scan(false, true);
        for (int count = 0; count < expected.length; count++) {
            // Index 0 is notes.txt, so expected row count maps to list entry count + 1.
            GeomagFile file = files.get(count + 1);
            // null means the load succeeded; on failure a message string comes back, as the
            // damaged loop below shows.
            assertNull(file.loadGeomagMetadata());
            GeomagFile.GeomagMetadata metadata = file.getGeomagMetadata();
            Object[] c = expected[count];
            // Everything is compared as one string, so a failure shows every field. The end is
            // JAN1 plus c[0] ms. For K indices that is 4 × 86400000 + 21 × 3600000 = 421200000 ms,
            // the 21:00 start of the last 3-hour slot of day five.
            assertEquals(file.getName(), "ESK " + JAN1 + " " + new Date(JAN1.getTime() + (Long) c[0]) + " " + c[1] + c[2],
                         metadata.getIagaCode() + " " + metadata.getStartDate() + " " + metadata.getEndDate() + " "
                         + metadata.getQualityLevel() + metadata.getInterval());
        }

        // damaged: name, type, content, message text before the path
        Object[][] damaged = {
            {"esk09feb.bin", IAF, "short", "23552-byte IAF day records"},
            {"esk2010.wdc", WDC_HOUR, "ESK1001X01    20 170   0   0", "Line 1"},
            {"esk20100101dmin.min", IAGA_2002, "DATE TIME DOY X Y Z F", "IAGA CODE"},
            {"JAN0110.ESK", IMF, "ESK JAN0110 001 00 XYZF R GIN 034703568 000000 RRRRRRRRRRRR\n 1 2 3 4  5 6 7 8", "Line 3"},
            {"esk20100102dmin.min", UNKNOWN, "", "Unrecognised file"},
        };
        for (Object[] c : damaged) {
            // Files.writeString returns the path it wrote, so the File refers to the damaged
            // content just saved.
            File file = Files.writeString(new File(dir, (String) c[0]).toPath(), (String) c[2]).toFile();
            // The type is forced rather than found from the name, so the content alone has to make
            // loading fail.
            String message = new GeomagFile(file.getPath(), (GeomagFile.FileFormat) c[1], true).loadGeomagMetadata();
            // Each message must hold its fragment and end with ": " and the absolute path; the
            // message itself is the assertion text.
            assertTrue(message, message.contains((String) c[3]) && message.endsWith(": " + file.getAbsolutePath()));
        }
    }

    /**
     * Works on names alone and writes nothing: names ending .cdf are IMAGCDF, all others
     * IAGA_2002.
     */
    private static Object secondData(String... names) {
        Vector<GeomagFile> files = new Vector<>();
        for (String name : names) files.add(new GeomagFile(name, name.endsWith(".cdf") ? IMAGCDF : IAGA_2002, true));
        return Phase1ImportThread.checkForSecondDataFiles(files);
    }

    @Test
    public void secondDataFilesNoneSomeAll() {
        // Minute and daily names only, so NONE.
        assertEquals(NONE, secondData("esk20090101dmin.min", "esk20090102dmin.min", "esk_200901_pt1m_4.cdf"));
        // One second file and one minute file make SOME.
        assertEquals(SOME, secondData("esk20090101vsec.sec", "esk20090101vmin.min"));
        // Every name is second data, in lower case, upper case and CDF pt1s form, so ALL.
        assertEquals(ALL, secondData("esk20090101vsec.sec", "ESK20090102QSEC.SEC", "esk_20090101_pt1s_4.cdf"));
    }
}
