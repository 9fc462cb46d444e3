/*
 * Turns a list of geomagnetic input files into output files, with one writeYear call for each
 * observatory, quality level and year. doConversion loads the metadata of each in-use file, sets K
 * index files aside and groups the rest by IAGA code. For each year it calls readYear, which reads
 * every interval through findFiles, loadFiles, loadFile and addSample into PrepareIaga2002Data
 * objects, then builds the wanted means and lays read data over them with overlay. Subclasses
 * write the YearData they are given, using getSamples, checkFile and addConvertedFile, and report
 * problems through addSummaryLine. The abort flag is checked between files, years and months, and
 * any summary line marks the conversion as unsuccessful.
 */
package uk.ac.draviren.convert;

import bgs.geophys.library.Data.GeomagAbsoluteValue;
import bgs.geophys.library.Data.GeomagDataFormat;
import bgs.geophys.library.Data.GeomagDataFormat.IntervalType;
import bgs.geophys.library.Data.IMFV122;
import bgs.geophys.library.Data.Iaga2002;
import bgs.geophys.library.Data.ImagCD.ImagCDDataDay;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Data.ImagCDF.ImagCDFFactory;
import bgs.geophys.library.Data.ImagCDF.ImagCDFVariableTS;
import bgs.geophys.library.Data.WDCHour;
import bgs.geophys.library.Data.WDCMinute;
import bgs.geophys.library.Misc.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import uk.ac.draviren.convert.IAGA2002.PrepareIaga2002Data;
import uk.ac.draviren.convert.IAGA2002.PrepareIaga2002Data.DataHeld;

/**
 * The part of a conversion that every output format shares: it loads the metadata of the files in
 * use, groups them by IAGA code, quality level and year, reads each year's samples at each
 * interval, computes the means that the options ask for and hands each year to the format's
 * writer.
 */
public abstract class ConvertToCommon implements ConvertTo {

    /**
     * One year of one observatory's data at one quality level. Each interval holds the data to
     * write, or null; the K index files of the group are kept for the IAF writer.
     */
    protected class YearData {
        /**
         * The data of each interval to write, or null when nothing was read or computed at that
         * interval.
         */
        public PrepareIaga2002Data second;
        public PrepareIaga2002Data minute;
        public PrepareIaga2002Data hour;
        public PrepareIaga2002Data day;
        /**
         * Filled by doConversion after readYear with every K index file whose IAGA code matches
         * the group, whatever that file's year or quality level.
         */
        public final List<GeomagFile> k_index_files = new ArrayList<>();
    }

    /**
     * The shared options: the output directory, whether existing files may be overwritten, and the
     * missing-data percentage passed to each computed mean.
     */
    protected final ConversionOptionsCommon options_common;
    //the options of the output format that reading and the means depend on
    private final boolean calc_minute_means;
    private final boolean calc_hourly_means;
    private final boolean calc_daily_means;
    /**
     * Passed to newData, so every PrepareIaga2002Data built here takes the output format's
     * orientation and F type, whatever the input's codes are.
     */
    private final int orientation;
    private final int f_scalar_type;
    /**
     * When true, an input F coded S is read as scalar F; otherwise it is read as not recorded.
     */
    private final boolean read_f_as_s;
    private final Vector<GeomagFile> source_file_list;
    private final ProgressInfo progress_info = new ProgressInfo();
    /**
     * Volatile so that a call to abort from another thread is seen by the loops that poll it.
     */
    private volatile boolean abort_flag = false;
    /**
     * Each problem met during the conversion; any line here makes isConversionSuccessful return
     * false.
     */
    private final Vector<String> summary_lines = new Vector<>();
    private final Vector<ConvertedFileDetails> converted_files = new Vector<>();

    protected ConvertToCommon(ConversionOptionsCommon options_common, Vector<GeomagFile> source_file_list,
            boolean calc_minute_means, boolean calc_hourly_means, boolean calc_daily_means,
            int orientation, int f_scalar_type, boolean read_f_as_s) {
        this.options_common = options_common;
        this.source_file_list = source_file_list;
        this.calc_minute_means = calc_minute_means;
        this.calc_hourly_means = calc_hourly_means;
        this.calc_daily_means = calc_daily_means;
        this.orientation = orientation;
        this.f_scalar_type = f_scalar_type;
        this.read_f_as_s = read_f_as_s;
    }

