package uk.ac.draviren.gui;

import java.io.File;

import uk.ac.draviren.convert.ConvertedFileDetails;

/**
 * Wizard panel summarising the conversion's results.
 */
public class ImportStep6 extends javax.swing.JPanel {

    public ImportStep6() {
        throw new UnsupportedOperationException("wizard issue");
    }

    public void setOutputDirectory(File dir) { throw new UnsupportedOperationException("wizard issue"); }
    public void removeAllResults() { throw new UnsupportedOperationException("wizard issue"); }
    public void addResult(ConvertedFileDetails details) { throw new UnsupportedOperationException("wizard issue"); }
}
