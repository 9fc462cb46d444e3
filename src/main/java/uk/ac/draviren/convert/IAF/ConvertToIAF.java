/*
 * Writes each year's minute data as twelve monthly IAF files, each built from one ImagCDDataDay
 * per day. writeYear reads the year's K index files, then for each month takes that month's minute
 * samples, checks the file with checkFile and builds each day through makeDay. makeDay adds the
 * day's hourly and daily means from the YearData and the K indices of any file day with the same
 * date. toTenths puts every value into the file's integer tenths, with separate codes for missing
 * and not recorded values.
 */
package uk.ac.draviren.convert.IAF;

import bgs.geophys.library.Data.GeomagAbsoluteValue;
import bgs.geophys.library.Data.GeomagDataFormat.IntervalType;
import bgs.geophys.library.Data.ImagCD.DKADay;
import bgs.geophys.library.Data.ImagCD.DKAFile;
import bgs.geophys.library.Data.ImagCD.ImagCDDataDay;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;
import bgs.geophys.library.Data.ImagCDFilename;
import bgs.geophys.library.Misc.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertToCommon;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.IAGA2002.PrepareIaga2002Data;

/**
 * Converts minute data to INTERMAGNET archive format (IAF): monthly files of daily records, each
 * holding the day's minute values, hourly and daily means and K indices.
 */
public class ConvertToIAF extends ConvertToCommon {

    private final ConversionOptionsIAF options;

    public ConvertToIAF(ConversionOptionsCommon conversion_options_common,
            Vector<GeomagFile> source_file_list, ConversionOptionsIAF conversion_options) {
        // HDZ data is written as XYZ when asked, else as the input; there are no minute means
        super(conversion_options_common, source_file_list, false, conversion_options.isCalcHourlyMeans(),
                conversion_options.isCalcDailyMeans(), conversion_options.isConvertToXYZ()
                ? GeomagAbsoluteValue.ORIENTATION_XYZ : GeomagAbsoluteValue.ORIENTATION_UNKNOWN,
                conversion_options.getFScalarType(), conversion_options.isReadFAsS());
        this.options = conversion_options;
    }


    //1-second data can't be written to IAF
    @Override
    protected boolean acceptInterval(GeomagFile file) {
        // 1-second files are refused and reported, so they join no group.
        if (file.getGeomagMetadata().getInterval() != IntervalType.SECOND) return true;
        addSummaryLine("1-second data can't be converted to IAF, not converted: " + file.getAbsolutePath());
        return false;
    }

    @Override
    protected void writeYear(String iaga_code, int quality_level, int year, YearData data) {
        // Without minute data nothing is written for the year, even when hourly or daily data
        // exist.
        if (data.minute == null) return;
        List<DKAFile> k_index_data = new ArrayList<>();
        for (GeomagFile file : data.k_index_files) {
            try {
                // A K index file that can't be read is reported and left out, and the year is
                // still written.
                k_index_data.add(new DKAFile(file));
            } catch (Exception e) {
                addSummaryLine("Unable to read K index file: " + e.getMessage() + ": " + file.getAbsolutePath());
            }
        }
        String letters = getElementLetters(data.minute, options.isWriteFAsS());
        GregorianCalendar cal = new GregorianCalendar(DateUtils.gmtTimeZone);
        // cal steps forward a month at a time from 1 January, while first_day counts days from the
        // start of the year. For example, in a leap year March starts at day 31+29 = 60, so its
        // minutes start at index 86400.
        cal.setTimeInMillis(yearStart(year));
        int first_day = 0;
        for (int month = 0; month < 12 && !isAborted(); month++) {
            Date month_start = cal.getTime();
            int n_days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            cal.add(Calendar.MONTH, 1);
            File file = new File(options_common.getOutputDir(), ImagCDFilename.makeFilename(iaga_code, month_start));
            double[][] minutes = getSamples(data.minute, first_day * 1440, n_days * 1440);
            // A minimum of 0 percent means any month with at least one present value is written.
            int[] n_present = checkFile(minutes, 0, file);
            if (n_present != null) {
                ImagCDFile iaf = new ImagCDFile();
                for (int day = 0; day < n_days; day++) {
                    iaf.addDataDay(makeDay(data, letters, first_day + day, k_index_data));
                }
                // Only a file that was written is listed, with one completeness item per element
                // letter.
                String err_msg = iaf.writeToFile(file);
                if (err_msg != null) addSummaryLine("Unable to write file: " + err_msg + ": " + file.getAbsolutePath());
                else addConvertedFile(file, GeomagFile.FileFormat.IAF, data.minute).addDataItems(letters, n_present, n_days * 1440);
            }
            first_day += n_days;
        }
    }

