package uk.ac.draviren.gui;

/**
 * Wizard panel introducing the wizard.
 */
public class ImportStep1 extends javax.swing.JPanel {

    public ImportStep1() {
        throw new UnsupportedOperationException("wizard issue");
    }
}
