package bgs.geophys.library.Data;

import java.text.ParseException;
import java.util.Date;

/**
 * Stand-in for the maker's ImagCDFilename: recognises and makes the name of an IAF file,
 * iaga + yy + 3-letter month + ".bin", one month a file (e.g. "esk09jan.bin").
 */
public class ImagCDFilename extends GeomagDataFilename {

    /** @throws ParseException when the name is not an IAF file name */
    public ImagCDFilename(String name) throws ParseException {
        match("[a-z]{3}\\d{2}(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)\\.bin", name, "an IAF");
    }

    /** The lower case name of the file for the month holding the given date */
    public static String makeFilename(String iaga_code, Date month) {
        return iaga_code.toLowerCase() + format("yyMMM", month) + ".bin";
    }
}
