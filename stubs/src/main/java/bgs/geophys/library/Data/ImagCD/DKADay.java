package bgs.geophys.library.Data.ImagCD;

import java.util.Date;

/**
 * Stand-in for the maker's class holding one day of a K index file.
 */
public class DKADay {

    public Date getDate() { throw new UnsupportedOperationException("reading issue"); }
}
