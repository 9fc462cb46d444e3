package uk.ac.draviren.convert;

import bgs.geophys.library.Data.GeomagDataFormat;
import bgs.geophys.library.Data.GeomagDataFormat.IntervalType;
import bgs.geophys.library.Data.IMFV122;
import bgs.geophys.library.Data.Iaga2002;
import bgs.geophys.library.Data.ImagCD.DKAFile;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;
import bgs.geophys.library.Data.ImagCDF.IMCDFException;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Data.ImagCDF.ImagCDFFactory;
import bgs.geophys.library.Data.ImagCDF.ImagCDFVariableTS;
import bgs.geophys.library.Data.WDCHour;
import bgs.geophys.library.Data.WDCMinute;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/** The extension of File providing support for geomagnetic concepts such as
 * FileFormat.
 *
 */
public class GeomagFile extends File {
    // The geomagnetic file type enumerator
    private FileFormat type;
    // Is the file in use or have been exlcuded by a filter
    private boolean in_use;
    // The metadata from the geomagnetic file
    private GeomagMetadata geomag_metadata;
    // The file format to use when sorting GeomagFiles
    private FileFormat sort_algorithm_file_format;

    /** An enumeration listing the supported geomagnetic file types
     *
     */
    public enum FileFormat {
        /**
         * compareTo sorts by ordinal, so reordering these constants changes the order in which
         * files are sorted.
         */
        UNKNOWN("Unknown format"),
        IMAGCDF("INTERMAGNET CDF format"),
        IAF("INTERMAGNET archive (CD/DVD) format"),
        IMF("INERMAGNET minute mean format"),
        IAGA_2002("IAGA 2002 format"),
        WDC_HOUR("World Data Centre format hourly data"),
        WDC_MINUTE("World Data Centre format minute data"),
        K_INDEX("INTERMAGNET K Index (DKA) format");

        /**
         * This display text is what both toString and parseFileFormat use, so changing it breaks
         * parsing of any previously stored type strings.
         */
        private final String name;

        private FileFormat(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    };

    /** Class for holding metadata about geomagnetic files
     */
    public class GeomagMetadata {
        // IAGA code from file
        private String iaga_code;
        // Start date of the first data row
        private Date start_date;
        // End date of the last data row
        private Date end_date;
        // Quality level derived from the data type (as used by IAGA 2002 format)
        private int quality_level;
        // Data interval type
        private IntervalType interval;

        public GeomagMetadata(String iaga_code, Date start_date, Date end_date,
                String data_type, IntervalType interval) {
            this.iaga_code = iaga_code;
            this.start_date = start_date;
            this.end_date = end_date;
            // Set the quality level depending on the data type string parsed by
            // the parsers
            if(data_type == null) {
                // Quality ranking: null or unrecognised gives 0, R/V gives 10, A/P/Q gives 20, and
                // D gives 40. Matching ignores case, so "definitive" also gives 40.
                this.quality_level = 0;
            }
            else if(data_type.equalsIgnoreCase("R") ||
                    data_type.equalsIgnoreCase("Reported") ||
                    data_type.equalsIgnoreCase("V") ||
                    data_type.equalsIgnoreCase("Variation")) {
                this.quality_level = 10;
            }
            else if(data_type.equalsIgnoreCase("A") ||
                    data_type.equalsIgnoreCase("Adjusted") ||
                    data_type.equalsIgnoreCase("P") ||
                    data_type.equalsIgnoreCase("Provisional")) {
                this.quality_level = 20;
            }
            else if(data_type.equalsIgnoreCase("Q") || data_type.equalsIgnoreCase("QD") ||
                    data_type.equalsIgnoreCase("Quasi-Definitive")) {
                this.quality_level = 20;
            }
            else if(data_type.equalsIgnoreCase("D") ||
                    data_type.equalsIgnoreCase("Definitive")) {
                this.quality_level = 40;
            }
            else {
                this.quality_level = 0;
            }
            this.interval = interval;
        }

        /** Returns the IAGA code from the file
         * @return IAGA code
         */
        public String getIagaCode() { return iaga_code; }

        /** Returns the timestamp of the first data row in the file
         * @return Date of first data row
         */
        public Date getStartDate() { return start_date; }