    //whether the format takes data at this interval; the converter reports what it refuses
    protected boolean acceptInterval(GeomagFile file) {
        // The base class takes every interval. A refused file is left out of every group, so a
        // subclass that refuses one should also add a summary line.
        return true;
    }

    //write one year of one observatory's data
    protected abstract void writeYear(String iaga_code, int quality_level, int year, YearData data);

    @Override
    public void doConversion() {
        //load the metadata and group the files by IAGA code
        List<GroupedGeomagFile> groups = new ArrayList<>();
        // K index files are kept out of the groups and are matched to each year's data later by
        // IAGA code.
        List<GeomagFile> k_index_files = new ArrayList<>();
        progress_info.setIndeterminateModeInfo("Reading file details");
        for (GeomagFile file : source_file_list) {
            if (abort_flag) return;
            if (!file.isInUse()) continue;
            progress_info.setFileInfo(file.getName());
            String err_msg = file.loadGeomagMetadata();
            // A file whose metadata can't be loaded is reported and skipped, and the conversion
            // goes on with the other files.
            if (err_msg != null) {
                addSummaryLine("Unable to read file, not converted: " + err_msg);
                continue;
            }
            if (file.getType() == GeomagFile.FileFormat.K_INDEX) {
                k_index_files.add(file);
                continue;
            }
            if (!acceptInterval(file)) continue;
            GroupedGeomagFile group = null;
            // IAGA codes are compared without regard to case, so a code in upper case and the same
            // code in lower case fall into one group.
            for (GroupedGeomagFile g : groups) {
                if (g.getIagaCode().equalsIgnoreCase(file.getGeomagMetadata().getIagaCode())) group = g;
            }
            if (group == null) groups.add(new GroupedGeomagFile(file));
            else group.addGeomagFile(file);
        }

        //count the years to convert
        int n_steps = 0, step = 0;
        // The total number of years over all groups and quality levels, so that each year is one
        // step of the overall progress.
        for (GroupedGeomagFile group : groups)
            for (int q = 0; q < group.getNQualityLevels(); q++)
                n_steps += group.getQualityLevel(q).getNDataYears();

        for (GroupedGeomagFile group : groups) {
            for (int q = 0; q < group.getNQualityLevels(); q++) {
                GroupedGeomagFile.QualityLevel quality_level = group.getQualityLevel(q);
                for (int y = 0; y < quality_level.getNDataYears(); y++) {
                    // Abort is checked before each year, and inside readYear between files. A null
                    // from readYear means the conversion was aborted, so the method returns
                    // without the completion messages.
                    if (abort_flag) return;
                    int year = quality_level.getDataYear(y).getYear();
                    progress_info.setOverallStepCount(step++, n_steps);
                    progress_info.setOverallInfo("Converting " + group.getIagaCode() + " data for " + year);
                    YearData data = readYear(group.getIagaCode(), quality_level, year);
                    if (data == null) return;
                    for (GeomagFile file : k_index_files) {
                        if (file.getGeomagMetadata().getIagaCode().equalsIgnoreCase(group.getIagaCode()))
                            data.k_index_files.add(file);
                    }
                    writeYear(group.getIagaCode(), quality_level.getQualityLevel(), year, data);
                }
            }
        }
        // Reached only when the conversion was not aborted.
        progress_info.setOverallStepCount(n_steps, n_steps);
        progress_info.setOverallInfo("Conversion complete");
        progress_info.setFileInfo("");
    }

