package uk.ac.draviren.convert.IAGA2002;

import java.util.Vector;

import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertTo;
import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.ProgressInfo;

/**
 * Converts geomagnetic data files to IAGA-2002.
 */
public class ConvertToIAGA2002 implements ConvertTo {

    public ConvertToIAGA2002(ConversionOptionsCommon conversion_options_common,
            Vector<GeomagFile> source_file_list, ConversionOptionsIAGA2002 conversion_options) {
        throw new UnsupportedOperationException("IAGA-2002 issue");
    }

    public void doConversion() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public void abort() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public boolean isAborted() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public ProgressInfo getProgressInfo() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public boolean isConversionSuccessful() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public int getNConversionSummaryLines() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public String getConversionSummaryLine(int i) { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public int getNConvertedFiles() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public ConvertedFileDetails getConvertedFile(int i) { throw new UnsupportedOperationException("IAGA-2002 issue"); }
}
