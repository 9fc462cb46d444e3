package bgs.geophys.library.Maths;

/**
 * Stand-in for the maker's finite impulse response filter.
 */
public class FIRFilter {

    public FIRFilter(int filter_type, int n_coeffs, double sample_period, double sigma,
            double missing_value, int max_missing) {
        throw new UnsupportedOperationException("IAGA-2002 issue");
    }

    public int getNCoeffs() { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public double applyFilter(double[] data) { throw new UnsupportedOperationException("IAGA-2002 issue"); }
    public double applyFilter(double[] data, int offset) { throw new UnsupportedOperationException("IAGA-2002 issue"); }
}