    /**
     * Reads a year of data at each interval and computes the means the options ask for. Read data
     * takes the place of computed data where it is read. Returns null when aborted.
     */
    private YearData readYear(String iaga_code, GroupedGeomagFile.QualityLevel quality_level, int year) {
        YearData data = new YearData();
        PrepareIaga2002Data read[] = new PrepareIaga2002Data[4];
        // The order of the intervals matches the slots of read: second, minute, hour, day.
        IntervalType intervals[] = {IntervalType.SECOND, IntervalType.MINUTE, IntervalType.HOUR, IntervalType.DAY};
        for (int count = 0; count < intervals.length; count++) {
            List<GeomagFile> files = findFiles(quality_level, year, intervals[count]);
            // An interval with no files leaves its slot in read null.
            if (files.isEmpty()) continue;
            read[count] = newData(iaga_code, quality_level.getQualityLevel(), intervals[count], year, DataHeld.ALL);
            // loadFiles fails only on abort; files it can't read are reported there and skipped.
            if (!loadFiles(files, read[count])) return null;
        }
        data.second = read[0];
        data.minute = read[1];
        // Minute data is computed from seconds only when the options ask for it. Any read minute
        // data is then laid over the result, so read samples take precedence.
        if (data.second != null && calc_minute_means) {
            //the minute filter reaches into the days either side of the year
            PrepareIaga2002Data before = newData(iaga_code, quality_level.getQualityLevel(), IntervalType.SECOND, year - 1, DataHeld.SPECIAL_DAY_BEFORE);
            PrepareIaga2002Data after = newData(iaga_code, quality_level.getQualityLevel(), IntervalType.SECOND, year + 1, DataHeld.SPECIAL_DAY_AFTER);
            // The neighbouring years are looked up in the same quality level; when they have no
            // second files, before and after stay empty.
            if (!loadFiles(findFiles(quality_level, year - 1, IntervalType.SECOND), before)) return null;
            if (!loadFiles(findFiles(quality_level, year + 1, IntervalType.SECOND), after)) return null;
            progress_info.setFileInfo("Filtering 1-second data to 1-minute");
            data.minute = overlay(new PrepareIaga2002Data(data.second, IntervalType.MINUTE, options_common.getMaxMissingPC(), before, after), read[1]);
        }
        // Hours are computed from minutes when either hourly or daily means are wanted, because
        // daily means are built from hours.
        PrepareIaga2002Data hour_calc = null;
        if (data.minute != null && (calc_hourly_means || calc_daily_means))
            hour_calc = new PrepareIaga2002Data(data.minute, IntervalType.HOUR, options_common.getMaxMissingPC(), null, null);
        // day_source is the computed hours with read hours laid over them, or whichever of the two
        // exists. It feeds the daily means even when hourly means are not asked for; in that case
        // only the read hours are written.
        PrepareIaga2002Data day_source = overlay(hour_calc, read[2]);
        data.hour = calc_hourly_means ? day_source : read[2];
        data.day = read[3];
        // Daily means are computed from day_source, and read daily data again takes precedence
        // sample by sample.
        if (day_source != null && calc_daily_means)
            data.day = overlay(new PrepareIaga2002Data(day_source, IntervalType.DAY, options_common.getMaxMissingPC(), null, null), read[3]);
        return data;
    }

    //the computed data with each sample that the read data holds put in its place
    private static PrepareIaga2002Data overlay(PrepareIaga2002Data computed, PrepareIaga2002Data read) {
        // When one side is null the other is returned unchanged, and that may also be null.
        if (computed == null || read == null) return computed == null ? read : computed;
        double[][] c = computed.getData(), r = read.getData();
        boolean same_codes = read.getOrientation() == computed.getOrientation() && read.getFScalarType() == computed.getFScalarType();
        // The loop runs over the length of the read data, so computed must hold at least as many
        // samples. A read sample whose four values are all 99999 leaves the computed sample in
        // place.
        for (int index = 0; index < r[0].length; index++) {
            if (r[0][index] == 99999.0 && r[1][index] == 99999.0 && r[2][index] == 99999.0 && r[3][index] == 99999.0) continue;
            // When orientation and F type match, the read values are copied. Otherwise the slot is
            // set to 99999 and the read values are handed to computed.addSample with the read
            // data's codes and angles in minutes.
            for (int element = 0; element < 4; element++)
                c[element][index] = same_codes ? r[element][index] : 99999.0;
            if (!same_codes)
                computed.addSample(new GeomagAbsoluteValue(r[0][index], r[1][index], r[2][index], r[3][index],
                        read.getOrientation(), read.getFScalarType(), GeomagAbsoluteValue.ANGLE_MINUTES), index);
        }
        return computed;
    }

    //the files of a year, if there is such a year, at an interval
    private List<GeomagFile> findFiles(GroupedGeomagFile.QualityLevel quality_level, int year, IntervalType interval) {
        // Years are matched by value, so a year that is not in the quality level gives an empty
        // list. readYear relies on this when it asks for the years on either side.
        List<GeomagFile> files = new ArrayList<>();
        for (int y = 0; y < quality_level.getNDataYears(); y++) {
            GroupedGeomagFile.DataYear data_year = quality_level.getDataYear(y);
            if (data_year.getYear() != year) continue;
            for (int f = 0; f < data_year.getNGeomagFiles(); f++) {
                GeomagFile file = data_year.getGeomagFile(f);
                if (file.getGeomagMetadata().getInterval() == interval) files.add(file);
            }
        }
        return files;
    }