    //the record of one day of the year
    private ImagCDDataDay makeDay(YearData data, String letters, int day_of_year, List<DKAFile> k_index_data) {
        PrepareIaga2002Data minute = data.minute;
        ImagCDDataDay day = new ImagCDDataDay();
        // Days are whole steps of 86400000 ms from midnight GMT on 1 January.
        Date date = new Date(yearStart(minute.getYear()) + day_of_year * 86400000L);
        day.setStationID(minute.getIagaCode().toUpperCase());
        day.setDate(date);
        // Position is written in thousandths of a degree, with longitude mapped into 0 to 360. For
        // example, latitude 51.5 gives colatitude 38500 and longitude -3.2 gives 356800. A value
        // of 99999 leaves the field unset.
        if (minute.getLatitude() != 99999.0) day.setColatitude((int) Math.round((90.0 - minute.getLatitude()) * 1000.0));
        if (minute.getLongitude() != 99999.0) day.setLongitude((int) Math.round(((minute.getLongitude() + 360.0) % 360.0) * 1000.0));
        if (minute.getElevation() != 99999.0) day.setElevation((int) Math.round(minute.getElevation()));
        day.setRecordedElements(letters);
        day.setInstituteCode(minute.getInstituteName());
        day.setSamplePeriod(60000);
        day.setSensorOrientation(minute.getVectorSensorOrientation() == null ? "" : minute.getVectorSensorOrientation());
        // The publication date is the current month, as yyMM.
        day.setPublicationDate(new SimpleDateFormat("yyMM").format(new Date()));
        day.setFormatVersion("2.1");
        double[][] minutes = getSamples(minute, day_of_year * 1440, 1440);
        // Hourly and daily values are left unset when the year has no such data.
        double[][] hours = data.hour == null ? null : getSamples(data.hour, day_of_year * 24, 24);
        double[][] means = data.day == null ? null : getSamples(data.day, day_of_year, 1);
        for (int element = 0; element < 4; element++) {
            for (int count = 0; count < 1440; count++) day.setMinuteData(toTenths(minutes[element][count]), element, count);
            if (hours != null) {
                for (int count = 0; count < 24; count++) day.setHourlyData(toTenths(hours[element][count]), element, count);
            }
            if (means != null) day.setDailyData(toTenths(means[element][0]), element);
        }
        //the D conversion word is made from the day's mean H
        if (letters.startsWith("HD")) {
            double sum = 0.0;
            int n = 0;
            for (double h : minutes[0]) {
                if (h < 88888.0) { sum += h; n++; }
            }
            if (n > 0) day.setDConversion((int) Math.round(sum / n / 3438.0 * 10000.0));
        }
        // With several K index files the last file's K9 limit stands, and a negative limit is
        // written as 999999.
        for (DKAFile k_index_file : k_index_data) {
            day.setK9Limit(k_index_file.getK9Limit() < 0 ? 999999 : k_index_file.getK9Limit());
            for (int count = 0; count < k_index_file.getNDays(); count++) {
                DKADay dka_day = k_index_file.getDay(count);
                // Only a day whose date equals this day's midnight to the millisecond supplies K
                // indices. Each K is written times 10, so 3 becomes 30, and any K above 9 becomes
                // 999.
                if (dka_day.getDate().getTime() != date.getTime()) continue;
                for (int k = 0; k < 8; k++)
                    day.setKIndex(dka_day.getKIndex(k) > 9 ? 999 : dka_day.getKIndex(k) * 10, k);
            }
        }
        return day;
    }

    //nT or minutes of arc to the file's tenths
    private static int toTenths(double value) {
        // Exactly 88888 means not recorded and becomes 888888, and anything larger, such as 99999,
        // becomes 999999. Other values are multiplied by 10 and rounded, so 123.4 becomes 1234.
        if (value == 88888.0) return 888888;
        if (value >= 88888.0) return 999999;
        return (int) Math.round(value * 10.0);
    }

} //ConvertToIAF
