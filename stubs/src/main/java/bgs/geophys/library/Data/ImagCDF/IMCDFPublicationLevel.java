package bgs.geophys.library.Data.ImagCDF;

/**
 * Stand-in for the maker's INTERMAGNET CDF publication level: holds one of the PublicationLevel
 * values, which the PublicationLevel attribute holds as the text "1" to "4".
 */
public class IMCDFPublicationLevel {

    public enum PublicationLevel {LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4}

    private final PublicationLevel value;

    public IMCDFPublicationLevel(PublicationLevel value) {
        this.value = value;
    }

    /** Makes a level from the attribute text "1" to "4" */
    static IMCDFPublicationLevel parse(String text) throws IMCDFException {
        switch (text.trim()) {
            case "1": return new IMCDFPublicationLevel(PublicationLevel.LEVEL_1);
            case "2": return new IMCDFPublicationLevel(PublicationLevel.LEVEL_2);
            case "3": return new IMCDFPublicationLevel(PublicationLevel.LEVEL_3);
            case "4": return new IMCDFPublicationLevel(PublicationLevel.LEVEL_4);
            default: throw new IMCDFException("Bad PublicationLevel '" + text + "'");
        }
    }

    /** The attribute text, "1" to "4" */
    String getAttributeText() {
        return Integer.toString(value.ordinal() + 1);
    }

    /**
     * @param long_form true for the word (e.g. "Definitive"), false for the letter (e.g. "D")
     * @return the IAGA-2002 data type of this level
     */
    public String getIAGA2002DataType(boolean long_form) {
        switch (value) {
            case LEVEL_1: return long_form ? "Reported" : "R";
            case LEVEL_2: return long_form ? "Adjusted" : "A";
            case LEVEL_3: return long_form ? "Quasi-definitive" : "Q";
            default: return long_form ? "Definitive" : "D";
        }
    }
}
