package bgs.geophys.library.Swing;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Stand-in for the maker's Swing fault report dialog.
 */
public class FaultReport extends JDialog {

    public FaultReport(Frame owner, boolean modal, String title, String mail_address,
            String[] fields, Throwable fault) {
        throw new UnsupportedOperationException("wizard issue");
    }
}
