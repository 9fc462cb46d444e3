/*
 * Runs a whole conversion from the command line in two phases on worker threads, and turns the
 * outcome into console output and an exit code. Phase 1 finds the source files, either one named
 * file or a folder scan limited to the chosen formats. Its messages are drained, and a failure
 * stops the run. Phase 2 is given all three option sets and converts the file list, while this
 * thread polls its progress until it ends. The summary lines and the details of each converted
 * file are then printed.
 */
package uk.ac.draviren.convert.batch;

import java.util.Vector;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.IAF.ConversionOptionsIAF;
import uk.ac.draviren.convert.IAGA2002.ConversionOptionsIAGA2002;
import uk.ac.draviren.convert.ImagCDF.ConversionOptionsImagCDF;
import uk.ac.draviren.convert.Phase1ImportThread;
import uk.ac.draviren.convert.Phase2ImportThread;
import uk.ac.draviren.convert.ProgressInfo;

/**
 * Runs a conversion from the command line, without the wizard: phase 1 finds the files, phase 2
 * converts them, as the wizard does.
 */
public class BatchMode {

    private final CommandLineOptions cl_options;

    public BatchMode(CommandLineOptions cl_options) {
        this.cl_options = cl_options;
    }

    /**
     * Runs the conversion.
     * @return the exit code: 0 when the conversion had no errors
     */
    public int run() {
        // Phase 1 - find the files, as the wizard does
        Phase1ImportThread import_thread_ph1;
        // A named source file is used on its own; otherwise the folder is scanned, with
        // sub-folders and formats set by the flags.
        if (cl_options.getSourceFile() != null) {
            import_thread_ph1 = new Phase1ImportThread(cl_options.getSourceDir(), cl_options.getSourceFile());
        } else {
            import_thread_ph1 = new Phase1ImportThread(cl_options.getSourceDir(),
                    cl_options.isIncludeSubDirs(), cl_options.isUseImagCdfFormat(),
                    cl_options.isUseIAFFormat(), cl_options.isUseIMFFormat(),
                    cl_options.isUseIAGA2002Format(), cl_options.isUseWDCFormat(),
                    cl_options.isUseKIndexFormat());
        }
        import_thread_ph1.start();
        try {
            // Phase 1 is waited for in full; if this thread is interrupted while waiting, the run
            // ends with code 1.
            import_thread_ph1.join();
        } catch (InterruptedException e) {
            return 1;
        }
        // A failed phase 1 always shows its messages, since they say why
        boolean phase_1_successful = import_thread_ph1.isPhase1Successful();
        String message;
        // Messages are read until null. When phase 1 failed they go to stderr even in quiet mode;
        // otherwise they go to stdout unless quiet.
        while ((message = import_thread_ph1.getMessageFromThread()) != null) {
            if (!phase_1_successful) {
                System.err.println("gm_convert: " + message);
            } else if (!cl_options.isQuiet()) {
                System.out.println(message);
            }
        }
        if (!phase_1_successful) {
            System.err.println("gm_convert: No files to convert");
            return 1;
        }
        Vector<GeomagFile> source_file_list = import_thread_ph1.getGeomagFileList();

        // IAF can't be made from 1-second data
        if (cl_options.getOutputFileFormat() == GeomagFile.FileFormat.IAF) {
            // If every input holds 1-second data the run stops with code 1; if only some do, it
            // warns and goes on.
            switch (Phase1ImportThread.checkForSecondDataFiles(source_file_list)) {
                case ALL:
                    System.err.println("gm_convert: This program cannot currently convert 1-second data to IAF.");
                    return 1;
                case SOME:
                    System.err.println("gm_convert: Warning - your input files include 1-second data which this program can't currently convert to IAF.");
                    break;
                default:
                    break;
            }
        }

        // Phase 2 - convert
        ConversionOptionsCommon options_common = new ConversionOptionsCommon(cl_options.getTargetDir(),
                cl_options.isOverwriteDataFiles(), cl_options.getMaxMissingPc());
        // All three option sets are built whatever the output format; the phase 2 thread is given
        // the format as well.
        ConversionOptionsIAF options_iaf = new ConversionOptionsIAF(cl_options.isCalcHourlyMeans(),
                cl_options.isCalcDailyMeans(), cl_options.isConvertToXYZ(), cl_options.getFScalarType(),
                cl_options.isWriteFAsS(), cl_options.isReadFAsS());
        // write_f_as_s is passed before read_f_as_s, the order the constructor takes them.
        ConversionOptionsImagCDF options_imagcdf = new ConversionOptionsImagCDF(cl_options.isCalcMinuteMeans(),
                cl_options.isCalcHourlyMeans(), cl_options.isCalcDailyMeans(), cl_options.getMinPcData(),
                cl_options.getOrientation(), cl_options.getFScalarType(), cl_options.isWriteFAsS(),
                cl_options.isReadFAsS(), cl_options.getSecondFilesLength(), cl_options.getStandardName(),
                cl_options.getStandardVersion(), cl_options.getStandardLevel(), cl_options.getPartialStandDesc());
        ConversionOptionsIAGA2002 options_iaga2002 = new ConversionOptionsIAGA2002(cl_options.isCreateSubfolders(),
                cl_options.isCalcMinuteMeans(), cl_options.isCalcHourlyMeans(), cl_options.isCalcDailyMeans(),
                cl_options.getMinPcData(), cl_options.getOrientation(), cl_options.getFScalarType(),
                cl_options.isWriteFAsS(), cl_options.isReadFAsS());
        Phase2ImportThread import_thread_ph2 = new Phase2ImportThread(cl_options.getOutputFileFormat(),
                options_common, options_iaf, options_imagcdf, options_iaga2002, source_file_list);
        import_thread_ph2.start();
        String last_progress = "";
        // Progress is polled every 200 ms and printed only when its text changes, so a steady
        // state prints once.
        while (import_thread_ph2.isThreadAlive()) {
            if (!cl_options.isQuiet()) {
                String progress = describe(import_thread_ph2.getProgressInfo());
                if (!progress.equals(last_progress)) {
                    System.out.println(progress);
                    last_progress = progress;
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt asks phase 2 to abort, but the loop still waits for the thread to
                // end before printing results.
                import_thread_ph2.abort();
            }
        }

        // Results
        for (int count = 0; count < import_thread_ph2.getNConversionSummaryLines(); count++) {
            System.out.println(import_thread_ph2.getConversionSummaryLine(count));
        }
        for (int count = 0; count < import_thread_ph2.getNConvertedFiles(); count++) {
            ConvertedFileDetails details = import_thread_ph2.getConvertedFile(count);
            System.out.println("Converted file: " + details.getFile().getAbsolutePath()
                    + (details.isError() ? " (with warnings)" : ""));
            for (int item = 0; item < details.getNHeaderItems(); item++) {
                System.out.println("  " + details.getHeaderItem(item));
            }
            for (int item = 0; item < details.getNDataItems(); item++) {
                System.out.println("  " + details.getDataItem(item));
            }
        }
        if (import_thread_ph2.getNConvertedFiles() <= 0) {
            System.out.println("No files were written");
        }
        // Exit code 0 only when phase 2 reports success, even if some files were written.
        return import_thread_ph2.isPhase2Successful() ? 0 : 1;
    }

    //a line describing the progress
    private static String describe(ProgressInfo progress) {
        // The overall text gets a percentage, a step count such as "(3 of 10)", or the
        // indeterminate text, depending on the mode. The file text is then added and the ends are
        // trimmed.
        String line = progress.getOverallInfo();
        switch (progress.getOverallProgressMode()) {
            case PERCENT:
                line += " " + progress.getOverallPercentComplete() + "%";
                break;
            case STEPS:
                line += " (" + progress.getOverallStepCount() + " of " + progress.getOverallNSteps() + ")";
                break;
            default:
                line += " " + progress.getOverallIndeterminateInfo();
                break;
        }
        return (line + " " + progress.getFileInfo()).trim();
    }

} //BatchMode
