package bgs.geophys.library.Data.ImagCD;

import java.io.File;
import java.util.Date;

/**
 * Stand-in for the maker's INTERMAGNET archive format (IAF) file: one month of daily records.
 */
public class ImagCDFile {

    public ImagCDFile() {
        throw new UnsupportedOperationException("reading issue");
    }

    public String loadFromFile(File file) { throw new UnsupportedOperationException("reading issue"); }
    public int getNDays() { throw new UnsupportedOperationException("reading issue"); }
    public ImagCDDataDay getDataDay(int index) { throw new UnsupportedOperationException("reading issue"); }
    public Date getStartDate() { throw new UnsupportedOperationException("reading issue"); }
    public Date getEndDate() { throw new UnsupportedOperationException("reading issue"); }
    public int getDayDisplayed() { throw new UnsupportedOperationException("editors issue"); }
    public void setFileChanged() { throw new UnsupportedOperationException("editors issue"); }
}
