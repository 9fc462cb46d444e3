/*
 * Parses the program's command line into typed settings with JCommander, then resolves the
 * positional paths and the output format that the rest of the program reads through the getters.
 * The constructor does all the work. JCommander first fills the annotated fields, and each
 * option's validator and converter turn its text into an int, enum or standard object. The
 * positional arguments then become absolute source and target folders, and the format text becomes
 * a file format enum. A field keeps its declared default when its option is absent. Problems with
 * the options or the paths come out of the constructor as ParameterException, so a constructed
 * instance has non-null source and target folders and output format.
 */
package uk.ac.draviren.convert.COpts;

import bgs.geophys.library.Data.GeomagAbsoluteValue;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardLevel;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardName;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.ParameterException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.ImagCDF.ConversionOptionsImagCDF;

/**
 * JavaBean class for holding command line options, which uses the third party JCommander
 * library (see <a href="http://jcommander.org">jcommander.org</a>).
 *
 *
 */
public class CommandLineOptions {

    /*
     * List for storing program arguments that aren't options
     */
    @Parameter(description = "[input folder/file [output folder]], if batch mode is enabled (-b) and input file is used (rather than folder) then --min-pc-for-file will be set to 0.", order = 0)
    private List<String> prog_args = new ArrayList<>();

    /*
     * Generic settings (order 1->3)
     */
    @Parameter(names = {"-h", "--help"}, help = true, description = "Show help information.", order = 1)
    private boolean show_help = false;

    /**
     * A bare flag that takes no value; setting it makes the constructor demand both positional
     * paths and lets the first path name a single file.
     */
    @Parameter(names = {"-b", "--batch"}, description = "Run in batch mode (ie don't use the windows interface).", order = 2)
    private boolean batch_mode = false;

    @Parameter(names = {"-q", "--quiet"}, description = "Batch option: Quiet mode - don't show progress.", order = 3)
    private boolean quiet = false;

    /**
     * Matched case-insensitively at the end of the constructor; any other text, including a
     * misspelt name, ends up as IAF.
     */
    @Parameter(names = {"-f", "--output-format"}, description = "Batch option: The output format to use (IAGA-2002, INTERMAGNET-CDF or IAF).", order = 3)
    private String output_format_string = "IAF";
    /**
     * Not set by JCommander; it is derived from output_format_string once parsing is done.
     */
    private GeomagFile.FileFormat output_format;

    @Parameter(names = {"-v", "--version"}, description = "Batch option: Show program version.", order = 3)
    private boolean show_version = false;

    @Parameter(names = {"-r", "--release-notes"}, description = "Batch option: Show program release notes.", order = 3)
    private boolean show_release_notes = false;

    /*
     * File settings (order 4)
     */
    @Parameter(names = {"--use-subdirs"}, description = "Input option: Recognise files in sub-folders of the source folder.", order = 4, arity = 1)
    private boolean include_sub_dirs = false;

    /**
     * Like --use-subdirs above, arity = 1 means the option needs an explicit value, e.g.
     * "--use-imagcdf-files false", rather than acting as a bare flag.
     */
    @Parameter(names = {"--use-imagcdf-files"}, description = "Input option: Recognise files the have properly constructed INTERMAGNET-CDF format filenames.", order = 4, arity = 1)
    private boolean use_imagcdf_format = true;

    @Parameter(names = {"--use-iaf-files"}, description = "Input option: Recognise files the have properly constructed INTERMAGNET Archive Format (IAF) format filenames.", order = 4, arity = 1)
    private boolean use_iaf_format = true;

    @Parameter(names = {"--use-imf-files"}, description = "Input option: Recognise files the have properly constructed INTERMAGNET Minute Mean (IMF) format filenames.", order = 4, arity = 1)
    private boolean use_imf_format = true;

    @Parameter(names = {"--use-iaga-2002-files"}, description = "Input option: Recognise files the have properly constructed IAGA-2002 format filenames.", order = 4, arity = 1)
    private boolean use_iaga_2002_format = true;

    @Parameter(names = {"--use-wdc-files"}, description = "Input option: Recognise files the have properly constructed WDC format filenames.", order = 4, arity = 1)
    private boolean use_wdc_format = true;

    @Parameter(names = {"--use-k-index-files"}, description = "Input option: Recognise files the have properly constructed K-Index filenames.", order = 4, arity = 1)
    private boolean use_k_index_format = true;

