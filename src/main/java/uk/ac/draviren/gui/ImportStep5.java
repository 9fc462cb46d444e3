package uk.ac.draviren.gui;

import java.io.File;

import javax.swing.ImageIcon;

import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.ProgressInfo;

/**
 * Wizard panel showing the conversion's progress, errors and converted files.
 */
public class ImportStep5 extends javax.swing.JPanel {

    public ImportStep5(ImageIcon folder_icon, ImageIcon folder_warn_icon, ImageIcon file_icon,
            ImageIcon file_warn_icon, ImageIcon hour_glass_icon, ImageIcon warn_icon,
            ImageIcon tick_icon) {
        throw new UnsupportedOperationException("wizard issue");
    }

    public void clearErrors() { throw new UnsupportedOperationException("wizard issue"); }
    public void clearFiles() { throw new UnsupportedOperationException("wizard issue"); }
    public void setProgress(ProgressInfo progress) { throw new UnsupportedOperationException("wizard issue"); }
    public void setOutputFormat(GeomagFile.FileFormat output_format) { throw new UnsupportedOperationException("wizard issue"); }
    public void setOutputDirectory(File dir) { throw new UnsupportedOperationException("wizard issue"); }
    public void addToErrors(String error) { throw new UnsupportedOperationException("wizard issue"); }
    public void setShowNoFiles() { throw new UnsupportedOperationException("wizard issue"); }
    public void addToFiles(ConvertedFileDetails details) { throw new UnsupportedOperationException("wizard issue"); }
    public void disableEditButtons() { throw new UnsupportedOperationException("editors issue"); }
    public void enableEditButtons() { throw new UnsupportedOperationException("editors issue"); }
    public boolean isEditorsDisplayed() { throw new UnsupportedOperationException("editors issue"); }
}
