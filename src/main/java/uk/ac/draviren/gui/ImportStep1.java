package uk.ac.draviren.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Wizard panel introducing the wizard: what it does and the steps that follow.
 *
 */
public class ImportStep1 extends JPanel {

    /** Creates new form ImportStep1 */
    public ImportStep1() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        TitleLabel = new JLabel();
        IntroLabel = new JLabel();
        InstructionsLabel = new JLabel();

        setLayout(new BorderLayout());

        TitleLabel.setText("<html><h2>Step 1 of 6: Introduction</h2><html>");
        add(TitleLabel, BorderLayout.NORTH);

        IntroLabel.setText("<html>\nThis program converts geomagnetic observatory data files into INTERMAGNET archive format (IAF),<br>\nIAGA-2002 format or INTERMAGNET CDF format. It reads files in INTERMAGNET CDF, IAF, INTERMAGNET<br>\nminute mean (IMF), IAGA-2002, World Data Centre (WDC) and K index (DKA) formats.\n\n<ul>\n<li>Step 2: choose the folder holding your data files and the formats to look for.</li>\n<li>Step 3: check the files that were found, their types and which of them to use.</li>\n<li>Step 4: choose the output folder, the output format and the conversion options.</li>\n<li>Step 5: the data are converted; look at the errors and the files written.</li>\n<li>Step 6: a summary of the results.</li>\n</ul>\n</html>");
        IntroLabel.setVerticalAlignment(SwingConstants.TOP);
        add(IntroLabel, BorderLayout.CENTER);

        InstructionsLabel.setText("<html>\n<h3>Information</h3>\n\nClick Next to start, or Cancel to leave the program.\n\n</html>");
        add(InstructionsLabel, BorderLayout.SOUTH);
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel InstructionsLabel;
    private JLabel IntroLabel;
    private JLabel TitleLabel;
    // End of variables declaration//GEN-END:variables

}