    /*
     * Generic conversion options (order 5)
     */
    @Parameter(names = {"-o", "--overwrite"}, description = "Conversion option [123]: Overwrite existing data files.", order = 5, arity = 1)
    private boolean overwrite_data_files = false;

    /**
     * The validator checks the raw text against 0 to 100 and the converter parses it, so the field
     * holds a value in that range.
     */
    @Parameter(names = {"-p", "--max-missing-pc"}, converter = PercentageValidator.class, validateWith = PercentageValidator.class, description = "Conversion option [123]: Percentage of data missing after which a mean will not be calculated.", order = 5)
    private int max_missing_pc = 10;

    @Parameter(names = {"-m", "--calc-minute-means"}, description = "Conversion option [12 ]: Calculate minute means from second data.", order = 5, arity = 1)
    private boolean calc_minute_means = true;

    @Parameter(names = {"-c", "--calc-hourly-means"}, description = "Conversion option [123]: Calculate hourly means from minute data.", order = 5, arity = 1)
    private boolean calc_hourly_means = true;

    @Parameter(names = {"-d", "--calc-daily-means"}, description = "Conversion option [123]: Calculate daily means from minute data.", order = 5, arity = 1)
    private boolean calc_daily_means = true;

    @Parameter(names = {"--create-folders"}, description = "Conversion option [1  ]: Create observatory and year folders for data.", order = 5, arity = 1)
    private boolean is_create_subfolders = true;

    /**
     * The constructor forces this to 0 when batch mode is given a single input file, whatever was
     * passed here.
     */
    @Parameter(names = {"--min-pc-for-file"}, converter = PercentageValidator.class, validateWith = PercentageValidator.class, description = "Conversion option [12 ]: Percentage of data required to create a file.", order = 5)
    private int min_pc_data = 10;

    // orientation unknown: keep the input file's orientation
    @Parameter(names = {"--orientation"}, converter = OrientationValidator.class, validateWith = OrientationValidator.class, description = "Conversion option [12 ]: Geomagnetic orientation to write data in - HDZ, XYZ or DIF (default is to use the same orientation as the input file).", order = 5)
    private int orientation = GeomagAbsoluteValue.ORIENTATION_UNKNOWN;

    // -1 = keep the input file's F scalar type
    @Parameter(names = {"--f-scalar-type"}, converter = FScalarTypeValidator.class, validateWith = FScalarTypeValidator.class, description = "Conversion option [123]: The F scalar data type record - f-scalar, f-difference or unrecorded (default is to use the same F scalar type as the input file).", order = 5)
    private int f_scalar_type = -1;

    @Parameter(names = {"--write-f-as-s"}, description = "Conversion option [123]: Write F scalar data using the element code 'S'.", order = 5, arity = 1)
    private boolean write_f_as_s = true;
    
    @Parameter(names = {"--read-f-as-s"}, description = "Conversion option [123]: Read F scalar data using the element code 'S'.", order = 5, arity = 1)
    private boolean read_f_as_s = true;

    /*
     * INTERMAGNET CDF specific conversion options
     */
    @Parameter(names = {"--second-file-length"}, converter = FileLengthValidator.class, validateWith = FileLengthValidator.class, description = "Conversion option [ 2 ]: Length of 1-second data files (MONTH or YEAR, default is MONTH).", order = 5)
    private ConversionOptionsImagCDF.FileLength second_files_length = ConversionOptionsImagCDF.FileLength.MONTH;

    /**
     * The declared default is the INTERMAGNET-1-Minute standard; the validator allows only the
     * four listed names, in any letter case.
     */
    @Parameter(names = {"--standard-name"}, converter = ImagCDFStandardsNameValidator.class, validateWith = ImagCDFStandardsNameValidator.class, description = "Conversion option [ 2 ]: Standard that the data conforms to (INTERMAGNET-1-Second, INTERMAGNET-1-Minute, INTERMAGNET-1-Minute-QD or INTERMAGNET-1-Second-QD, default = no standard).", order = 5)
    private IMCDFStandardName standard_name = new IMCDFStandardName(IMCDFStandardName.StandardName.INTERMAGNET_1_MINUTE);

    @Parameter(names = {"--standard-version"}, description = "Conversion option [ 2 ]: Version of the standard that is being referenced in --standard-name.", order = 5)
    private String standard_version = "";

