package bgs.geophys.library.Data;

import java.text.ParseException;

/**
 * Stand-in for the maker's IMFV122Filename: recognises the name of an IMF day file,
 * 3-letter month + dd + yy + "." + iaga (e.g. "JAN0109.ESK").
 */
public class IMFV122Filename extends GeomagDataFilename {

    /** @throws ParseException when the name is not an IMF file name */
    public IMFV122Filename(String name) throws ParseException {
        match("(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)\\d{4}\\.[a-z]{3}", name, "an IMF");
    }
}
