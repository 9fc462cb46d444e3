/*
 * Finds geomagnetic data files for conversion by listing a start directory, optionally recursing
 * into sub-directories, and classifying each file by which data-file name parser accepts its name.
 * The directory constructor prepares a worker thread. start then runs run, which walks the tree
 * with parseDirectory, fills source_file_list through parseFilename, sorts it and posts progress
 * text to message_queue, where the caller polls it with getMessageFromThread. The single-file
 * constructor classifies one file at once and creates no thread, so start and join do nothing for
 * it. abort sets a volatile flag that the walk checks between entries.
 */
package uk.ac.draviren.convert;

import bgs.geophys.library.Data.GeomagDataFilename;
import bgs.geophys.library.Data.IMFV122Filename;
import bgs.geophys.library.Data.Iaga2002Filename;
import bgs.geophys.library.Data.ImagCD.DKAFilename;
import bgs.geophys.library.Data.ImagCDF.ImagCDFFilename;
import bgs.geophys.library.Data.ImagCDFilename;
import bgs.geophys.library.Data.WDCFilename;

import java.io.File;
import java.text.ParseException;
import java.util.Collections;
import java.util.Vector;

public class Phase1ImportThread implements Runnable {

    /**
     * Result of checkForSecondDataFiles: no second-cadence files, a mix, or every listed file.
     */
    public enum SecondDataFilesFound {
        NONE,
        SOME,
        ALL
    }

    /**
     * Progress and error text in arrival order; the worker adds and the caller removes under a
     * lock on the queue itself.
     */
    private final Vector<String> message_queue = new Vector<>();
    private Thread thread = null;
    /**
     * Volatile so the walk on the worker thread sees an abort set from another thread without
     * locking.
     */
    private volatile boolean abort_flag;
    private final File start_dir;
    private final boolean include_sub_dirs;
    /**
     * Each use_ flag is passed to the GeomagFile built for its format in parseFilename.
     */
    private final boolean use_imagcdf_format;
    private final boolean use_iaf_format;
    private final boolean use_imf_format;
    private final boolean use_iaga_2002_format;
    private final boolean use_wdc_format;
    private final boolean use_k_index_format;
    /**
     * Counts every directory entry visited, sub-directories included, not just recognised files.
     */
    private int files_found;
    private boolean phase_1_successful = false;

    /**
     * Filled by the worker thread without locking, so another thread sees it complete only once
     * join has returned.
     */
    private Vector<GeomagFile> source_file_list = new Vector<>();

    public Phase1ImportThread(File start_dir, boolean include_sub_dirs,
            boolean use_imagcdf_format, boolean use_iaf_format,
            boolean use_imf_format, boolean use_iaga_2002_format,
            boolean use_wdc_format, boolean use_k_index_format) {
        abort_flag = false;
        phase_1_successful = false;
        files_found = 0;
        this.start_dir = start_dir;
        this.include_sub_dirs = include_sub_dirs;
        this.use_imagcdf_format = use_imagcdf_format;
        this.use_iaf_format = use_iaf_format;
        this.use_imf_format = use_imf_format;
        this.use_iaga_2002_format = use_iaga_2002_format;
        this.use_wdc_format = use_wdc_format;
        this.use_k_index_format = use_k_index_format;
        source_file_list.removeAllElements();
        // The thread runs this object's run method; nothing is scanned until start is called.
        thread = new Thread(this, "ImportThreadPhase1");
    }

    /**
     * Creates a Phase 1 import thread which scans only the specified file.
     */
    public Phase1ImportThread(File folder, String filename) {
        abort_flag = false;
        phase_1_successful = false;
        files_found = 0;
        this.start_dir = folder;
        this.include_sub_dirs = false;
        this.use_imagcdf_format = true;
        this.use_iaf_format = true;
        this.use_imf_format = true;
        this.use_iaga_2002_format = true;
        this.use_wdc_format = true;
        this.use_k_index_format = true;

        // The file is classified immediately on the calling thread; thread stays null, so this
        // instance never runs run and isThreadAlive is always false.
        File file = new File(folder, filename);
        GeomagFile gm_file = parseFilename(file);
        // All format flags were set true above, so every recognised format is passed true as its
        // use flag, while an unrecognised name gets false from parseFilename.
        if (gm_file.isInUse()) {
            source_file_list.add(gm_file);
            phase_1_successful = true;
            files_found = 1;
        } else {
            message_queue.add("File not recognised: " + gm_file.getAbsolutePath());
        }
    }

    public void start() {
        // Null for the single-file constructor, which has no work left to run.
        if (thread != null) {
            thread.start();
        }
    }

    public void join() throws InterruptedException {
        if (thread != null) {
            thread.join();
        }
    }

    public void abort() {
        abort_flag = true;
    }

    public boolean isPhase1Successful() {
        return phase_1_successful;
    }

    public boolean isThreadAlive() {
        if (thread == null) {
            return false;
        }
        if (thread.isAlive() == false) {
            return false;
        }
        return true;
    }

    public boolean isAborted() {
        return abort_flag;
    }

