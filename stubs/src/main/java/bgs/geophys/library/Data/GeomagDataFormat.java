package bgs.geophys.library.Data;

import java.util.Date;

/**
 * Stand-in for the maker's geomagnetic data format base class: the header values and samples of
 * one data file.
 */
public abstract class GeomagDataFormat {

    /** The spacing of the samples */
    public enum IntervalType {SECOND, MINUTE, HOUR, DAY, MONTH, BAD_INTERVAL}

    public Date getStartDate() { throw new UnsupportedOperationException("reading issue"); }
    public long getDuration() { throw new UnsupportedOperationException("reading issue"); }
    public String getStationCode() { throw new UnsupportedOperationException("reading issue"); }
    public String getStationName() { throw new UnsupportedOperationException("reading issue"); }
    public double getLatitude() { throw new UnsupportedOperationException("reading issue"); }
    public double getLongitude() { throw new UnsupportedOperationException("reading issue"); }
    public double getElevation() { throw new UnsupportedOperationException("reading issue"); }
    public String getInstituteName() { throw new UnsupportedOperationException("reading issue"); }
    public String getSensorOrientation() { throw new UnsupportedOperationException("reading issue"); }
    public String getDataType() { throw new UnsupportedOperationException("reading issue"); }
    public IntervalType getIntervalTypeEnum() { throw new UnsupportedOperationException("reading issue"); }
}
