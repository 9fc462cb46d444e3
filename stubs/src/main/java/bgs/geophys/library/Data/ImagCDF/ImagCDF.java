package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's INTERMAGNET CDF file: its global attributes, elements and time stamps.
 */
public class ImagCDF {

    public String getIagaCode() { throw new UnsupportedOperationException("cdf issue"); }
    public ImagCDFVariableTS findVectorTimeStamps() { throw new UnsupportedOperationException("cdf issue"); }
    public IMCDFPublicationLevel getPublicationLevel() { throw new UnsupportedOperationException("cdf issue"); }
    public String getObservatoryName() { throw new UnsupportedOperationException("cdf issue"); }
    public double getLatitude() { throw new UnsupportedOperationException("cdf issue"); }
    public double getLongitude() { throw new UnsupportedOperationException("cdf issue"); }
    public double getElevation() { throw new UnsupportedOperationException("cdf issue"); }
    public String getInstitution() { throw new UnsupportedOperationException("cdf issue"); }
    public String getVectorSensorOrientation() { throw new UnsupportedOperationException("cdf issue"); }
    public String getSource() { throw new UnsupportedOperationException("cdf issue"); }
}
