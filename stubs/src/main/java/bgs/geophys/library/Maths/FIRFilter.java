package bgs.geophys.library.Maths;

/**
 * Stand-in for the maker's finite impulse response filter. Only the Gaussian filter type (3),
 * which the program uses to turn 1-second data into 1-minute values, is provided.
 */
public class FIRFilter {

    /** The Gaussian filter type */
    public static final int FILTER_GAUSS = 3;

    private final double[] coeffs;
    private final double missing_value;
    private final int max_missing;

    /**
     * Creates a filter.
     * @param filter_type the type of filter - only FILTER_GAUSS
     * @param n_coeffs the number of coefficients (the width of the window in samples)
     * @param sample_period the spacing of the samples, in the units of sigma
     * @param sigma the standard deviation of the Gaussian
     * @param missing_value the value that marks missing data, in and out
     * @param max_missing the most missing values a window may hold and still give a result
     */
    public FIRFilter(int filter_type, int n_coeffs, double sample_period, double sigma,
            double missing_value, int max_missing) {
        if (filter_type != FILTER_GAUSS) {
            throw new IllegalArgumentException("Unsupported filter type: " + filter_type);
        }
        this.missing_value = missing_value;
        this.max_missing = max_missing;
        coeffs = new double[n_coeffs];
        double half = (n_coeffs - 1) / 2.0;
        for (int count = 0; count < n_coeffs; count++) {
            double t = (count - half) * sample_period;
            coeffs[count] = Math.exp(-(t * t) / (2.0 * sigma * sigma));
        }
    }

    public int getNCoeffs() {
        return coeffs.length;
    }

    /** Filters the first getNCoeffs() values of the data */
    public double applyFilter(double[] data) {
        return applyFilter(data, 0);
    }

    /**
     * Filters getNCoeffs() values of the data from the offset. Missing values are left out and
     * the weights of the others renormalised; too many missing gives the missing value.
     */
    public double applyFilter(double[] data, int offset) {
        double sum = 0.0, weight = 0.0;
        int n_missing = 0;
        for (int count = 0; count < coeffs.length; count++) {
            double value = data[offset + count];
            if (value == missing_value) {
                n_missing++;
            } else {
                sum += coeffs[count] * value;
                weight += coeffs[count];
            }
        }
        if (n_missing > max_missing || weight <= 0.0) {
            return missing_value;
        }
        return sum / weight;
    }
}
