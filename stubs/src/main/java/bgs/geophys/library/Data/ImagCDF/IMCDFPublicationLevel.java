package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's INTERMAGNET CDF publication level.
 */
public class IMCDFPublicationLevel {

    public String getIAGA2002DataType(boolean long_form) { throw new UnsupportedOperationException("cdf issue"); }
}
