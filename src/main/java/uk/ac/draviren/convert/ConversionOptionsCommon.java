package uk.ac.draviren.convert;

import java.io.File;

/**
 * These output settings are shared by every conversion: the target directory, whether to replace
 * existing files, and the allowed missing-data percentage.
 */
public class ConversionOptionsCommon {

    //the base output directory
    private File output_dir;

    //flag indicating whether data files should be overwritten, or not.
    private final boolean overwrite_data_files;

    //the maximum percentage of missing data points allowed in output files
    private final int max_missing_pc;

    //constructors
    public ConversionOptionsCommon(File output_dir, boolean overwrite_data_files, int max_missing_pc) {
        this.output_dir = output_dir;
        this.overwrite_data_files = overwrite_data_files;
        this.max_missing_pc = max_missing_pc;
    }


    public File getOutputDir() {
        return output_dir;
    }

    public boolean isOverwriteDataFiles() {
        return overwrite_data_files;
    }

    /**
     * This is a percentage. It is stored as given, with no range check.
     */
    public int getMaxMissingPC() {
        return max_missing_pc;
    }

} //ConversionOptionsCommon
