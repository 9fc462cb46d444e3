package bgs.geophys.library.Data;

/**
 * Stand-in for the maker's geomagnetic absolute value: one sample of the field, from which any
 * component can be computed. Built from three vector components in one orientation and an
 * optional scalar F (or F difference); the other components are worked out from those.
 */
public class GeomagAbsoluteValue {

    public static final int COMPONENT_X = 1, COMPONENT_Y = 2, COMPONENT_Z = 3, COMPONENT_H = 4,
        COMPONENT_D = 5, COMPONENT_I = 6, COMPONENT_F = 7, COMPONENT_F_SCALAR = 8,
        COMPONENT_F_DIFF = 9, COMPONENT_F_UNRECORDED = 13;
    public static final int ORIENTATION_XYZ = 1, ORIENTATION_HDZ = 2, ORIENTATION_DIF = 3,
        ORIENTATION_UNKNOWN = 4;
    public static final int ANGLE_DEGREES = 1, ANGLE_MINUTES = 2;

    private static final double MISSING_DATA = 99999.0;
    private static final double MISSING_COMPONENT = 88888.0;

    private final int orientation;
    private final int f_scalar_type;
    // every component in nT or radians, NaN when it cannot be worked out
    private double x, y, z, h, d, i, f;
    // scalar F or F difference (as f_scalar_type says), NaN when missing
    private final double c4;

    /**
     * c1..c3 are X, Y, Z (XYZ), H, D, Z (HDZ) or D, I, F from the vector (DIF), angles in
     * angle_units; c4 is scalar F (f_scalar_type 8), the F difference (9) or ignored (13).
     */
    public GeomagAbsoluteValue(double c1, double c2, double c3, double c4, int orientation,
                               int f_scalar_type, int angle_units) {
        this.orientation = orientation;
        this.f_scalar_type = f_scalar_type;
        this.c4 = value(c4);
        double to_rad = Math.toRadians(angle_units == ANGLE_MINUTES ? 1.0 / 60.0 : 1.0);
        switch (orientation) {
            case ORIENTATION_XYZ:
                x = value(c1); y = value(c2); z = value(c3);
                h = Math.hypot(x, y); d = Math.atan2(y, x);
                break;
            case ORIENTATION_HDZ:
                h = value(c1); d = value(c2) * to_rad; z = value(c3);
                x = h * Math.cos(d); y = h * Math.sin(d);
                break;
            case ORIENTATION_DIF:
                d = value(c1) * to_rad; i = value(c2) * to_rad; f = value(c3);
                h = f * Math.cos(i); z = f * Math.sin(i);
                x = h * Math.cos(d); y = h * Math.sin(d);
                return;
            default:
                x = y = z = h = d = i = f = Double.NaN;
                return;
        }
        i = Math.atan2(z, h);
        f = Math.hypot(h, z);
    }

    // the missing markers become NaN, which then spreads through the sums
    private static double value(double v) {
        return (v == MISSING_DATA || v == MISSING_COMPONENT) ? Double.NaN : v;
    }

    public int getNativeOrientation() { return orientation; }
    public int getFScalarType() { return f_scalar_type; }
    public double getMissingComponentValue() { return MISSING_COMPONENT; }
    public double getMissingDataValue() { return MISSING_DATA; }

    /**
     * Returns a component worked out from the native ones.
     * @param component_code one of the COMPONENT_ codes
     * @param angle_units ANGLE_DEGREES or ANGLE_MINUTES for D and I
     * @return the value, getMissingComponentValue() for a scalar F or F difference when F is not
     *         recorded, getMissingDataValue() when an input it needs is missing
     */
    public double getComponent(int component_code, int angle_units) {
        double from_rad = Math.toDegrees(1.0) * (angle_units == ANGLE_MINUTES ? 60.0 : 1.0);
        double v;
        switch (component_code) {
            case COMPONENT_X: v = x; break;
            case COMPONENT_Y: v = y; break;
            case COMPONENT_Z: v = z; break;
            case COMPONENT_H: v = h; break;
            case COMPONENT_D: v = d * from_rad; break;
            case COMPONENT_I: v = i * from_rad; break;
            case COMPONENT_F: v = f; break;
            case COMPONENT_F_SCALAR:
            case COMPONENT_F_DIFF:
                if (f_scalar_type != COMPONENT_F_SCALAR && f_scalar_type != COMPONENT_F_DIFF)
                    return MISSING_COMPONENT;
                // stored as asked for: c4 itself, otherwise vector F less c4
                v = component_code == f_scalar_type ? c4 : f - c4;
                break;
            default: return MISSING_COMPONENT;
        }
        return Double.isNaN(v) ? MISSING_DATA : v;
    }
}
