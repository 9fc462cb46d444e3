package bgs.geophys.library.Data.ImagCD;

import java.util.Date;

/**
 * Stand-in for the maker's class holding one day of a K index file: its date and eight
 * 3-hour K indices.
 */
public class DKADay {

    private final Date date;
    private final int[] k_indices;

    /** @param k_indices the eight K indices, 0-9, 99 missing */
    public DKADay(Date date, int[] k_indices) {
        this.date = date;
        this.k_indices = k_indices;
    }

    /** Start of the day, GMT */
    public Date getDate() { return date; }

    /** K index 0..7 of the day: 0-9, 99 missing */
    public int getKIndex(int index) { return k_indices[index]; }
}
