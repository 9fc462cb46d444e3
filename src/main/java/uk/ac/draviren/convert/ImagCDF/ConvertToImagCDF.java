package uk.ac.draviren.convert.ImagCDF;

import java.util.Vector;

import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertTo;
import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.ProgressInfo;

/**
 * Converts geomagnetic data files to INTERMAGNET-CDF.
 */
public class ConvertToImagCDF implements ConvertTo {

    public ConvertToImagCDF(ConversionOptionsCommon conversion_options_common,
            Vector<GeomagFile> source_file_list, ConversionOptionsImagCDF conversion_options) {
        throw new UnsupportedOperationException("INTERMAGNET-CDF issue");
    }

    public void doConversion() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public void abort() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public boolean isAborted() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public ProgressInfo getProgressInfo() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public boolean isConversionSuccessful() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public int getNConversionSummaryLines() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public String getConversionSummaryLine(int i) { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public int getNConvertedFiles() { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
    public ConvertedFileDetails getConvertedFile(int i) { throw new UnsupportedOperationException("INTERMAGNET-CDF issue"); }
}
