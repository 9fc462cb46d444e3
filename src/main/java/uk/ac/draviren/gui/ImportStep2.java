package uk.ac.draviren.gui;

import java.io.File;

import uk.ac.draviren.convert.COpts.CommandLineOptions;

/**
 * Wizard panel for choosing the input folder and formats.
 */
public class ImportStep2 extends javax.swing.JPanel {

    public ImportStep2(CommandLineOptions cl_options) {
        throw new UnsupportedOperationException("wizard issue");
    }

    public File getInputDir() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isIncludeSubDirs() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isUseIMAGCDFFormat() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isUseIAFFormat() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isUseIMFFormat() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isUseIAGA2002Format() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isUseWDCFormat() { throw new UnsupportedOperationException("wizard issue"); }
    public boolean isUseKIndexFormat() { throw new UnsupportedOperationException("wizard issue"); }
}
