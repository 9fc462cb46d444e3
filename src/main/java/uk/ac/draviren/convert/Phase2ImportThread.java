/*
 * Runs one conversion on a background thread. The constructor picks the ConvertTo implementation
 * for the requested output format and hands it the common options, that format's own options and
 * the file list from phase 1. run only calls doConversion. Every status, progress, summary and
 * result query is passed straight to that converter, so they can be polled while the thread runs.
 */
package uk.ac.draviren.convert;

import java.util.Vector;

import uk.ac.draviren.convert.IAF.ConversionOptionsIAF;
import uk.ac.draviren.convert.IAF.ConvertToIAF;
import uk.ac.draviren.convert.IAGA2002.ConversionOptionsIAGA2002;
import uk.ac.draviren.convert.IAGA2002.ConvertToIAGA2002;
import uk.ac.draviren.convert.ImagCDF.ConversionOptionsImagCDF;
import uk.ac.draviren.convert.ImagCDF.ConvertToImagCDF;

public class Phase2ImportThread implements Runnable {

    /**
     * Created with the instance, so start may be called only once; a second call makes
     * Thread.start throw IllegalThreadStateException.
     */
    private Thread thread = new Thread(this, "ImportThreadPhase2");
    private final ConvertTo convert_to;

    public Phase2ImportThread(GeomagFile.FileFormat output_format,
            ConversionOptionsCommon conversion_options_common,
            ConversionOptionsIAF conversion_options_iaf,
            ConversionOptionsImagCDF conversion_options_imagcdf,
            ConversionOptionsIAGA2002 conversion_options_iaga2002,
            Vector<GeomagFile> source_file_list) {
        // Each branch uses only its own format's options, so the other option objects go unused.
        // Any other output format throws, so convert_to is always set on a constructed object.
        switch (output_format) {
            case IAF:
                convert_to = new ConvertToIAF(conversion_options_common,
                        source_file_list, conversion_options_iaf);
                break;
            case IMAGCDF:
                convert_to = new ConvertToImagCDF(conversion_options_common,
                        source_file_list, conversion_options_imagcdf);
                break;
            case IAGA_2002:
                convert_to = new ConvertToIAGA2002(conversion_options_common,
                        source_file_list, conversion_options_iaga2002);
                break;
            default:
                throw new IllegalArgumentException("Can only convert to IAF and ImagCDF");
        }
    }

    public void start() {
        thread.start();
    }

    public void join() throws InterruptedException {
        thread.join();
    }

    /**
     * Only forwards the request to the converter and does not interrupt the thread; join waits for
     * doConversion to return.
     */
    public void abort() {
        convert_to.abort();
    }

    public boolean isPhase2Successful() {
        return convert_to.isConversionSuccessful();
    }

    public ProgressInfo getProgressInfo() {
        return convert_to.getProgressInfo();
    }

    public boolean isAborted() {
        return convert_to.isAborted();
    }

    public int getNConversionSummaryLines() {
        return convert_to.getNConversionSummaryLines();
    }

    public String getConversionSummaryLine(int index) {
        return convert_to.getConversionSummaryLine(index);
    }

    public boolean isThreadAlive() {
        if (thread == null) {
            return false;
        }
        if (thread.isAlive() == false) {
            return false;
        }
        return true;
    }

    public int getNConvertedFiles() {
        return convert_to.getNConvertedFiles();
    }

    public ConvertedFileDetails getConvertedFile(int index) {
        return convert_to.getConvertedFile(index);
    }

    @Override
    public void run() {
        // Blocks this worker thread until the converter finishes; results are then read through
        // the delegating getters above.
        convert_to.doConversion();
    }

}
