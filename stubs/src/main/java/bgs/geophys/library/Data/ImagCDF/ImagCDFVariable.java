package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's INTERMAGNET CDF data variable: the values of one geomagnetic element
 * (variable GeomagneticFieldE), in nT, D and I in degrees, 99999.0 for missing.
 */
public class ImagCDFVariable {

    // the element letter, e.g. "X"
    private final String element_letter;
    // one value a time stamp
    private final double[] data;
    // the name of the variable holding this element's time stamps (attribute DEPEND_0)
    private final String depend_0;

    /**
     * Makes an element for writing, timed by the file's vector time stamps.
     * @param element_letter the element, e.g. "X"
     * @param data the values (D and I in degrees)
     */
    public ImagCDFVariable(String element_letter, double[] data) {
        this(element_letter, data, ImagCDF.VECTOR_TIMES_NAME);
    }

    /** Makes an element read from a file */
    ImagCDFVariable(String element_letter, double[] data, String depend_0) {
        this.element_letter = element_letter;
        this.data = data;
        this.depend_0 = depend_0;
    }

    public String getElementRecorded() {
        return element_letter;
    }

    public double[] getData() {
        return data;
    }

    /** The name of the time stamp variable */
    String getDepend0() {
        return depend_0;
    }
}
