/*
 * Holds the choices for one INTERMAGNET CDF conversion, fixed at construction. ConvertToImagCDF
 * passes the mean flags, orientation, F type and read-F-as-S to its base converter. It uses the
 * rest itself to choose the length of 1-second files, to set the completeness threshold, to lay
 * out the F element and to fill each file's standard metadata. BatchMode builds one from the
 * command-line options whatever output format is chosen.
 */
package uk.ac.draviren.convert.ImagCDF;

import bgs.geophys.library.Data.ImagCDF.IMCDFStandardLevel;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardName;

/**
 * Holds the options for one INTERMAGNET CDF conversion. Every field is final and set only in the
 * constructor.
 */
public class ConversionOptionsImagCDF {

	/** The length of the files that 1-second data is written to */
	public enum FileLength {MONTH, YEAR}

	private final boolean calc_minute_means;
	private final boolean calc_hourly_means;
	private final boolean calc_daily_means;
	/**
	 * Minimum percentage of present data, passed to checkFile to decide whether a file is written.
	 */
	private final int min_pc_data;
	private final int orientation;
	private final int f_scalar_type;
	/**
	 * Only changes the element letters given to the output; read_f_as_s is separate and is passed
	 * to the base converter when the data are read.
	 */
	private final boolean write_f_as_s;
	private final boolean read_f_as_s;
	/**
	 * Only 1-second data follow this; minute, hourly and daily data always go in yearly files.
	 */
	private final FileLength second_file_length;
	/**
	 * This and the next three fields are copied unchanged into each written file's standard
	 * fields.
	 */
	private final IMCDFStandardName standard_name;
	private final String standard_version;
	private final IMCDFStandardLevel standard_level;
	private final String partial_stand_desc;

	/**
	 * As for the IAGA-2002 options, write_f_as_s comes before read_f_as_s.
	 */
	public ConversionOptionsImagCDF(boolean calc_minute_means, boolean calc_hourly_means, boolean calc_daily_means, int min_pc_data, int orientation, int f_scalar_type, boolean write_f_as_s, boolean read_f_as_s, FileLength second_file_length, IMCDFStandardName standard_name, String standard_version, IMCDFStandardLevel standard_level, String partial_stand_desc) {
		this.calc_minute_means = calc_minute_means;
		this.calc_hourly_means = calc_hourly_means;
		this.calc_daily_means = calc_daily_means;
		this.min_pc_data = min_pc_data;
		this.orientation = orientation;
		this.f_scalar_type = f_scalar_type;
		this.write_f_as_s = write_f_as_s;
		this.read_f_as_s = read_f_as_s;
		this.second_file_length = second_file_length;
		this.standard_name = standard_name;
		this.standard_version = standard_version;
		this.standard_level = standard_level;
		this.partial_stand_desc = partial_stand_desc;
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

	public int getMinPCData() {
		return min_pc_data;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getFScalarType() {
		return f_scalar_type;
	}

	public boolean isWriteFAsS() {
		return write_f_as_s;
	}

	public boolean isReadFAsS() {
		return read_f_as_s;
	}

	public FileLength getSecondFileLength() {
		return second_file_length;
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

}
