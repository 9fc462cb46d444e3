/*
 * Cuts one year of prepared geomagnetic data into IAGA-2002 files and writes each one. writeYear
 * overrides the base converter's per-year hook: it takes the second, minute, hour and day series
 * in turn and walks a GMT calendar forward from the year start to cut each series into day, month
 * or year slices. writeFile turns one slice into a named file in the output folder, drops it if
 * checkFile rejects it, writes it through the library's Iaga2002 writer, and records it with the
 * base class.
 */
package uk.ac.draviren.convert.IAGA2002;

import bgs.geophys.library.Data.GeomagDataFilename;
import bgs.geophys.library.Data.Iaga2002;
import bgs.geophys.library.Data.Iaga2002Filename;
import bgs.geophys.library.Misc.DateUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertToCommon;
import uk.ac.draviren.convert.GeomagFile;

/**
 * Converts geomagnetic data files to IAGA-2002: daily files of second and minute data, monthly
 * files of hourly means and yearly files of daily means.
 */
public class ConvertToIAGA2002 extends ConvertToCommon {

    /**
     * IAGA-2002 options; writeFile reads the sub-folder, minimum-percent and F-as-S choices from
     * here, while the constructor hands the remaining choices to the base class.
     */
    private final ConversionOptionsIAGA2002 options;

    public ConvertToIAGA2002(ConversionOptionsCommon conversion_options_common,
            Vector<GeomagFile> source_file_list, ConversionOptionsIAGA2002 conversion_options) {
        super(conversion_options_common, source_file_list, conversion_options.isCalcMinuteMeans(),
                conversion_options.isCalcHourlyMeans(), conversion_options.isCalcDailyMeans(),
                conversion_options.getOrientation(), conversion_options.getFScalarType(), conversion_options.isReadFAsS());
        this.options = conversion_options;
    }


    @Override
    protected void writeYear(String iaga_code, int quality_level, int year, YearData data) {
        PrepareIaga2002Data[] all_data = {data.second, data.minute, data.hour, data.day};
        for (PrepareIaga2002Data interval_data : all_data) {
            // Abort is only tested here, between series, so a series already being cut into files
            // runs to its end.
            if (interval_data == null || isAborted()) continue;
            // A fresh GMT calendar at the year start for each series, so every slice begins on a
            // UTC day or month boundary.
            GregorianCalendar cal = new GregorianCalendar(DateUtils.gmtTimeZone);
            cal.setTimeInMillis(yearStart(year));
            int first = 0;
            // The slice count comes from the length of the first element row; each pass moves
            // first on by n.
            while (first < interval_data.getData()[0].length) {
                //second and minute data go in daily files, hourly in monthly files, daily in a yearly file
                Date start = cal.getTime();
                int n;
                switch (interval_data.getIntervalType()) {
                    case HOUR:
                        // Month length is read before the calendar moves on, so it is the length
                        // of the current month, e.g. February in a leap year gives 29 × 24 = 696
                        // hours.
                        n = cal.getActualMaximum(Calendar.DAY_OF_MONTH) * 24;
                        cal.add(Calendar.MONTH, 1);
                        break;
                    case DAY:
                        // Daily means go in one file for the whole series; the calendar is not
                        // moved and first += n ends the loop after one pass.
                        n = interval_data.getData()[0].length;
                        break;
                    default:
                        // Second and minute data: one day of samples per file, and the calendar
                        // moves on a day.
                        n = interval_data.getSampsPerDay();
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                }
                writeFile(interval_data, first, n, start);
                first += n;
            }
        }
    }

    //write one file of the data, if it holds enough
    private void writeFile(PrepareIaga2002Data data, int first, int n, Date start) {
        // The first letter of the data type, lower-cased, goes into the file name.
        String data_type = getDataType(data.getQualityLevel());
        String name = Iaga2002Filename.makeFilename(data.getIagaCode(), start,
                Character.toLowerCase(data_type.charAt(0)),
                GeomagDataFilename.Interval.valueOf(data.getIntervalType().name()));
        File dir = options_common.getOutputDir();
        // With sub-folders the path is output/<lower-case IAGA code>/<year of start>, e.g. ESK
        // data starting in 2020 goes under esk/2020.
        if (options.isCreateSubFolders()) {
            GregorianCalendar cal = new GregorianCalendar(DateUtils.gmtTimeZone);
            cal.setTime(start);
            dir = new File(new File(dir, data.getIagaCode().toLowerCase()), Integer.toString(cal.get(Calendar.YEAR)));
        }
        File file = new File(dir, name);
        double[][] samples = getSamples(data, first, n);
        // Null means the slice is not to be written; otherwise the per-element counts of present
        // samples are kept for the converted-file details.
        int[] n_present = checkFile(samples, options.getMinPCData(), file);
        if (n_present == null) return;
        String letters = getElementLetters(data, options.isWriteFAsS());
        Iaga2002 iaga2002 = new Iaga2002(data.getIagaCode(), data.getStationName(), data.getLatitude(),
                data.getLongitude(), data.getElevation(), letters, data_type, data.getSource(),
                data.getVectorSensorOrientation() == null ? "" : data.getVectorSensorOrientation(), start, (long) (data.getSamplePeriod() * 1000.0), samples);
        // try-with-resources closes the stream even when writing fails; a failed file is reported
        // in the summary and not added to the converted files.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            iaga2002.write(os);
        } catch (IOException e) {
            addSummaryLine("Unable to write file: " + e.getMessage() + ": " + file.getAbsolutePath());
            return;
        }
        addConvertedFile(file, GeomagFile.FileFormat.IAGA_2002, data).addDataItems(letters, n_present, n);
    }

} //ConvertToIAGA2002
