/*
 * Builds one station's four-element geomagnetic series for IAGA-2002 output, covering a whole year
 * or a single day. Each slot starts as the missing marker 99999.0. addSample places samples by
 * their index within the year, and the harvestMetadata overloads fill in station details from
 * source formats, keeping a new value only if it passes validation. The second constructor derives
 * a coarser series from a finer one. It averages to get hour and day data, and it applies a
 * Gaussian FIR filter to go from second to minute data. For that filter it borrows the edges of
 * neighbouring days from instances built with the SPECIAL_DAY_* modes. Element codes come from the
 * orientation and F type given at construction; if those are not recognised, they are taken from
 * the first sample added.
 */
package uk.ac.draviren.convert.IAGA2002;

import bgs.geophys.library.Data.GeomagAbsoluteValue;
import bgs.geophys.library.Data.GeomagDataFormat;
import bgs.geophys.library.Data.GeomagDataFormat.IntervalType;
import bgs.geophys.library.Data.ImagCD.ImagCDDataDay;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;
import bgs.geophys.library.Data.ImagCDF.ImagCDF;
import bgs.geophys.library.Maths.FIRFilter;
import bgs.geophys.library.Misc.DateUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class PrepareIaga2002Data {
	
	/**
	 * ALL holds every day of the year. SPECIAL_DAY_BEFORE holds only the last day of the year and
	 * SPECIAL_DAY_AFTER only the first, sized for one day and shifted by index_offset.
	 */
	public static enum DataHeld {ALL, SPECIAL_DAY_BEFORE, SPECIAL_DAY_AFTER};
	
	private final String MISSING_STRING = "Unknown";
	/**
	 * Three vector components followed by one F slot, in element_codes and in the rows of data.
	 */
	private final int N_ELEMENTS = 4;
	
	private String iaga_code;
	private String station_name;
	private IntervalType interval_type;
	private int orientation;
	private int f_scalar_type;
	private double latitude;
	private double longitude;
	private double elevation;
	private String institute_name;
	private String vector_sens_orient;
	private String source;
	private int quality_level;
	private URL[] reference_links;
	private int year;
	private double[][] data;
	private double samp_per;
	private int samps_per_day;
	/**
	 * These record whether element_codes[0..2] and element_codes[3] are valid. When one is false,
	 * addSample tries to fill it from each incoming sample until it succeeds.
	 */
	private boolean element_codes_set;
	private boolean f_scalar_code_set;
	private int[] element_codes = new int[N_ELEMENTS];
	private DataHeld data_held;
	/**
	 * Subtracted from every addSample index so that year-based indices land in a one-day array.
	 */
	private int index_offset;
	

	public PrepareIaga2002Data(String iaga_code, int quality_level, IntervalType interval_type, int year, int orientation, int f_scalar_type, DataHeld data_held) {
		
		this.iaga_code = iaga_code;
		this.institute_name = MISSING_STRING;
		this.station_name = MISSING_STRING;
		// 99999.0 is the missing marker used everywhere in this class, so a coordinate stays
		// missing until it is harvested.
		this.elevation = 99999.0;
		this.longitude = 99999.0;
		this.latitude = 99999.0;
		this.source = "INTERMAGNET";
		this.quality_level = quality_level;
		this.year = year;
		this.interval_type = interval_type;
		this.orientation = orientation;
		this.f_scalar_type = f_scalar_type;
		this.data_held = data_held;
		
		// An unrecognised orientation or F type leaves its flag false rather than failing, and the
		// value is then learnt later from the samples.
		setElementCodes(orientation);
		setFScalarCode(f_scalar_type);
		
		try {
			reference_links = new URL[] {new URL("http://www.intermagnet.org/")};
		} catch (MalformedURLException murle) {
			throw new IllegalArgumentException("Fault with INTERMAGNET URL", murle);
		}
		
		int n_samples;
		switch (interval_type) {
		
		case DAY:
			samps_per_day = 1;
			samp_per = 86400.0;
			break;
		case HOUR:
			samps_per_day = 24;
			samp_per = 3600.0;
			break;
		case MINUTE:
			samps_per_day = 1440;
			samp_per = 60.0;
			break;
		case SECOND:
			samps_per_day = 86400;
			samp_per = 1.0;
			break;	
		default:
			throw new IllegalArgumentException("interval type must be one of second, minute, hour or day");
		}
		
		switch (data_held) {
		case SPECIAL_DAY_BEFORE:
			n_samples = samps_per_day;
			// Example: minute data in the leap year 2020 gives (366 - 1) * 1440 = 525600, so year
			// index 525600 becomes array index 0.
			index_offset = (DateUtils.daysInYear(year) - 1) * samps_per_day;
			break;
		case SPECIAL_DAY_AFTER:
			n_samples = samps_per_day;
			index_offset = 0;
			break;
		default:
			// Example: hourly data in a 365-day year gives 8760 slots.
			n_samples = DateUtils.daysInYear(year) * samps_per_day;
			index_offset = 0;
			break;
		}
		
		//fill data with missing values
		data = new double[N_ELEMENTS][n_samples];
		for (int sample_count = 0; sample_count < n_samples; sample_count++)
			for (int element_count = 0; element_count < N_ELEMENTS; element_count++)
				data[element_count][sample_count] = 99999.0;
		
	}
	
	/**
	 * Derives a series one step coarser than source_data. Day data needs an hour source, hour data
	 * a minute source, and minute data a second source; any other pairing throws
	 * IllegalArgumentException. max_missing_pc is a percentage of each averaging or filter window.
	 * The two neighbour instances may be null and are used only for minute output.
	 */
	public PrepareIaga2002Data(PrepareIaga2002Data source_data, IntervalType interval_type, int max_missing_pc, PrepareIaga2002Data second_day_before, PrepareIaga2002Data second_day_after) {
		
		// The result always holds DataHeld.ALL. Both doAverage and doFilter divide the source
		// length by this length, so the source is expected to cover the same whole year.
		this(source_data.getIagaCode(), source_data.getQualityLevel(), interval_type, source_data.getYear(), source_data.getOrientation(), source_data.getFScalarType(), DataHeld.ALL);
		
		/*
		 * These apply to all the data so clone from source data
		 */
		this.station_name = source_data.getStationName();
		this.latitude = source_data.getLatitude();
		this.longitude = source_data.getLongitude();
		this.elevation = source_data.getElevation();
		this.institute_name = source_data.getInstituteName();
		this.vector_sens_orient = source_data.getVectorSensorOrientation();
		this.source = source_data.getSource();
		this.reference_links = source_data.getReferenceLinks();
		
		switch (interval_type) {
		case DAY:
			if (source_data.getIntervalType() != IntervalType.HOUR)
				throw new IllegalArgumentException("source data must have interval type of 'hour'");
			
			//process days in data section
			for (int count = 0; count < N_ELEMENTS; count++)
				doAverage(source_data.data[count], max_missing_pc, data[count]);
			break;
		case HOUR:
			if (source_data.getIntervalType() != IntervalType.MINUTE)
				throw new IllegalArgumentException("source data must have interval type of 'minute'");
			
			//process hours in data section
			for (int count = 0; count < N_ELEMENTS; count++)
				doAverage(source_data.data[count], max_missing_pc, data[count]);
			break;
		case MINUTE:
			if (source_data.getIntervalType() != IntervalType.SECOND)
				throw new IllegalArgumentException("source data must have interval type of 'second'");
			
			//minutes need to be filtered not averaged
			FIRFilter filter = new FIRFilter(FIRFilter.FILTER_GAUSS, 91, 1.0, 15.90062181, 99999.0, (91 * max_missing_pc) / 100);
			for (int count = 0; count < N_ELEMENTS; count++)
				doFilter(filter, second_day_before == null ? null : second_day_before.data[count], source_data.data[count], second_day_after == null ? null : second_day_after.data[count], data[count]);
			break;
		default:
			throw new IllegalArgumentException("interval type must be one of minute, hour or day");
		}
		
	}
	
	/**
	 * Each field is replaced only by a valid value, so calls from several files fill in gaps, and
	 * a later valid value overwrites an earlier one. Station name is not among the fields the
	 * ImagCDFile overload sets.
	 */
	public void harvestMetadata(GeomagDataFormat data) {
		
		station_name = validateString(station_name, data.getStationName());
		latitude = validateNumber(latitude, -90.0, 90.0, data.getLatitude());
		longitude = validateNumber(longitude, -360.0, 360.0, data.getLongitude());
		elevation = validateNumber(elevation, -1000, 10000, data.getElevation());
		institute_name = validateString(institute_name, data.getInstituteName());
		vector_sens_orient = validateString(vector_sens_orient, data.getSensorOrientation());
		// Source is taken from the institute name, validated against the current source.
		source = validateString(source, data.getInstituteName());
		
	}
	
	public void harvestMetadata(ImagCDFile data) {
		
		ImagCDDataDay data_day = data.getDataDay(0);
		// This format gives colatitude and longitude in thousandths of a degree; for example, a
		// colatitude of 35000 gives 90 - 35.0 = 55.0.
		latitude = validateNumber(latitude, -90.0, 90.0, 90.0 - (data_day.getColatitude()/1000.0));
		longitude = validateNumber(longitude, -360.0, 360.0, data_day.getLongitude()/1000.0);
		elevation = validateNumber(elevation, -1000, 10000, data_day.getElevation());
		institute_name = validateString(institute_name, data_day.getInstituteCode().trim());
		vector_sens_orient = validateString(vector_sens_orient, data_day.getSensorOrientation());
		// The fallback here is institute_name, not the current source, so an unusable code sets
		// source to the institute name.
		source = validateString(institute_name, data_day.getInstituteCode());
		
	}
	
	public void harvestMetadata(ImagCDF data) {
		
		station_name = validateString(station_name, data.getObservatoryName());
		latitude = validateNumber(latitude, -90.0, 90.0, data.getLatitude());
		longitude = validateNumber(longitude, -360.0, 360.0, data.getLongitude());
		elevation = validateNumber(elevation, -1000, 10000, data.getElevation());
		institute_name = validateString(institute_name, data.getInstitution());
		vector_sens_orient = validateString(vector_sens_orient, data.getVectorSensorOrientation());
		// As in the ImagCDFile overload, an unusable source falls back to institute_name.
		source = validateString(institute_name, data.getSource());
		
	}
	
	/**
	 * Keeps the original when the update is null, empty or "unknown" in any case. The
	 * MISSING_STRING default therefore never replaces an existing value.
	 */
	private String validateString(String original, String updated) {
		if (updated == null || updated.length() <= 0 || updated.equalsIgnoreCase("unknown"))
			return original;
		return updated;
	}
	
	/**
	 * The bounds are inclusive. NaN fails both comparisons, and 99999.0 is outside every range
	 * used, so neither can replace a stored value.
	 */
	private double validateNumber(double original, double min, double max, double updated) {
		if (updated >= min && updated <= max)
			return updated;
		return original;
	}
	
	/**
	 * index counts samples from the start of the year at this interval. An index outside the held
	 * range is dropped without an error. A missing component leaves the 99999.0 already in its
	 * slot.
	 */
	public void addSample(GeomagAbsoluteValue sample, int index) {
		
		index -= index_offset;
		
		//bounds check
		if (index < 0)
			return;
		if (index >= data[0].length)
			return;
		
		// The orientation field is updated only when the sample's native orientation is one
		// setElementCodes recognises.
		if (element_codes_set == false) {
			setElementCodes(sample.getNativeOrientation());
			if (element_codes_set)
				this.orientation = sample.getNativeOrientation();
		}
		
		//first 3 components
		if (element_codes_set)
			for (int element_count = 0; element_count < 3; element_count++) {
				double value = sample.getComponent(element_codes[element_count], GeomagAbsoluteValue.ANGLE_MINUTES);
				if (value != sample.getMissingComponentValue() && value != sample.getMissingDataValue())
					data[element_count][index] = value;
			}			
		
		if (f_scalar_code_set == false) {
			setFScalarCode(sample.getFScalarType());
			if (f_scalar_code_set)
				this.f_scalar_type = sample.getFScalarType();
		}
		
		// F is stored only for the scalar and difference types. F_UNRECORDED sets the flag but
		// stores nothing, so that row stays 99999.0.
		if (f_scalar_code_set && (element_codes[3] == GeomagAbsoluteValue.COMPONENT_F_DIFF || element_codes[3] == GeomagAbsoluteValue.COMPONENT_F_SCALAR)) {
			double value = sample.getComponent(element_codes[3], GeomagAbsoluteValue.ANGLE_MINUTES);
			if (value != sample.getMissingComponentValue() && value != sample.getMissingDataValue())
				data[3][index] = value;
		}		
		
	}
	
	public String getIagaCode() {
		return iaga_code;
	}
	
	public IntervalType getIntervalType() {
		return interval_type;
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	public int getFScalarType() {
		return f_scalar_type;
	}
	
	public DataHeld getDataHeld() {
		return data_held;
	}
	
	public String getStationName() {
		return station_name;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public double getElevation() {
		return elevation;
	}
	
	public String getInstituteName() {
		return institute_name;
	}
	
	public String getVectorSensorOrientation() {
		return vector_sens_orient;
	}
	
	public String getSource() {
		return source;
	}
	
	public URL[] getReferenceLinks() {
		return reference_links;
	}
	
	public int getQualityLevel() {
		return quality_level;
	}
	
	public int getYear() {
		return year;
	}
	
	public int getNElements() {
		return N_ELEMENTS;
	}
	
	/**
	 * Returns -1 when the index is outside 0..3 or when the relevant code is not set yet.
	 */
	public int getElementCode(int index) {
		
		if (index < 0 || index >= N_ELEMENTS)
			return -1;
		if (index <= 2) {
			if (element_codes_set == false)
				return -1;
		}
		else {
			if (f_scalar_code_set == false)
				return -1;
		}
		
		return element_codes[index];
	}
	
	public double getSamplePeriod() {
		return samp_per;
	}
	
	public int getSampsPerDay() {
		return samps_per_day;
	}
	
	/**
	 * Returns the internal array itself, so any writes by the caller change this object's data.
	 */
	public double[][] getData(){
		return data;
	}
	
	/**
	 * An unrecognised orientation clears element_codes_set but leaves the old codes in the array,
	 * and getElementCode hides them by returning -1.
	 */
	private void setElementCodes(int orientation) {
		switch (orientation) {
		case GeomagAbsoluteValue.ORIENTATION_XYZ:
			element_codes[0] = GeomagAbsoluteValue.COMPONENT_X;
			element_codes[1] = GeomagAbsoluteValue.COMPONENT_Y;
			element_codes[2] = GeomagAbsoluteValue.COMPONENT_Z;
			element_codes_set = true;
			break;
		case GeomagAbsoluteValue.ORIENTATION_HDZ:
			element_codes[0] = GeomagAbsoluteValue.COMPONENT_H;
			element_codes[1] = GeomagAbsoluteValue.COMPONENT_D;
			element_codes[2] = GeomagAbsoluteValue.COMPONENT_Z;
			element_codes_set = true;
			break;
		case GeomagAbsoluteValue.ORIENTATION_DIF:
			element_codes[0] = GeomagAbsoluteValue.COMPONENT_D;
			element_codes[1] = GeomagAbsoluteValue.COMPONENT_I;
			element_codes[2] = GeomagAbsoluteValue.COMPONENT_F;
			element_codes_set = true;
			break;
		default:
			element_codes_set = false;
			break;
		}
	}
	
	private void setFScalarCode(int f_scalar_type) {
		switch (f_scalar_type) {
		case GeomagAbsoluteValue.COMPONENT_F_SCALAR:
		case GeomagAbsoluteValue.COMPONENT_F_DIFF:
		case GeomagAbsoluteValue.COMPONENT_F_UNRECORDED:
			element_codes[3] = f_scalar_type;
			f_scalar_code_set = true;
			break;
		default:
			f_scalar_code_set = false;
		}
	}
	
	private void doAverage(double[] src_data, int max_missing_pc, double[] dest_data) {
		
		//assume the source data length is exactly divisible by the destination data length
		int points_per_mean = src_data.length / dest_data.length;
		// For example, minute to hour gives 60 points per mean, and a value of 10 allows 6
		// missing. The mean divides by the present count only, and a slot with too many missing
		// points, or with none present, keeps 99999.0.
		int max_missing = (points_per_mean * max_missing_pc) / 100;
		
		for (int dest_count = 0; dest_count < dest_data.length; dest_count++) {
			int n_missing = 0;
			double accumulator = 0.0;
			// Destination slot n averages the source indices from n * points_per_mean to n *
			// points_per_mean + points_per_mean - 1.
			for (int count = 0, src_index = dest_count * points_per_mean; count < points_per_mean ; count++, src_index++) {
				if (src_data[src_index] == 99999.0)
					n_missing++;
				else
					accumulator += src_data[src_index];
			}
			if (n_missing <= max_missing && n_missing < points_per_mean)
				dest_data[dest_count] = accumulator / (points_per_mean - n_missing);
		}
		
	}
	
	/**
	 * Each output value comes from a window of n_coeffs source points centred on the first point
	 * of its slot. Windows that run past either end of the year take their points from the
	 * neighbour day, or use 99999.0 when no neighbour data is there.
	 */
	private void doFilter(FIRFilter filter, double[] src_before, double[] src_data, double[] src_after, double[] dest_data) {
		
		int n_coeffs = filter.getNCoeffs();
		int half_n_coeffs = n_coeffs / 2;
		int points_per_mean = src_data.length / dest_data.length;
		
		if (src_before == null)
			src_before = new double[0];
		if (src_after == null)
			src_after = new double[0];
		
		for (int min_count = 0; min_count < dest_data.length; min_count++) {
			
			//calculate first and last input data indicies
			int start_index = (min_count * points_per_mean) - half_n_coeffs;
			int end_index = (start_index + n_coeffs) - 1;
			
			if (start_index < 0) {
				
				double[] array = new double[n_coeffs];
				
				for (int sec_count = 0; sec_count < array.length; sec_count++) {
					
					//get the 'normal' data index
					int data_offset = start_index + sec_count;
					
					//get previous days data index (will be positive if there is data for the day before)
					int before_offset = src_before.length + data_offset;
					
					if (data_offset >= 0) {
						//'normal' data index is valid, use that data
						array[sec_count] = src_data[data_offset];
					}
					else if (before_offset >= src_before.length){
						//'normal' data index is negative, and the data index for the previous day is too large, return missing value
						array[sec_count] = 99999.0;
					}
					else if (before_offset < 0) {
						//'normal' data index is negative, previous day data index is negative, no data for day before, return missing value
						array[sec_count] = 99999.0;
					}
					else {
						//'normal' data index is negative, previous day data index is valid, use data from day before
						array[sec_count] = src_before[before_offset];
					}
					
				}
				
				dest_data[min_count] = filter.applyFilter(array);
			}
			else if (end_index >= src_data.length) {
				
				double[] array = new double[n_coeffs];
				
				for (int sec_count = 0; sec_count < array.length; sec_count++) {
					
					//get the 'normal' data index
					int data_offset = start_index + sec_count;
					
					//get the data index for the day after
					int after_offset = data_offset - src_data.length;
					
					if (data_offset < src_data.length) {
						//'normal' data index is less than total data array lenght, use that data
						array[sec_count] = src_data[data_offset];
					}
					else if (after_offset >= src_after.length){
						//'normal' data index is too large, and the data index for the next day is too large, return missing value
						array[sec_count] = 99999.0;
					}
					else if (after_offset < 0) {
						//'normal' data index is too large, and the data index for the next day is negative, so no data for the day after, return missing value
						array[sec_count] = 99999.0;
					}
					else {
						//'normal' data index is too large, and the data index for the next day is positive, so use the data for the day after
						array[sec_count] = src_after[after_offset];
					}
					
				}
				
				dest_data[min_count] = filter.applyFilter(array);
			}
			else {
				// Here the window lies wholly inside src_data, so the filter reads n_coeffs points
				// starting at start_index without any copy.
				dest_data[min_count] = filter.applyFilter(src_data, start_index);
			}
		}

	}
	

}
