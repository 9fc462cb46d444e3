package uk.ac.draviren.gui;

/**
 * A small frame telling the user that the conversion is being stopped.
 */
public class AbortMsgFrame extends javax.swing.JFrame {

    public AbortMsgFrame() {
        throw new UnsupportedOperationException("wizard issue");
    }
}