    private PrepareIaga2002Data newData(String iaga_code, int quality_level, IntervalType interval, int year, DataHeld data_held) {
        return new PrepareIaga2002Data(iaga_code, quality_level, interval, year, orientation, f_scalar_type, data_held);
    }

    //read files into the data; a file that can't be read is reported and left out; false when aborted
    private boolean loadFiles(List<GeomagFile> files, PrepareIaga2002Data data) {
        for (GeomagFile file : files) {
            // Abort is checked before each file, and false is returned only in that case.
            if (abort_flag) return false;
            progress_info.setFileInfo("Reading " + file.getName());
            try {
                loadFile(file, data);
            } catch (Exception e) {
                addSummaryLine("Unable to read file, not converted: " + e.getMessage() + ": " + file.getAbsolutePath());
            }
        }
        return true;
    }

    //read every sample of a file into the data, and harvest the file's metadata
    private void loadFile(GeomagFile file, PrepareIaga2002Data data) throws Exception {
        // A sample's index is its time from the start of the year divided by the period. The
        // period is the sample period times 1000, which gives milliseconds to match the times, for
        // example 60000 for minute data.
        long year_start = yearStart(data.getYear());
        long period = (long) (data.getSamplePeriod() * 1000.0);
        double[] values = new double[4];
        switch (file.getType()) {
            case IAF:
                ImagCDFile iaf = new ImagCDFile();
                String err_msg = iaf.loadFromFile(file);
                if (err_msg != null) throw new IOException(err_msg);
                // IAF holds values in tenths, so each value is divided by 10. Minute m of a day is
                // timed at the day's date plus m times 60000 ms.
                for (int day = 0; day < iaf.getNDays(); day++) {
                    ImagCDDataDay data_day = iaf.getDataDay(day);
                    for (int minute = 0; minute < 1440; minute++) {
                        for (int element = 0; element < 4; element++)
                            values[element] = data_day.getMinuteData(element, minute) / 10.0;
                        addSample(data, year_start, period, data_day.getDate().getTime() + minute * 60000L, values, data_day.getRecordedElements());
                    }
                }
                data.harvestMetadata(iaf);
                break;
            case IMAGCDF:
                ImagCDF cdf = ImagCDFFactory.readImagCDF(file);
                ImagCDFVariableTS ts = cdf.findVectorTimeStamps();
                String codes = "";
                double[][] cdf_data = new double[4][];
                // At most four elements are taken. An element whose time-stamp count differs from
                // that of the vector time stamps stays null, and its values are read as 99999.
                for (int element = 0; element < 4 && element < cdf.getNElements(); element++) {
                    codes += cdf.getElement(element).getElementRecorded();
                    //an element timed apart from the vector data is not used
                    if (cdf.findTimeStamps(cdf.getElement(element)).getNSamples() == ts.getNSamples())
                        cdf_data[element] = cdf.getElement(element).getData();
                }
                for (int count = 0; count < ts.getNSamples(); count++) {
                    // The 99999 test comes before the code lookup, so an element beyond the end of
                    // codes, which is always null, never reaches charAt. For example, a D of 1.5
                    // degrees becomes 90 minutes.
                    for (int element = 0; element < 4; element++) {
                        values[element] = cdf_data[element] == null ? 99999.0 : cdf_data[element][count];
                        //angles are held in degrees, and read in minutes
                        if (values[element] != 99999.0 && "DI".indexOf(Character.toUpperCase(codes.charAt(element))) >= 0)
                            values[element] *= 60.0;
                    }
                    addSample(data, year_start, period, ts.getTimeStamp(count).getTime(), values, codes);
                }
                // Each file's metadata is harvested after its samples, for every file read into
                // the same data.
                data.harvestMetadata(cdf);
                break;
            default:
                GeomagDataFormat geomag_data;
                // Formats other than IAF and ImagCDF are read through a stream that is closed once
                // parsing ends; any type not named in the switch is read as IAGA-2002.
                try (InputStream is = new FileInputStream(file)) {
                    switch (file.getType()) {
                        case IMF: geomag_data = IMFV122.read(is); break;
                        case WDC_HOUR: geomag_data = WDCHour.read(is); break;
                        case WDC_MINUTE: geomag_data = WDCMinute.read(is); break;
                        default: geomag_data = Iaga2002.read(is); break;
                    }
                }
                // Sample number count is timed at the start plus count sample periods, and every
                // sample takes the component codes of the whole file.
                long start = geomag_data.getStartDate().getTime();
                for (int count = 0; count < geomag_data.getDataSampleCount(); count++) {
                    for (int element = 0; element < 4; element++)
                        values[element] = geomag_data.getData(element, count);
                    addSample(data, year_start, period, start + count * geomag_data.getSamplePeriod(), values, geomag_data.getComponentCodes());
                }
                data.harvestMetadata(geomag_data);
                break;
        }
    }

