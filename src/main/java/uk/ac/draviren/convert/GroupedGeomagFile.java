package uk.ac.draviren.convert;

import bgs.geophys.library.Misc.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The GroupedGeomagFile groups together GeomagFile objects for a single IAGA code data
 * set.
 *
 */
public class GroupedGeomagFile {

    //the list of quality levels
    private List<QualityLevel> quality_levels;

    //the IAGA code
    private String iaga_code;


    /**
     * Class used to hold year grouping of File objects.
     *
     */
    public class DataYear {

        //the year we are looking at
        private int year;

        //the List of GeomagFile objects holding geomagnetic data for this year
        private List<GeomagFile> geomag_files;

        /**
         * DataYear constructor.
         *
         * @param year the year of this grouping
         * @param geomag_file the first file for this year
         */
        public DataYear(int year, GeomagFile geomag_file) {
            this.year = year;
            geomag_files = new ArrayList<>();
            geomag_files.add(geomag_file);
        }

        //adds data for the year
        public void addData(int year, GeomagFile geomag_file) {
            // A file may be added only under the year its group was built for.
            if (year != this.year) throw new IllegalArgumentException("Years must match");
            geomag_files.add(geomag_file);
        }

        //get the year for this grouping
        public int getYear() {
            return year;
        }

        //get the number of geomagfiles
        public int getNGeomagFiles() {
            return geomag_files.size();
        }

        //get a particular geomagfile
        public GeomagFile getGeomagFile(int index) {
            return geomag_files.get(index);
        }

    } //DataYear


    /**
     * Class used to hold data for a single quality level.
     *
     */
    public class QualityLevel {

        //the list of data years for this quality level
        private List<DataYear> data_years;

        //the quality level for this grouping
        private int quality_level;


        /**
         * QualityLevel constructor.
         *
         * @param geomag_file the first file for this quality level
         */
        public QualityLevel(GeomagFile geomag_file) {
            // Metadata must already be loaded. The first file fixes this group's quality level.
            quality_level = geomag_file.getGeomagMetadata().getQualityLevel();
            data_years = new ArrayList<>();
            addYears(geomag_file);
        }

        //add data
        public void addData(GeomagFile geomag_file) {
            if (quality_level != geomag_file.getGeomagMetadata().getQualityLevel()) {
                throw new IllegalArgumentException("Quality levels not equal");
            }
            addYears(geomag_file);
        }

        //add the file to each year it covers
        private void addYears(GeomagFile geomag_file) {

            // Years are taken in GMT, so a file's year does not depend on the local time zone.
            GregorianCalendar cal = new GregorianCalendar(DateUtils.gmtTimeZone);
            cal.setTimeInMillis(geomag_file.getGeomagMetadata().getStartDate().getTime());
            GregorianCalendar end_cal = new GregorianCalendar(DateUtils.gmtTimeZone);
            end_cal.setTimeInMillis(geomag_file.getGeomagMetadata().getEndDate().getTime());

            // This steps from the start to the first moment of each following year, with the end
            // exclusive. A file from December of one year to January of the next is listed under
            // both years. A file whose start equals its end is listed under none.
            while (cal.getTimeInMillis() < end_cal.getTimeInMillis()) {

                //look for the year in the collection
                boolean found = false;
                int year = cal.get(Calendar.YEAR);
                for (int count = 0; count < data_years.size(); count++) {
                    // Each year appears at most once in data_years, so at most one entry matches.
                    if (data_years.get(count).getYear() == year) {
                        found = true;
                        data_years.get(count).addData(year, geomag_file);
                    }
                }
                if (!found) {
                    data_years.add(new DataYear(year, geomag_file));
                }

                cal.set(year + 1, Calendar.JANUARY, 1, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
            }
        }

        //get the quality level
        public int getQualityLevel() {
            return quality_level;
        }

        //get the number of data years
        public int getNDataYears() {
            return data_years.size();
        }

        //get a data year
        public DataYear getDataYear(int index) {
            return data_years.get(index);
        }

    }


    /**
     * GroupedGeomagFile constructor.
     *
     * @param geomag_file the first file for this IAGA code
     */
    public GroupedGeomagFile(GeomagFile geomag_file) {
        // Files that are not in use or have no loaded metadata are rejected before their IAGA code
        // is read.
        checkFile(geomag_file);
        iaga_code = geomag_file.getGeomagMetadata().getIagaCode();
        quality_levels = new ArrayList<>();
        quality_levels.add(new QualityLevel(geomag_file));
    }

    //adds geomagnetic data to the quality level groupings
    public void addGeomagFile(GeomagFile geomag_file) {
        checkFile(geomag_file);

        // IAGA codes are compared ignoring case, and the first file's code is kept for the group.
        if (!geomag_file.getGeomagMetadata().getIagaCode().equalsIgnoreCase(iaga_code)) {
            throw new IllegalArgumentException("IAGA codes must be equal");
        }

        //look for the quality level in the collection
        boolean found = false;
        // Quality levels are kept in first-seen order, one group per distinct level.
        for (int count = 0; count < quality_levels.size() && !found; count++) {
            QualityLevel quality_level = quality_levels.get(count);

            if (quality_level.getQualityLevel() == geomag_file.getGeomagMetadata().getQualityLevel()) {
                found = true;
                quality_level.addData(geomag_file);
            }
        }

        if (!found) {
            quality_levels.add(new QualityLevel(geomag_file));
        }
    }

    //check that the file is in use and has geomagnetic metadata
    private void checkFile(GeomagFile geomag_file) {
        if (!geomag_file.isInUse()) throw new IllegalArgumentException("Cannot work with files that are not in use");
        if (geomag_file.getGeomagMetadata() == null) throw new IllegalArgumentException("Cannot work with files that do not have metadata loaded");
    }


    //get the iaga code
    public String getIagaCode() {
        return iaga_code;
    }

    //get the number of quality levels
    public int getNQualityLevels() {
        return quality_levels.size();
    }

    //get a quality level
    public QualityLevel getQualityLevel(int index) {
        return quality_levels.get(index);
    }

}