    /**
     * Accepts FULL, PARTIAL or NONE in any letter case; the converter builds a new
     * IMCDFStandardLevel for each value parsed.
     */
    @Parameter(names = {"--standard-level"}, converter = ImagCDFStandardsLevelValidator.class, validateWith = ImagCDFStandardsLevelValidator.class, description = "Conversion option [ 2 ]: How the data conforms to the standard (FULL, PARTIAL, NONE).", order = 5)
    private IMCDFStandardLevel standard_level = new IMCDFStandardLevel(IMCDFStandardLevel.StandardLevel.NONE);

    @Parameter(names = {"--partial-standard-description"}, description = "Conversion option [ 2 ]: List of sub-sections that the data conforms to when it partially conforms to a standard.", order = 5)
    private String partial_stand_desc = "";

    /*
     * IAF specific conversion options
     */
    @Parameter(names = {"--convert-HDZ-to-XYZ"}, description = "Conversion option [  3]: Convert any HDZ data to XYZ (improves precision for IAF data).", order = 5, arity = 1)
    private boolean convert_to_XYZ = true;

    /*
     * End of options - other code
     */
    private JCommander commander;
    /**
     * Holds only the file name, without its folder; it stays null unless batch mode was given a
     * file as the first positional argument.
     */
    private String source_file;
    /**
     * Absolute folder that input is read from; when source_file is set, this is that file's parent
     * folder.
     */
    private File source_dir;
    /**
     * Absolute output folder, either the second positional argument or the user's home folder.
     */
    private File target_dir;

    /**
     * Constructor, configures the command line options that are
     * defined in this class.
     *
     * @param args the command line arguments to process
     * @throws ParameterException if the command line arguments couldn't be parsed correctly
     */
    public CommandLineOptions(String[] args) throws ParameterException {

        // Parsing happens inside build() because the args are supplied here, so unknown options,
        // bad values or validator failures throw ParameterException from this call.
        // allowAbbreviatedOptions lets a unique prefix of a long option name stand for the option.
        // allowParameterOverwriting makes an option given twice keep its last value instead of
        // raising an error.
        commander = JCommander.newBuilder()
                .addObject(this)
                .allowAbbreviatedOptions(true)
                .allowParameterOverwriting(true)
                .programName("gm_convert")
                .args(args)
                .build();

        // Checked after parsing so that batch_mode reflects -b; outside batch mode, missing paths
        // fall back to the defaults below.
        if (isBatchMode() && prog_args.size() < 2) {
            throw new ParameterException("Source and target folders must be specified in batch mode");
        }

        /*
         * Deal with source input file or folder
         */
        source_file = null;
        if (prog_args.size() >= 1) {
            source_dir = new File(prog_args.get(0)); // the first program argument should be the input path
            // Only batch mode may name a file. For example, "-b in/obs.sec out" gives source_file
            // "obs.sec", source_dir the absolute "in" folder and min_pc_data 0, overriding
            // --min-pc-for-file. Outside batch mode a file path fails the directory check below.
            if (source_dir.isFile() && batch_mode) {
                source_file = source_dir.getName();
                // Made absolute before taking the parent, because a bare relative name such as
                // "obs.sec" has no parent and getParentFile would return null.
                source_dir = source_dir.getAbsoluteFile().getParentFile();
                min_pc_data = 0;
            }
            // Also rejects paths that do not exist at all, since isDirectory is false for them.
            if (!source_dir.isDirectory()) {
                throw new ParameterException("Can't find folder " + prog_args.get(0));
            }
            source_dir = source_dir.getAbsoluteFile(); // make this an absolute path
        } else {
            // Reached only when no positional arguments were given, which the batch check above
            // allows only outside batch mode.
            source_dir = new File("").getAbsoluteFile(); // get the user's current working directory
        }

        /*
         * Deal with target output folder
         */
        if (prog_args.size() >= 2) {
            // Only the first two positional arguments are read; any further ones are ignored.
            target_dir = new File(prog_args.get(1)); // the second program argument should be the output path
            if (!target_dir.isDirectory()) {
                throw new ParameterException("Can't find folder " + prog_args.get(1));
            }
            target_dir = target_dir.getAbsoluteFile(); // make this an absolute path
        } else {
            String user_home = System.getProperty("user.home"); // get the user's home directory (ie where to put program outputs)
            // If user.home is unset, the empty path resolves against the working directory, so
            // output goes there instead.
            if (user_home == null) {
                user_home = "";
            }
            target_dir = new File(user_home).getAbsoluteFile();
        }
        
        // Comparison ignores case, so "iaga-2002" selects IAGA-2002 as well.
        if (output_format_string.equalsIgnoreCase("IAGA-2002")) {
            output_format = GeomagFile.FileFormat.IAGA_2002;
        } else if (output_format_string.equalsIgnoreCase("INTERMAGNET-CDF")) {
            output_format = GeomagFile.FileFormat.IMAGCDF;
        } else {
            output_format = GeomagFile.FileFormat.IAF;
        }
    }

