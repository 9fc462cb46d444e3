package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's INTERMAGNET CDF standard level: holds one of the StandardLevel values.
 */
public class IMCDFStandardLevel {

    public enum StandardLevel {FULL, PARTIAL, NONE}

    private final StandardLevel value;

    public IMCDFStandardLevel(StandardLevel value) {
        this.value = value;
    }

    public StandardLevel getStandardLevel() {
        return value;
    }

    /** The StandardLevel attribute text: Full, Partial or None */
    public String toString() {
        switch (value) {
            case FULL: return "Full";
            case PARTIAL: return "Partial";
            default: return "None";
        }
    }
}
