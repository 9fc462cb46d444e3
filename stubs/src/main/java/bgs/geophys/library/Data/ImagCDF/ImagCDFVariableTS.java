package bgs.geophys.library.Data.ImagCDF;

import java.util.Date;

/**
 * Stand-in for the maker's INTERMAGNET CDF time stamp variable.
 */
public class ImagCDFVariableTS {

    public double getSamplePeriod() { throw new UnsupportedOperationException("cdf issue"); }
    public Date getStartDate() { throw new UnsupportedOperationException("cdf issue"); }
    public int getNSamples() { throw new UnsupportedOperationException("cdf issue"); }
}
