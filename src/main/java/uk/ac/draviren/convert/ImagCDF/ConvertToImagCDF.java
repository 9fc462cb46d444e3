package uk.ac.draviren.convert.ImagCDF;

import bgs.geophys.library.Data.GeomagAbsoluteValue;
import bgs.geophys.library.Data.ImagCDF.IMCDFPublicationLevel;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Data.ImagCDF.ImagCDFFilename;
import bgs.geophys.library.Data.ImagCDF.ImagCDFVariable;
import bgs.geophys.library.Data.ImagCDF.ImagCDFVariableTS;
import bgs.geophys.library.Misc.DateUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertToCommon;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.IAGA2002.PrepareIaga2002Data;

/**
 * Converts geomagnetic data files to INTERMAGNET CDF: monthly (or yearly) files of 1-second data
 * and yearly files of minute, hourly and daily data.
 */
public class ConvertToImagCDF extends ConvertToCommon {

    private final ConversionOptionsImagCDF options;

    public ConvertToImagCDF(ConversionOptionsCommon conversion_options_common,
            Vector<GeomagFile> source_file_list, ConversionOptionsImagCDF conversion_options) {
        super(conversion_options_common, source_file_list, conversion_options.isCalcMinuteMeans(),
                conversion_options.isCalcHourlyMeans(), conversion_options.isCalcDailyMeans(),
                conversion_options.getOrientation(), conversion_options.getFScalarType(), conversion_options.isReadFAsS());
        this.options = conversion_options;
    }


    @Override
    protected void writeYear(String iaga_code, int quality_level, int year, YearData data) {
        PrepareIaga2002Data[] all_data = {data.second, data.minute, data.hour, data.day};
        // Cadences are paired with the series by position, so all_data's order has to follow this
        // enum's declaration order.
        ImagCDFFilename.Interval[] cadences = ImagCDFFilename.Interval.values();
        for (int interval = 0; interval < all_data.length; interval++) {
            if (all_data[interval] == null || isAborted()) continue;
            // Monthly files are only possible for the 1-second series, index 0.
            boolean monthly = interval == 0 && options.getSecondFileLength() == ConversionOptionsImagCDF.FileLength.MONTH;
            GregorianCalendar cal = new GregorianCalendar(DateUtils.gmtTimeZone);
            cal.setTimeInMillis(yearStart(year));
            int first = 0;
            while (first < all_data[interval].getData()[0].length) {
                Date start = cal.getTime();
                // By default the whole series goes in one yearly file, so the loop makes a single
                // pass.
                int n = all_data[interval].getData()[0].length;
                if (monthly) {
                    // Days in the current month times samples per day, read before the calendar
                    // moves, e.g. 30 × 86400 = 2592000 seconds.
                    n = cal.getActualMaximum(Calendar.DAY_OF_MONTH) * all_data[interval].getSampsPerDay();
                    cal.add(Calendar.MONTH, 1);
                }
                writeFile(all_data[interval], first, n, start,
                        monthly ? ImagCDFFilename.Coverage.MONTH : ImagCDFFilename.Coverage.YEAR, cadences[interval]);
                first += n;
            }
        }
    }

    //write one file of the data, if it holds enough
    private void writeFile(PrepareIaga2002Data data, int first, int n, Date start,
            ImagCDFFilename.Coverage coverage, ImagCDFFilename.Interval cadence) {
        int level;
        // Quality level 20 maps to publication level 2 and 40 to 4; any other value maps to 1. The
        // level also indexes PublicationLevel.values() at level - 1.
        switch (data.getQualityLevel()) {
            case 20: level = 2; break;
            case 40: level = 4; break;
            default: level = 1; break;
        }
        File file = new File(options_common.getOutputDir(),
                ImagCDFFilename.makeFilename(data.getIagaCode(), start, coverage, cadence, level));
        double[][] samples = getSamples(data, first, n);
        int[] n_present = checkFile(samples, options.getMinPCData(), file);
        if (n_present == null) return;
        String letters = getElementLetters(data, options.isWriteFAsS());
        //an F that is not recorded is left out
        int code = data.getElementCode(3);
        if (code != GeomagAbsoluteValue.COMPONENT_F_SCALAR && code != GeomagAbsoluteValue.COMPONENT_F_DIFF) {
            letters = letters.substring(0, 3);
        }
        ImagCDFVariable[] elements = new ImagCDFVariable[letters.length()];
        for (int element = 0; element < elements.length; element++) {
            //angles are written in degrees
            if ("DI".indexOf(letters.charAt(element)) >= 0) {
                for (int count = 0; count < n; count++) {
                    if (samples[element][count] != 99999.0) samples[element][count] /= 60.0;
                }
            }
            elements[element] = new ImagCDFVariable(letters.substring(element, element + 1), samples[element]);
        }
        ImagCDF imag_cdf = new ImagCDF(data.getIagaCode(),
                new IMCDFPublicationLevel(IMCDFPublicationLevel.PublicationLevel.values()[level - 1]), new Date(),
                data.getStationName(), data.getLatitude(), data.getLongitude(), data.getElevation(),
                data.getInstituteName(), data.getVectorSensorOrientation() == null ? "" : data.getVectorSensorOrientation(),
                options.getStandardLevel(), options.getStandardName(), options.getStandardVersion(),
                options.getPartialStandDesc(), data.getSource(), "", data.getReferenceLinks(), elements,
                new ImagCDFVariableTS(start, data.getSamplePeriod(), n));
        // Any exception from the writer is caught, reported in the summary, and the file is left
        // out of the converted files.
        try {
            imag_cdf.write(file);
        } catch (Exception e) {
            addSummaryLine("Unable to write file: " + e.getMessage() + ": " + file.getAbsolutePath());
            return;
        }
        // The present counts are cut to the written elements, e.g. four counts with F dropped keep
        // the first three.
        int[] present = new int[elements.length];
        System.arraycopy(n_present, 0, present, 0, present.length);
        addConvertedFile(file, GeomagFile.FileFormat.IMAGCDF, data).addDataItems(letters, present, n);
    }

} //ConvertToImagCDF
