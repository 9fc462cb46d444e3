/*
 * Writes small INTERMAGNET CDF files with the ImagCDF library and reads them with GeomagFile,
 * checking the metadata read and the messages for damaged files. The write helper fixes station,
 * position and standard fields, and takes the name, publication level, sample period and elements.
 * loadGeomagMetadata returns null on success and an error message otherwise.
 */
package uk.ac.draviren.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bgs.geophys.library.Data.GeomagDataFormat.IntervalType;
import bgs.geophys.library.Data.ImagCDF.IMCDFPublicationLevel;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardLevel;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardName;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Data.ImagCDF.ImagCDFVariable;
import bgs.geophys.library.Data.ImagCDF.ImagCDFVariableTS;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GeomagFile's metadata of INTERMAGNET CDF files, and its errors for broken files.
 */
public class ImagCDFTest {

    /**
     * A temporary folder for each test, so the written files do not outlive it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // 2009-01-01 00:00 UTC
    private static final long START = 1230768000000L;

    /**
     * The time stamps start at START with the given period in seconds, and their count is the
     * length of the first element's data, or 0 when no elements are given.
     */
    private File write(String name, IMCDFPublicationLevel.PublicationLevel level, double period,
                       ImagCDFVariable... elements) throws Exception {
        File file = folder.newFile(name);
        // Every element must have as many samples as the first, since only the first one sets the
        // number of time stamps.
        int n = elements.length > 0 ? elements[0].getData().length : 0;
        new ImagCDF("ESK", new IMCDFPublicationLevel(level), new Date(START), "Eskdalemuir",
                55.314, 356.794, 245.0, "BGS", "HDZF", new IMCDFStandardLevel(IMCDFStandardLevel.StandardLevel.FULL),
                new IMCDFStandardName(IMCDFStandardName.StandardName.INTERMAGNET_1_MINUTE), "1.1", null, "BGS",
                "CC-BY 4.0", new URL[] {new URL("https://example.org/a"), new URL("https://example.org/b")},
                elements, new ImagCDFVariableTS(new Date(START), period, n)).write(file);
        return file;
    }

    @Test
    public void geomagFileReadsMetadata() throws Exception {
        File minute = write("esk_20090101_pt1m_4.cdf", IMCDFPublicationLevel.PublicationLevel.LEVEL_4, 60.0,
                new ImagCDFVariable("X", new double[1440]), new ImagCDFVariable("F", new double[1440]));
        File second = write("esk_20090101_pt1s_1.cdf", IMCDFPublicationLevel.PublicationLevel.LEVEL_1, 1.0,
                new ImagCDFVariable("H", new double[120]));
        // Each row holds the file, its expected end time, quality level and interval: 1440 minutes
        // end one day after START, 120 seconds end 120000 ms after it.
        Object[][] expected = {{minute, START + 86400000L, 40, IntervalType.MINUTE},
            {second, START + 120000L, 10, IntervalType.SECOND}};
        for (Object[] row : expected) {
            GeomagFile file = new GeomagFile(((File) row[0]).getPath(), GeomagFile.FileFormat.IMAGCDF, true);
            assertNull(file.loadGeomagMetadata());
            GeomagFile.GeomagMetadata metadata = file.getGeomagMetadata();
            assertEquals("ESK", metadata.getIagaCode());
            assertEquals(START, metadata.getStartDate().getTime());
            assertEquals(row[1], metadata.getEndDate().getTime());
            assertEquals(row[2], metadata.getQualityLevel());
            assertEquals(row[3], metadata.getInterval());
        }
    }

    @Test
    public void brokenFilesGiveErrorMessages() throws Exception {
        // Only the length is kept from this file; it is cut shorter below.
        File data = write("esk_200901_pt1m_4.cdf", IMCDFPublicationLevel.PublicationLevel.LEVEL_4, 60.0,
                new ImagCDFVariable("X", new double[100]));
        long length = data.length();
        File no_elements = write("esk_200902_pt1m_4.cdf", IMCDFPublicationLevel.PublicationLevel.LEVEL_4, 60.0);
        // The same data file is first cut by 100 bytes and then cut to 200 bytes; the file with no
        // elements keeps its length and fails for the missing ElementsRecorded attribute.
        Object[][] cases = {{data, length - 100, "Unable to read CDF file"}, {data, 200L, "Unable to read CDF file"},
            {no_elements, no_elements.length(), "Missing global attribute ElementsRecorded"}};
        for (Object[] row : cases) {
            File file = (File) row[0];
            // setLength in rw mode cuts the file in place before it is read.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength((Long) row[1]);
            }
            String message = new GeomagFile(file.getPath(), GeomagFile.FileFormat.IMAGCDF, true).loadGeomagMetadata();
            assertTrue(message, message.startsWith((String) row[2]));
            // Each message must end with the file's absolute path, after a colon and a space.
            assertTrue(message, message.endsWith(": " + file.getAbsolutePath()));
        }
    }
}