        /** Returns the timestamp of the last data row in the file
         * @return Date of last data row
         */
        public Date getEndDate() { return end_date; }

        /** Returns the quality level of the data in the file
         * @return Quality level as an integer
         */
        public int getQualityLevel() { return quality_level; }

        /** Returns the interval of the data in the file
         * @return Data interval
         */
        public IntervalType getInterval() { return interval; }

        /** Generates a String representation of the metadata
         *
         * @return String containing the "toString" of all of the metadata
         */
        public String toString() {
            // Both start_date and interval must be non-null here. Quality and interval are joined
            // with no separator, giving e.g. "... 40MINUTE".
            return iaga_code + " " + start_date.toString() + " " +
                    quality_level + interval.name();
        }
    }

    /** Creates a new GeomagFile instance using the passed pathname. Used when
     * data has not yet been loaded and the metadata has not yet been set
     * @param pathname The pathname of the file
     * @param type Type that the file is expected to be
     * @param in_use Is the file in use or has it been excluded
     */
    public GeomagFile(String pathname, FileFormat type, boolean in_use) {
        // Call the File constructor
        super(pathname);

        // Set these local variables
        this.type = type;
        this.in_use = in_use;
        // Metadata stays null until loadGeomagMetadata succeeds. The sort format starts as the
        // given type but can be changed separately with setCompareAlgorithm.
        this.geomag_metadata = null;
        this.sort_algorithm_file_format = type;
    }

    /** Creates a new GeomagFile instance using the passed parent pathname and
     * subpathname. Used when data has not yet been loaded and the metadata has
     * not yet been set
     * @param parent The pathname of the parent containing the file
     * @param child The name of the file
     * @param type Type that the file is expected to be
     * @param in_use Is the file in use or has it been excluded
     */
    public GeomagFile(String parent, String child, FileFormat type, boolean in_use) {
        // Call the File constructor
        super(parent, child);

        // Set these local variables
        this.type = type;
        this.in_use = in_use;
        this.geomag_metadata = null;
        this.sort_algorithm_file_format = type;
    }

    /** Creates a new GeomagFile instance using the passed parent pathname and
     * subpathname. Used when data has not yet been loaded and the metadata has
     * not yet been set
     * @param parent The pathname of the parent containing the file
     * @param child The name of the file
     * @param type Type that the file is expected to be
     * @param in_use Is the file in use or has it been excluded
     */
    public GeomagFile(File parent, String child, FileFormat type, boolean in_use) {
        // Call the File constructor
        super(parent, child);

        // Set these local variables
        this.type = type;
        this.in_use = in_use;
        this.geomag_metadata = null;
        this.sort_algorithm_file_format = type;
    }

    /** Provides a default comparator that compares first by file format
     * followed by alphabetical file name
     * @param other File to compare against
     * @return 0 for equal, -1 for this less than other or +1 for this greater
     * than other
     */
    public int compareTo(File other) {
        // This throws ClassCastException unless other is a GeomagFile. Files of equal sort format
        // fall back to File's path ordering.
        GeomagFile other_file = (GeomagFile)other;
        if(sort_algorithm_file_format.ordinal() <
                other_file.sort_algorithm_file_format.ordinal()) {
            // The comparison uses sort_algorithm_file_format, not type, so files can sort under a
            // format other than their own.
            return -1;
        }
        else if(sort_algorithm_file_format.ordinal() >
                other_file.sort_algorithm_file_format.ordinal()) {
            return 1;
        }
        else return super.compareTo(other);
    }

    /** Returns the FileFormat enumerator of the file
     * @return FileFormat enumerator
     */
    public FileFormat getType() { return this.type; }

    /** Returns the String format of the FileFormat enumerator of the file
     * @return FileFormat enumerator as String
     */
    public String getTypeString() { return this.type.toString(); }

    /** Sets the type of the file
     * @param type The type to set
     */
    public void setType(FileFormat type) { this.type = type; }

    /** Sets the type of the file from a String format type from the
     * FileFormat enumerated types
     * @param type The FileFormat String to parse and set
     */
    public void setType(String type) {
        // Unmatched text gives UNKNOWN. A null argument throws from equalsIgnoreCase inside
        // parseFileFormat.
        this.type = GeomagFile.parseFileFormat(type);
    }