    //add a sample at its index from the start of the data's year; PrepareIaga2002Data drops samples outside the data
    private void addSample(PrepareIaga2002Data data, long year_start, long period, long time, double[] values, String codes) {
        // floorDiv rounds a time before the year start down to a negative index, which is dropped.
        // For example, minute data 2 days and 30 minutes into the year gives 2*1440+30 = 2910.
        // Indices beyond the int range are dropped here; indices beyond the data's length are left
        // to PrepareIaga2002Data.
        long index = Math.floorDiv(time - year_start, period);
        if (index < 0 || index > Integer.MAX_VALUE) return;
        // Padding with four spaces ensures there are always three orientation letters and a fourth
        // F letter. HDZ becomes "HDZ " with a blank F letter, which reads as not recorded, and an
        // empty code string gives an unknown orientation.
        codes = (codes + "    ").toUpperCase();
        int native_orientation;
        switch (codes.substring(0, 3)) {
            case "XYZ": native_orientation = GeomagAbsoluteValue.ORIENTATION_XYZ; break;
            case "HDZ": native_orientation = GeomagAbsoluteValue.ORIENTATION_HDZ; break;
            case "DIF": native_orientation = GeomagAbsoluteValue.ORIENTATION_DIF; break;
            default: native_orientation = GeomagAbsoluteValue.ORIENTATION_UNKNOWN; break;
        }
        int native_f_scalar_type;
        switch (codes.charAt(3)) {
            case 'F': native_f_scalar_type = GeomagAbsoluteValue.COMPONENT_F_SCALAR; break;
            case 'G': native_f_scalar_type = GeomagAbsoluteValue.COMPONENT_F_DIFF; break;
            // S counts as scalar F only when read_f_as_s is set.
            case 'S': native_f_scalar_type = read_f_as_s ? GeomagAbsoluteValue.COMPONENT_F_SCALAR : GeomagAbsoluteValue.COMPONENT_F_UNRECORDED; break;
            default: native_f_scalar_type = GeomagAbsoluteValue.COMPONENT_F_UNRECORDED; break;
        }
        data.addSample(new GeomagAbsoluteValue(values[0], values[1], values[2], values[3], native_orientation,
                native_f_scalar_type, GeomagAbsoluteValue.ANGLE_MINUTES), (int) index);
    }

    //the start of a year in ms, GMT
    public static long yearStart(int year) {
        // clear removes the time of day and any other set fields, so the result is midnight GMT on
        // 1 January; for example, 1970 gives 0.
        GregorianCalendar cal = new GregorianCalendar(DateUtils.gmtTimeZone);
        cal.clear();
        cal.set(year, Calendar.JANUARY, 1);
        return cal.getTimeInMillis();
    }

    //the letters of the data's elements as written
    protected String getElementLetters(PrepareIaga2002Data data, boolean write_f_as_s) {
        String letters = "";
        for (int count = 0; count < 3; count++)
            letters += " XYZHDIF".charAt(Math.max(0, data.getElementCode(count)));
        // The fourth letter is S or F for scalar F, as write_f_as_s chooses, G for difference F,
        // and F in every other case.
        switch (data.getElementCode(3)) {
            case GeomagAbsoluteValue.COMPONENT_F_SCALAR: return letters + (write_f_as_s ? "S" : "F");
            case GeomagAbsoluteValue.COMPONENT_F_DIFF: return letters + "G";
            default: return letters + "F";
        }
    }

