package bgs.geophys.library.Data.ImagCDF;

import java.util.Date;

/**
 * Stand-in for the maker's INTERMAGNET CDF time stamp variable (CDF_TIME_TT2000): the times of
 * the samples of one or more elements, held here as milliseconds since 1970 UTC.
 */
public class ImagCDFVariableTS {

    // the variable's name, e.g. GeomagneticVectorTimes
    private final String var_name;
    // the time stamps, ms since 1970 UTC
    private final long[] times;

    /**
     * Makes evenly spaced time stamps for writing, named GeomagneticVectorTimes.
     * @param start the time of the first sample
     * @param sample_period_s the spacing of the samples in seconds
     * @param n_samples the number of samples
     */
    public ImagCDFVariableTS(Date start, double sample_period_s, int n_samples) {
        this.var_name = ImagCDF.VECTOR_TIMES_NAME;
        this.times = new long[n_samples];
        for (int count = 0; count < n_samples; count++) {
            times[count] = start.getTime() + Math.round(count * sample_period_s * 1000.0);
        }
    }

    /** Makes time stamps read from a file */
    ImagCDFVariableTS(String var_name, long[] times) {
        this.var_name = var_name;
        this.times = times;
    }

    public Date getStartDate() {
        return getTimeStamp(0);
    }

    /** @return the spacing of the first two samples in seconds, 0 with fewer than two samples */
    public double getSamplePeriod() {
        if (times.length < 2) {
            return 0.0;
        }
        return (times[1] - times[0]) / 1000.0;
    }

    public int getNSamples() {
        return times.length;
    }

    public Date getTimeStamp(int i) {
        return new Date(times[i]);
    }

    /** The name of the variable */
    String getVarName() {
        return var_name;
    }
}
