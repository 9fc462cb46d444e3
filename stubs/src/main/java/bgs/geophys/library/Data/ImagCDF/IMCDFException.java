package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's exception for faults reading or writing INTERMAGNET CDF files.
 */
public class IMCDFException extends Exception {

    public IMCDFException(String message) {
        super(message);
    }
}
