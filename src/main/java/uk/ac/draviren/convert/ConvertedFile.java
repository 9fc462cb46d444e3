/*
 * Records what a conversion wrote to one file: header items, each flagged when its value is
 * unknown, and per-element completeness items, all held as ConvertedItemDetails.
 * ConvertToCommon.addConvertedFile creates it and adds the header items, and the writer then adds
 * the data items. calcFileStats can read a written file again, using the format stored here, and
 * count its present values. The error state is worked out from the items each time it is asked
 * for.
 */
package uk.ac.draviren.convert;

import bgs.geophys.library.Data.Iaga2002;
import bgs.geophys.library.Data.ImagCD.ImagCDDataDay;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Data.ImagCDF.ImagCDFFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The details of one file written by a conversion: its header items and the completeness of
 * each element's data.
 */
public class ConvertedFile implements ConvertedFileDetails {

    //the file written and its format
    private final File file;
    private final GeomagFile.FileFormat format;

    //the item details
    private final List<ConvertedItemDetails> header_items = new ArrayList<>();
    private final List<ConvertedItemDetails> data_items = new ArrayList<>();

    //constructor
    public ConvertedFile(File file, GeomagFile.FileFormat format) {
        this.file = file;
        this.format = format;
    }

    //add a header item
    public void addHeaderItem(String item_name, String item_value, String item_units, boolean is_missing) {
        // A missing item carries the text not known where a present item carries null.
        header_items.add(new ConvertedItemDetails(item_name, item_value, item_units,
                is_missing ? "not known" : null));
    }

    //add a completeness item for each element of the data
    public void addDataItems(String element_codes, int[] n_present, int n_expected) {
        // Each count takes the letter at the same position in element_codes, so the codes must be
        // at least as long as n_present; for example, XYZF with four counts gives items X, Y, Z
        // and F.
        for (int count = 0; count < n_present.length; count++) {
            data_items.add(new ConvertedItemDetails(element_codes.substring(count, count + 1),
                    n_present[count], n_expected));
        }
    }

    @Override
    public int getNHeaderItems() {
        return header_items.size();
    }

    @Override
    public ConvertedItemDetails getHeaderItem(int index) {
        return header_items.get(index);
    }

    @Override
    public int getNDataItems() {
        return data_items.size();
    }

    @Override
    public ConvertedItemDetails getDataItem(int index) {
        return data_items.get(index);
    }

    @Override
    public boolean hasInformation() {
        return !header_items.isEmpty() || !data_items.isEmpty();
    }

    @Override
    public boolean isError() {
        // Worked out from the items on each call, so items added later change the answer.
        return isHeaderError() || isDataError();
    }

    @Override
    public boolean isHeaderError() {
        return header_items.stream().anyMatch(ConvertedItemDetails::isError);
    }

    @Override
    public boolean isDataError() {
        return data_items.stream().anyMatch(ConvertedItemDetails::isError);
    }

    @Override
    public String getFilename() {
        return file.getName();
    }

    @Override
    public File getFileDir() {
        return file.getParentFile();
    }

    @Override
    public File getFile() {
        return file;
    }

    /**
     * Reads a file of this file's format again and returns the completeness of each element, a
     * line each, or the reason it could not be read.
     */
    @Override
    public String calcFileStats(File file) {
        // n_present starts with four counts for IAF and IAGA-2002; for ImagCDF it is replaced by
        // one count per element in the file.
        String element_codes = "";
        int[] n_present = new int[4];
        int n_expected = 0;
        try {
            switch (format) {
                case IAF:
                    ImagCDFile iaf = new ImagCDFile();
                    String err_msg = iaf.loadFromFile(file);
                    if (err_msg != null) {
                        return err_msg;
                    }
                    for (int day = 0; day < iaf.getNDays(); day++) {
                        ImagCDDataDay data_day = iaf.getDataDay(day);
                        // The element codes are taken from each day in turn, so the last day's
                        // codes label the counts. Each day adds 1440 expected minutes.
                        element_codes = data_day.getRecordedElements();
                        for (int element = 0; element < 4; element++) {
                            for (int minute = 0; minute < 1440; minute++) {
                                // Values are divided by 10 because IAF holds tenths, so a stored
                                // 999999 becomes 99999 and counts as missing.
                                if (!isMissing(data_day.getMinuteData(element, minute) / 10.0)) {
                                    n_present[element]++;
                                }
                            }
                        }
                        n_expected += 1440;
                    }
                    break;
                case IMAGCDF:
                    ImagCDF cdf = ImagCDFFactory.readImagCDF(file);
                    n_present = new int[cdf.getNElements()];
                    for (int element = 0; element < n_present.length; element++) {
                        element_codes += cdf.getElement(element).getElementRecorded();
                        double[] data = cdf.getElement(element).getData();
                        for (double value : data) {
                            if (!isMissing(value)) {
                                n_present[element]++;
                            }
                        }
                        // The expected count is the sample count of the longest element.
                        n_expected = Math.max(n_expected, data.length);
                    }
                    break;
                default:
                    // Every format other than IAF and ImagCDF is read as IAGA-2002.
                    Iaga2002 iaga;
                    try (InputStream is = new FileInputStream(file)) {
                        iaga = Iaga2002.read(is);
                    }
                    element_codes = iaga.getComponentCodes();
                    n_expected = iaga.getDataSampleCount();
                    for (int element = 0; element < 4; element++) {
                        for (int count = 0; count < n_expected; count++) {
                            if (!isMissing(iaga.getData(element, count))) {
                                n_present[element]++;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any read error is returned as a message instead of being thrown.
            return "Unable to read " + file.getName() + ": " + e.getMessage();
        }
        StringBuilder stats = new StringBuilder();
        // One line per element, up to the shorter of the counts and the codes.
        for (int count = 0; count < n_present.length && count < element_codes.length(); count++) {
            stats.append(new ConvertedItemDetails(element_codes.substring(count, count + 1),
                    n_present[count], n_expected)).append('\n');
        }
        return stats.toString();
    }

    //missing (99999) or not recorded (88888) values in nT
    public static boolean isMissing(double value) {
        // Any value at or above 88888 counts as missing, so both markers and anything larger are
        // included.
        return value >= 88888.0;
    }

    @Override
    public String toString() {
        return file.getName();
    }

} //ConvertedFile
