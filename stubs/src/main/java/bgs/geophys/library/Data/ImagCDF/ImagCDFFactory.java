package bgs.geophys.library.Data.ImagCDF;

import java.io.File;

/**
 * Stand-in for the maker's factory that reads INTERMAGNET CDF files.
 */
public class ImagCDFFactory {

    public static ImagCDF readImagCDF(File file) throws IMCDFException {
        throw new UnsupportedOperationException("cdf issue");
    }
}