    /** Checks if the file has been excluded or not
     * @return true if in use, false if excluded
     */
    public boolean isInUse() { return this.in_use; }

    /** Sets if the file should be excluded or not
     * @param in_use true if in use false if excluded
     */
    public void setInUse(boolean in_use) { this.in_use = in_use; }

    /** Returns the GeomagMetadata or null if not set
     * @return GeomagMetadata or null
     */
    public GeomagMetadata getGeomagMetadata() { return this.geomag_metadata; }

    /** Parses a String and attempts to make a FileFormat enumerator of it
     * @return FileFormat enumerator matching the passed String or UNKNOWN if
     * the parsing was unsuccessful
     */
    public static FileFormat parseFileFormat(String type) {
        FileFormat[] values = FileFormat.values();
        for(int count = 0; count < values.length; count++) {
            // This matches the display text, not the constant name. "IAGA 2002 format" gives
            // IAGA_2002, while "IAGA_2002" gives UNKNOWN.
            if(type.equalsIgnoreCase(values[count].toString())) {
                return values[count];
            }
        }
        return FileFormat.UNKNOWN;
    }

    /** Loads the metadata from the GeomagFile and assigns it to local variable
     * geomag_metadata. The original File is read with the parser of the type
     * assigned to type.
     * @return null on success, otherwise an error message
     */
    public String loadGeomagMetadata() {
        GeomagDataFormat geomag_data;
        FileInputStream is = null;
        String err_msg;
        try {
            switch (type) {
                case IAGA_2002:
                    is = new FileInputStream(this);
                    geomag_data = Iaga2002.read(is);
                    // The end is the millisecond start time plus the parser's duration, added as
                    // milliseconds.
                    Date end_date = new Date(geomag_data.getStartDate().getTime() +
                            geomag_data.getDuration());
                    geomag_metadata = new GeomagMetadata(geomag_data.getStationCode(),
                            geomag_data.getStartDate(), end_date,
                            geomag_data.getDataType(), geomag_data.getIntervalTypeEnum());
                    break;
                case IMF:
                    is = new FileInputStream(this);
                    geomag_data = IMFV122.read(is);
                    end_date = new Date(geomag_data.getStartDate().getTime() +
                        geomag_data.getDuration());
                    geomag_metadata = new GeomagMetadata(geomag_data.getStationCode(),
                            geomag_data.getStartDate(), end_date,
                            geomag_data.getDataType(), geomag_data.getIntervalTypeEnum());
                    break;
                case WDC_HOUR:
                    is = new FileInputStream(this);
                    geomag_data = WDCHour.read(is);
                    end_date = new Date(geomag_data.getStartDate().getTime() +
                            geomag_data.getDuration());
                    // WDC readers supply no data type here, so these files are recorded as
                    // Definitive, which is quality 40.
                    geomag_metadata = new GeomagMetadata(geomag_data.getStationCode(),
                            geomag_data.getStartDate(), end_date, "Definitive",
                            geomag_data.getIntervalTypeEnum());
                    break;
                case WDC_MINUTE:
                    is = new FileInputStream(this);
                    geomag_data = WDCMinute.read(is);
                    end_date = new Date(geomag_data.getStartDate().getTime() +
                            geomag_data.getDuration());
                    geomag_metadata = new GeomagMetadata(geomag_data.getStationCode(),
                            geomag_data.getStartDate(), end_date, "Definitive",
                            geomag_data.getIntervalTypeEnum());
                    break;
                case K_INDEX:
                    // DKAFile reads from the File directly, so no stream is opened and the finally
                    // block has nothing to close.
                    DKAFile k_index_data = new DKAFile(this);
                    // The end is the last day's date plus 60000 ms * 1260 = 75,600,000 ms, which
                    // is 21 hours.
                    end_date = new Date(k_index_data.getDay(k_index_data.getNDays() - 1).getDate().getTime()
                            + (60000 * (60 * 21))); // + 21 hours
                    geomag_metadata = new GeomagMetadata(k_index_data.getStationCode(),
                        k_index_data.getDay(0).getDate(), end_date, "Definitive",
                        IntervalType.BAD_INTERVAL);
                    break;
                case IAF:
                    ImagCDFile iaf_data = new ImagCDFile();
                    String iaf_err_msg = iaf_data.loadFromFile(this);
                    if(iaf_err_msg != null) {
                        // Loader errors are returned as-is, without the path suffix added in the
                        // catch below.
                        return iaf_err_msg;
                    }
                    // The break inside this loop leaves only the for loop, so the null check below
                    // still runs. With zero days the loop body never runs.
                    for(int count = 0; count < iaf_data.getNDays(); count++) {
                        if(iaf_data.getDataDay(count).getStationID().length() > 0) {
                            geomag_metadata = new GeomagMetadata(
                                iaf_data.getDataDay(count).getStationID().trim(),
                                iaf_data.getStartDate(), iaf_data.getEndDate(),
                                "Definitive", IntervalType.MINUTE);
                            break;
                        }
                    }
                    if(geomag_metadata == null) {
                        // The ParseException is caught below and turned into the message "Missing
                        // IAGA code: <path>".
                        throw new ParseException("Missing IAGA code", 0);
                    }
                    break;
                case IMAGCDF:
                    ImagCDF imag_cdf_data = ImagCDFFactory.readImagCDF(this);
                    ImagCDFVariableTS ts = imag_cdf_data.findVectorTimeStamps();
                    double sample_period = ts.getSamplePeriod();
                    IntervalType interval;
                    // The thresholds are in seconds: below 2 gives SECOND, below 120 gives MINUTE,
                    // below 7200 gives HOUR, below 172800 (two days) gives DAY, and anything
                    // larger gives MONTH. For example, 60.0 gives MINUTE.
                    if (sample_period < 2.0) {
                        interval = IntervalType.SECOND;
                    }
                    else if (sample_period < 120.0) {
                        interval = IntervalType.MINUTE;
                    }
                    else if (sample_period < 7200.0) {
                        interval = IntervalType.HOUR;
                    }
                    else if (sample_period < 172800.0) {
                        interval = IntervalType.DAY;
                    }
                    else {
                        interval = IntervalType.MONTH;
                    }
                    // For example, 1440 samples * 60 s * 1000 = 86,400,000 ms, one day after the
                    // start. The cast truncates any fraction of a millisecond.
                    end_date = new Date(ts.getStartDate().getTime() + 
                            ((long)(ts.getNSamples() * ts.getSamplePeriod() * 1000.0)));
                    geomag_metadata = new GeomagMetadata(imag_cdf_data.getIagaCode(),
                            ts.getStartDate(), end_date,
                            imag_cdf_data.getPublicationLevel().getIAGA2002DataType(false),
                            interval);
                    break;
                default:
                    return "Unrecognised file: " + this.getAbsolutePath();
            }
            err_msg = null;
        }
        catch (FileNotFoundException e) {
            // This catch must come before IOException, its superclass. The return still runs the
            // finally block.
            return "Unable to open file: " + this.getAbsolutePath();
        }
        catch (IOException | ParseException | IMCDFException  e) {
            if(e.getMessage() == null) {
                err_msg = "Error reading file: " + this.getAbsolutePath();
            }
            else {
                // The message takes the form "<exception message>: <absolute path>".
                err_msg = e.getMessage() + ": " + this.getAbsolutePath();
            }

        }
        finally {
            // Close the stream
            if ( is != null ) {
                try {
                    // A failure to close is ignored so it cannot replace the read result or error
                    // message.
                    is.close();
                }
                catch ( IOException exception ) {
                }
            }
        }
        if( err_msg != null ) {
            return err_msg;
        }
        else {
            return null;
        }
    }

    /** Sets the file format used to compare instance of GeomagFile. Used when
     * a type is not yet assigned and therefore sorting by file format is not
     * yet possible
     * @param sort_algorithm_file_format The file format to sort by
     */
    public void setCompareAlgorithm(GeomagFile.FileFormat sort_algorithm_file_format) {
        // This changes only the sort order. getType and the parser choice in loadGeomagMetadata
        // still use type.
        this.sort_algorithm_file_format = sort_algorithm_file_format;
    }
}
