package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's INTERMAGNET CDF standard name: holds one of the StandardName values.
 */
public class IMCDFStandardName {

    public enum StandardName {INTERMAGNET_1_SECOND, INTERMAGNET_1_MINUTE, INTERMAGNET_1_SECOND_QD, INTERMAGNET_1_MINUTE_QD}

    private final StandardName value;

    public IMCDFStandardName(StandardName value) {
        this.value = value;
    }

    public StandardName getStandardName() {
        return value;
    }

    /** The StandardName attribute text, e.g. INTERMAGNET_1-Minute */
    public String toString() {
        switch (value) {
            case INTERMAGNET_1_SECOND: return "INTERMAGNET_1-Second";
            case INTERMAGNET_1_MINUTE: return "INTERMAGNET_1-Minute";
            case INTERMAGNET_1_SECOND_QD: return "INTERMAGNET_1-Second_QD";
            default: return "INTERMAGNET_1-Minute_QD";
        }
    }
}