    /**
     * Removes and returns the oldest queued message, or null when none is waiting; poll repeatedly
     * to drain the queue.
     */
    public String getMessageFromThread() {
        String ret_val;
        synchronized (message_queue) {
            if (message_queue.size() > 0) {
                ret_val = message_queue.remove(0);
            } else {
                ret_val = null;
            }
        }
        return ret_val;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller are seen here too.
     */
    public Vector<GeomagFile> getGeomagFileList() {
        return source_file_list;
    }

    /**
     * Counts every entry in n_files but only in-use ones as second files; e.g. three entries with
     * two in-use second-cadence files give SOME, two of two give ALL, and an empty list or no
     * second files gives NONE.
     */
    public static SecondDataFilesFound checkForSecondDataFiles(Vector<GeomagFile> source_file_list) {
        int n_files = 0;
        int n_1s_files = 0;
        for (GeomagFile gm_file : source_file_list) {
            if (gm_file.isInUse()) {
                if (isSecondDataFile(gm_file)) {
                    n_1s_files++;
                }
            }
            n_files++;
        }
        if (n_files <= 0) {
            return SecondDataFilesFound.NONE;
        }
        if (n_1s_files <= 0) {
            return SecondDataFilesFound.NONE;
        }
        if (n_1s_files >= n_files) {
            return SecondDataFilesFound.ALL;
        }
        return SecondDataFilesFound.SOME;
    }

    /**
     * Tries the ImagCDF name pattern first and falls back to IAGA-2002 only if that does not
     * parse; names in any other format count as not second-cadence.
     */
    private static boolean isSecondDataFile(File file) {
        String name = file.getName();
        try {
            ImagCDFFilename imcdf_filename = new ImagCDFFilename(name);
            if (imcdf_filename.getCadence() != ImagCDFFilename.Interval.SECOND) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            try {
                Iaga2002Filename iaga_filename = new Iaga2002Filename(name);
                if (iaga_filename.getInterval() != GeomagDataFilename.Interval.SECOND) {
                    return false;
                } else {
                    return true;
                }
            } catch (ParseException e1) {
                return false;
            }
        }
    }

    @Override
    public void run() {
        // listFiles gives null when start_dir is not a directory or cannot be read, which the
        // first branch reports.
        File[] files = start_dir.listFiles();
        if (files == null) {
            sendMessageFromThread("Search file is not a directory: " + start_dir.getAbsolutePath());
        } else if (files.length == 0) {
            sendMessageFromThread("Search directory is empty: " + start_dir.getAbsolutePath());
        } else {
            sendMessageFromThread("Listing contents of directory "
                    + start_dir.getAbsolutePath() + " ...");
            // Returns early when abort is set; whatever was gathered before that is still sorted
            // and can still set phase_1_successful below.
            parseDirectory(files);
            if (source_file_list.size() <= 0) {
                sendMessageFromThread("Directory listing complete, no files found");
            } else {
                sendMessageFromThread("Sorting listing ...");
                // listFiles gives no guaranteed order, so sorting by GeomagFile's natural ordering
                // gives the list a defined order.
                Collections.sort(source_file_list);
                sendMessageFromThread("Directory listing complete, "
                        + Integer.toString(files_found) + " files scanned");
                phase_1_successful = true;
            }
        }
    }

    private void sendMessageFromThread(String string) {
        synchronized (message_queue) {
            message_queue.add(string);
        }
    }

    /**
     * Recurses depth-first into sub-directories only when include_sub_dirs is set; every plain
     * file is added, recognised or not, so the list can hold UNKNOWN entries.
     */
    private void parseDirectory(File[] directory_contents) {
        for (int count = 0; count < directory_contents.length; count++) {
            if (abort_flag) {
                break;
            }
            // Counted before the file test, so directories add to the total too; the 100th, 200th
            // and each later hundredth entry posts a progress message.
            files_found++;
            if ((files_found % 100) == 0) {
                if (files_found > 0) {
                    sendMessageFromThread("Listing directory contents, "
                            + Integer.toString(files_found) + " files found ...");
                }
            }
            if (directory_contents[count].isFile()) {
                GeomagFile file = parseFilename(directory_contents[count]);
                source_file_list.add(file);
            } else if (directory_contents[count].isDirectory() && include_sub_dirs) {
                // Checked again so an abort stops before the listing and recursion of a large
                // sub-directory begin.
                if (abort_flag) {
                    break;
                }
                File[] files = directory_contents[count].listFiles();
                // unreadable sub-directories give no listing
                if (files != null) {
                    parseDirectory(files);
                }
            }
        }
    }

    /**
     * Tries each name parser in a fixed order and returns on the first that does not throw, so a
     * name accepted by several parsers takes the earliest format; that format's use flag is handed
     * to GeomagFile.
     */
    private GeomagFile parseFilename(File file) {
        String name = file.getName();

        try {
            new ImagCDFFilename(name);
            return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.IMAGCDF,
                    use_imagcdf_format);
        } catch (ParseException e) {
            // Ignore
        }

        try {
            new Iaga2002Filename(name);
            return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.IAGA_2002,
                    use_iaga_2002_format);
        } catch (ParseException e) {
            // Ignore
        }

        try {
            new IMFV122Filename(name);
            return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.IMF,
                    use_imf_format);
        } catch (ParseException e) {
            // Ignore
        }

        try {
            new ImagCDFilename(name);
            return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.IAF,
                    use_iaf_format);
        } catch (ParseException e) {
            // Ignore
        }

        try {
            WDCFilename wdc_filename = new WDCFilename(name);
            if (wdc_filename.getInterval() == GeomagDataFilename.Interval.MINUTE) {
                return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.WDC_MINUTE,
                        use_wdc_format);
            } else {
                // Interval must be hourly
                return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.WDC_HOUR,
                        use_wdc_format);
            }
        } catch (ParseException e) {
            // Ignore
        }

        try {
            new DKAFilename(name);
            return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.K_INDEX,
                    use_k_index_format);
        } catch (ParseException e) {
            // Ignore
        }

        // No parser accepted the name, so the file is kept as UNKNOWN with a false flag whatever
        // the format options.
        return new GeomagFile(file.getAbsolutePath(), GeomagFile.FileFormat.UNKNOWN, false);
    }

}
