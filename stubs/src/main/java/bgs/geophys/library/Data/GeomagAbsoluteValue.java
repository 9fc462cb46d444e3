package bgs.geophys.library.Data;

/**
 * Stand-in for the maker's geomagnetic absolute value: one sample of the field, from which any
 * component can be computed.
 */
public class GeomagAbsoluteValue {

    public int getNativeOrientation() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public double getComponent(int component_code, int angle_units) { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public double getMissingComponentValue() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public double getMissingDataValue() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public int getFScalarType() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
}
