/*
 * Holds the conversion choices for IAGA-2002 output, all fixed at construction and read back
 * through getters. These are whether to create subfolders, which minute, hourly and daily means to
 * calculate, the minimum percentage of data, the orientation, the F scalar type, and whether F is
 * read or written as S.
 */
package uk.ac.draviren.convert.IAGA2002;

public class ConversionOptionsIAGA2002 {
	
	private final boolean is_create_subfolders;
	private final boolean calc_minute_means;
	private final boolean calc_hourly_means;
	private final boolean calc_daily_means;
	private final int min_pc_data;
	private final int orientation;
	private final int f_scalar_type;
	private final boolean read_f_as_s;
	private final boolean write_f_as_s;

	/**
	 * The argument order differs from the field order: write_f_as_s comes before read_f_as_s, and
	 * min_pc_data comes before orientation. Swapping two booleans or two ints here would still
	 * compile without complaint.
	 */
	public ConversionOptionsIAGA2002(boolean is_create_subfolders, boolean cal_minute_means, boolean calc_hourly_means, boolean calc_daily_means, int min_pc_data, int orientation, int f_scalar_type, boolean write_f_as_s, boolean read_f_as_s) {
		this.is_create_subfolders = is_create_subfolders;
		this.calc_minute_means = cal_minute_means;
		this.calc_daily_means = calc_daily_means;
		this.calc_hourly_means = calc_hourly_means;
		this.min_pc_data = min_pc_data;
		this.orientation = orientation;
		this.f_scalar_type = f_scalar_type;
		this.read_f_as_s = read_f_as_s;
		this.write_f_as_s = write_f_as_s;
	}

	public boolean isCreateSubFolders() {
		return is_create_subfolders;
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

	public boolean isReadFAsS() {
		return read_f_as_s;
	}

	public boolean isWriteFAsS() {
		return write_f_as_s;
	}

}
