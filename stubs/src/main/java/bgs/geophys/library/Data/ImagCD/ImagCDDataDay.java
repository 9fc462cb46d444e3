package bgs.geophys.library.Data.ImagCD;

/**
 * Stand-in for the maker's class holding one day record of an IAF file.
 */
public class ImagCDDataDay {

    public String getStationID() { throw new UnsupportedOperationException("reading issue"); }
    public int getColatitude() { throw new UnsupportedOperationException("reading issue"); }
    public int getLongitude() { throw new UnsupportedOperationException("reading issue"); }
    public int getElevation() { throw new UnsupportedOperationException("reading issue"); }
    public String getInstituteCode() { throw new UnsupportedOperationException("reading issue"); }
    public String getSensorOrientation() { throw new UnsupportedOperationException("reading issue"); }
    public String getRecordedElements() { throw new UnsupportedOperationException("reading issue"); }
    public int getMinuteData(int element, int minute) { throw new UnsupportedOperationException("reading issue"); }
    public void setMinuteData(int value, int element, int minute) { throw new UnsupportedOperationException("editors issue"); }
}
