/*
 * Holds the progress state a converter reports for display: overall text, a per-file text, and an
 * overall figure shown as indeterminate text, a step count or a percentage. Each mode setter
 * switches overall_progress_mode but leaves the other modes' values in place, so getters for an
 * inactive mode return stale numbers. For example, setOverallStepCount(3, 10) followed by
 * setOverallPercentComplete(50) gives PERCENT mode with 3 and 10 still stored.
 */
package uk.ac.draviren.convert;

public class ProgressInfo {

    private String overall_info = "";
    private ProgressMode overall_progress_mode = ProgressMode.INDETERMINATE;
    private String overall_indeterminate_info = "";
    /**
     * Starts at 1, so dividing by it before any step count is set is never a division by zero.
     */
    private int overall_n_steps = 1;
    private int overall_step_count = 0;
    private int overall_percent_complete = 0;
    private String file_info = "";

    public enum ProgressMode {

        INDETERMINATE,
        PERCENT,
        STEPS
    }

    /**
     * Changes only the text; the progress mode is left as it was.
     */
    public void setOverallInfo(String overall_info) {
        this.overall_info = overall_info;
    }

    public void setIndeterminateModeInfo(String overall_indeterminate_info) {
        overall_progress_mode = ProgressMode.INDETERMINATE;
        this.overall_indeterminate_info = overall_indeterminate_info;
    }

    public void setOverallStepCount(int overall_step_count, int overall_n_steps) {
        overall_progress_mode = ProgressMode.STEPS;
        this.overall_step_count = overall_step_count;
        this.overall_n_steps = overall_n_steps;
    }

    public void setOverallPercentComplete(int overall_percent_complete) {
        overall_progress_mode = ProgressMode.PERCENT;
        this.overall_percent_complete = overall_percent_complete;
    }

    public void setFileInfo(String file_info) {
        this.file_info = file_info;
    }

    public String getOverallInfo() {
        return overall_info;
    }

    public ProgressMode getOverallProgressMode() {
        return overall_progress_mode;
    }

    public String getOverallIndeterminateInfo() {
        return overall_indeterminate_info;
    }

    public int getOverallNSteps() {
        return overall_n_steps;
    }

    public int getOverallStepCount() {
        return overall_step_count;
    }

    public int getOverallPercentComplete() {
        return overall_percent_complete;
    }

    public String getFileInfo() {
        return file_info;
    }

}
