package uk.ac.draviren.convert.IAF;

import java.util.Vector;

import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertTo;
import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.ProgressInfo;

/**
 * Converts geomagnetic data files to IAF.
 */
public class ConvertToIAF implements ConvertTo {

    public ConvertToIAF(ConversionOptionsCommon conversion_options_common,
            Vector<GeomagFile> source_file_list, ConversionOptionsIAF conversion_options) {
        throw new UnsupportedOperationException("IAF issue");
    }

    public void doConversion() { throw new UnsupportedOperationException("IAF issue"); }
    public void abort() { throw new UnsupportedOperationException("IAF issue"); }
    public boolean isAborted() { throw new UnsupportedOperationException("IAF issue"); }
    public ProgressInfo getProgressInfo() { throw new UnsupportedOperationException("IAF issue"); }
    public boolean isConversionSuccessful() { throw new UnsupportedOperationException("IAF issue"); }
    public int getNConversionSummaryLines() { throw new UnsupportedOperationException("IAF issue"); }
    public String getConversionSummaryLine(int i) { throw new UnsupportedOperationException("IAF issue"); }
    public int getNConvertedFiles() { throw new UnsupportedOperationException("IAF issue"); }
    public ConvertedFileDetails getConvertedFile(int i) { throw new UnsupportedOperationException("IAF issue"); }
}