    /**
     * Prints the usage (help information) to standard output.
     */
    public void showHelp() {
        // JCommander lists the options grouped by their order values; the lines printed after it
        // explain the [123] markers used in the option descriptions.
        commander.usage();
        System.out.println("In conversion options, the numbers in [square brackets] indicates which");
        System.out.println("conversions use this option:");
        System.out.println("  1 = this is used with conversion to IAGA-2002");
        System.out.println("  2 = this is used with conversion to INTERMAGNET CDF");
        System.out.println("  3 = this is used with conversion to INTERMAGNET Archive Format (IAF)");
    }

    public File getSourceDir() {
        return source_dir;
    }
    
    /**
     * Non-null only for a batch run on a single file, and then it names that file inside
     * getSourceDir.
     */
    public String getSourceFile() {
        return source_file;
    }

    public File getTargetDir() {
        return target_dir;
    }

    public boolean isShowHelp() {
        return show_help;
    }

    public boolean isShowVersion() {
        return show_version;
    }

    public boolean isShowReleaseNotes() {
        return show_release_notes;
    }

    public boolean isBatchMode() {
        return batch_mode;
    }

    public boolean isQuiet() {
        return quiet;
    }

    /**
     * Never null after construction; it is IAF when -f was absent or not recognised.
     */
    public GeomagFile.FileFormat getOutputFileFormat() {
        return output_format;
    }
    
    public boolean isIncludeSubDirs() {
        return include_sub_dirs;
    }

    public boolean isUseImagCdfFormat() {
        return use_imagcdf_format;
    }

    public boolean isUseIAFFormat() {
        return use_iaf_format;
    }

    public boolean isUseIMFFormat() {
        return use_imf_format;
    }

    public boolean isUseIAGA2002Format() {
        return use_iaga_2002_format;
    }

    public boolean isUseWDCFormat() {
        return use_wdc_format;
    }

    public boolean isUseKIndexFormat() {
        return use_k_index_format;
    }

    public boolean isOverwriteDataFiles() {
        return overwrite_data_files;
    }

    public int getMaxMissingPc() {
        return max_missing_pc;
    }

    public boolean isCalcMinuteMeans() {
        return calc_minute_means;
    }

    public boolean isCalcHourlyMeans() {
        return calc_hourly_means;
    }

    public boolean isCalcDailyMeans() {
        return calc_daily_means;
    }

    public boolean isCreateSubfolders() {
        return is_create_subfolders;
    }

    /**
     * Returns 0 after the batch single-file override, whatever --min-pc-for-file said.
     */
    public int getMinPcData() {
        return min_pc_data;
    }

    /**
     * A GeomagAbsoluteValue orientation code, or its unknown code when --orientation was not
     * given.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * -1 when --f-scalar-type was not given, otherwise one of the GeomagAbsoluteValue F component
     * codes.
     */
    public int getFScalarType() {
        return f_scalar_type;
    }
    
    public boolean isWriteFAsS() {
        return write_f_as_s;
    }
    
    public boolean isReadFAsS() {
        return read_f_as_s;
    }

    public ConversionOptionsImagCDF.FileLength getSecondFilesLength() {
        return second_files_length;
    }

    public IMCDFStandardName getStandardName() {
        return standard_name;
    }

    public String getStandardVersion() {
        return standard_version;
    }

    public IMCDFStandardLevel getStandardLevel() {
        return standard_level;
    }

    public String getPartialStandDesc() {
        return partial_stand_desc;
    }

    public boolean isConvertToXYZ() {
        return convert_to_XYZ;
    }

}
