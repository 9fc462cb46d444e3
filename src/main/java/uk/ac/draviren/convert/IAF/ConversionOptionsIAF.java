/*
 * Holds the conversion choices for IAF output, fixed at construction and read back through
 * getters: hourly and daily means, conversion to XYZ, the F scalar type, and whether F is read or
 * written as S.
 */
package uk.ac.draviren.convert.IAF;

public class ConversionOptionsIAF {
	
	private final boolean calc_hourly_means;
	private final boolean calc_daily_means;
	private final boolean convert_to_XYZ;
	private int f_scalar_type;
	private final boolean write_f_as_s;
	private final boolean read_f_as_s;
	
	/**
	 * The write_f_as_s argument comes before read_f_as_s, so callers passing two booleans in a row
	 * must keep that order.
	 */
	public ConversionOptionsIAF(boolean calc_hourly_means, boolean calc_daily_means, boolean convert_to_XYZ, int f_scalar_type, boolean write_f_as_s, boolean read_f_as_s) {
		this.calc_daily_means = calc_daily_means;
		this.calc_hourly_means = calc_hourly_means;
		this.convert_to_XYZ = convert_to_XYZ;
		this.f_scalar_type = f_scalar_type;
		this.write_f_as_s = write_f_as_s;
		this.read_f_as_s = read_f_as_s;
	}

	public boolean isCalcHourlyMeans() {
		return calc_hourly_means;
	}

	public boolean isCalcDailyMeans() {
		return calc_daily_means;
	}

	public boolean isConvertToXYZ() {
		return convert_to_XYZ;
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

}