    //the samples of the data from first for n, with a not-recorded F row written as such
    protected double[][] getSamples(PrepareIaga2002Data data, int first, int n) {
        double[][] samples = new double[4][n];
        for (int element = 0; element < 4; element++) {
            // The first three rows are always copied. The F row is copied only for scalar or
            // difference F; otherwise every F sample is 88888, whatever the data holds. first+n
            // must lie within the data.
            boolean recorded = element < 3 || data.getElementCode(3) == GeomagAbsoluteValue.COMPONENT_F_SCALAR
                    || data.getElementCode(3) == GeomagAbsoluteValue.COMPONENT_F_DIFF;
            for (int count = 0; count < n; count++)
                samples[element][count] = recorded ? data.getData()[element][first + count] : 88888.0;
        }
        return samples;
    }

    /**
     * Checks that a file may be written: that enough of its samples hold data and that it is new or
     * may be overwritten. Returns the count of values present in each element, or null.
     */
    protected int[] checkFile(double[][] samples, int min_pc_data, File file) {
        int[] n_present = new int[samples.length];
        int n_samples = samples[0].length, n_with_data = 0;
        for (int count = 0; count < n_samples; count++) {
            boolean has_data = false;
            for (int element = 0; element < samples.length; element++) {
                if (!ConvertedFile.isMissing(samples[element][count])) {
                    n_present[element]++;
                    has_data = true;
                }
            }
            if (has_data) n_with_data++;
        }
        // A file needs at least one sample with data, and at least min_pc_data percent of its
        // samples must have some element present; for example, 44640 samples at 50 percent need
        // 22320. Using a long product keeps the test from overflowing.
        if (n_with_data <= 0 || n_with_data * 100L < (long) min_pc_data * n_samples) return null;
        // An existing file is kept, and the skip reported, unless the options allow overwriting.
        if (file.exists() && !options_common.isOverwriteDataFiles()) {
            addSummaryLine("File already exists, not overwritten: " + file.getAbsolutePath());
            return null;
        }
        // The parent directories are created before the caller writes the file.
        file.getParentFile().mkdirs();
        progress_info.setFileInfo("Writing " + file.getName());
        return n_present;
    }

    //the details of a written file, with the header items that every format holds
    protected ConvertedFile addConvertedFile(File file, GeomagFile.FileFormat format, PrepareIaga2002Data data) {
        // Each header item is marked not known when it still holds the default Unknown or 99999;
        // the station and institute names must not be null.
        ConvertedFile details = new ConvertedFile(file, format);
        details.addHeaderItem("IAGA code", data.getIagaCode(), null, false);
        details.addHeaderItem("Station name", data.getStationName(), null, data.getStationName().equals("Unknown"));
        details.addHeaderItem("Latitude", Double.toString(data.getLatitude()), "degrees", data.getLatitude() == 99999.0);
        details.addHeaderItem("Longitude", Double.toString(data.getLongitude()), "degrees", data.getLongitude() == 99999.0);
        details.addHeaderItem("Elevation", Double.toString(data.getElevation()), "m", data.getElevation() == 99999.0);
        details.addHeaderItem("Institute", data.getInstituteName(), null, data.getInstituteName().equals("Unknown"));
        // The details are listed as converted as soon as this is called, so writers call it only
        // after a write succeeds.
        converted_files.add(details);
        return details;
    }

    //the data type word for a quality level; its first letter is the IAGA-2002 type letter
    protected static String getDataType(int quality_level) {
        // For example, 20 gives Provisional, with type letter P; any level other than 20 or 40
        // gives Variation.
        switch (quality_level) {
            case 20: return "Provisional";
            case 40: return "Definitive";
            default: return "Variation";
        }
    }

    protected void addSummaryLine(String line) {
        summary_lines.add(line);
    }

    @Override
    public void abort() {
        abort_flag = true;
    }

    @Override
    public boolean isAborted() {
        return abort_flag;
    }

    @Override
    public ProgressInfo getProgressInfo() {
        return progress_info;
    }

    @Override
    public boolean isConversionSuccessful() {
        // Any summary line, including a refused interval or an unreadable file, makes the
        // conversion count as failed.
        return !abort_flag && summary_lines.isEmpty();
    }

    @Override
    public int getNConversionSummaryLines() {
        return summary_lines.size();
    }

    @Override
    public String getConversionSummaryLine(int i) {
        return summary_lines.get(i);
    }

    @Override
    public int getNConvertedFiles() {
        return converted_files.size();
    }

    @Override
    public ConvertedFileDetails getConvertedFile(int i) {
        return converted_files.get(i);
    }

} //ConvertToCommon
