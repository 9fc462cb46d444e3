/*
 * A wizard page that shows and edits the input folder, a flag for also searching sub-folders, and
 * six input-format flags. The constructor sets every control once from a CommandLineOptions. After
 * that, each getter reads the live state of its control on every call, so nothing is cached and
 * later edits are always seen. The Browse button writes the chosen folder back into the text
 * field, and getInputDir then reads it from there.
 */
package uk.ac.draviren.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import uk.ac.draviren.convert.COpts.CommandLineOptions;

/**
 * Wizard panel for choosing the input folder, whether to look in its sub-folders, and which
 * input formats to look for, starting from the command line options.
 *
 */
public class ImportStep2 extends javax.swing.JPanel {

    /** Creates new form ImportStep2 */
    public ImportStep2(CommandLineOptions cl_options) {
        initComponents();
        // Each control starts from the matching command line option; getSourceDir must not return
        // null, or getAbsolutePath throws a NullPointerException here.
        InputDirTextField.setText(cl_options.getSourceDir().getAbsolutePath());
        SubDirsCheckBox.setSelected(cl_options.isIncludeSubDirs());
        ImagCDFCheckBox.setSelected(cl_options.isUseImagCdfFormat());
        IAFCheckBox.setSelected(cl_options.isUseIAFFormat());
        IMFCheckBox.setSelected(cl_options.isUseIMFFormat());
        IAGA2002CheckBox.setSelected(cl_options.isUseIAGA2002Format());
        WDCCheckBox.setSelected(cl_options.isUseWDCFormat());
        KIndexCheckBox.setSelected(cl_options.isUseKIndexFormat());
    }

    /** The folder typed or chosen, made absolute; it may not exist */
    public File getInputDir() {
        // Trimming drops spaces typed around the path, so "  data " becomes "data" and is then
        // resolved against the current working directory.
        return new File(InputDirTextField.getText().trim()).getAbsoluteFile();
    }

    public boolean isIncludeSubDirs() {
        return SubDirsCheckBox.isSelected();
    }

    public boolean isUseIMAGCDFFormat() {
        return ImagCDFCheckBox.isSelected();
    }

    public boolean isUseIAFFormat() {
        return IAFCheckBox.isSelected();
    }

    public boolean isUseIMFFormat() {
        return IMFCheckBox.isSelected();
    }

    public boolean isUseIAGA2002Format() {
        return IAGA2002CheckBox.isSelected();
    }

    public boolean isUseWDCFormat() {
        return WDCCheckBox.isSelected();
    }

    public boolean isUseKIndexFormat() {
        return KIndexCheckBox.isSelected();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // The title goes north, the folder and format options go in the centre, and the help text
        // goes south.
        setLayout(new BorderLayout());
        add(new JLabel("<html><h2>Step 2 of 6: Select the data to convert</h2><html>"), BorderLayout.NORTH);

        JPanel InputDirPanel = new JPanel(new BorderLayout(4, 0));
        InputDirPanel.add(new JLabel("Folder holding the data files:"), BorderLayout.WEST);
        InputDirPanel.add(InputDirTextField, BorderLayout.CENTER);
        JButton BrowseButton = new JButton("Browse...");
        // The lambda passes the button's click to BrowseButtonActionPerformed, which fills the
        // text field.
        BrowseButton.addActionListener(evt -> BrowseButtonActionPerformed(evt));
        InputDirPanel.add(BrowseButton, BorderLayout.EAST);
        // The sub-folder check box sits under the folder row, in that row's south area.
        InputDirPanel.add(SubDirsCheckBox, BorderLayout.SOUTH);

        // Zero rows means the grid adds rows as needed, with two columns. The six boxes fill it
        // left to right and row by row in the order of the array below, giving three rows.
        JPanel FormatsPanel = new JPanel(new GridLayout(0, 2));
        FormatsPanel.setBorder(BorderFactory.createTitledBorder("Look for files in these formats"));
        for (JCheckBox check_box : new JCheckBox[] {ImagCDFCheckBox, IAFCheckBox, IMFCheckBox, IAGA2002CheckBox, WDCCheckBox, KIndexCheckBox}) {
            FormatsPanel.add(check_box);
        }

        JPanel OptionsPanel = new JPanel(new BorderLayout(0, 10));
        OptionsPanel.add(InputDirPanel, BorderLayout.NORTH);
        OptionsPanel.add(FormatsPanel, BorderLayout.CENTER);
        // Putting the options in the north of a further BorderLayout keeps them at their preferred
        // height at the top, instead of stretching to fill the centre.
        JPanel CentrePanel = new JPanel(new BorderLayout());
        CentrePanel.add(OptionsPanel, BorderLayout.NORTH);
        add(CentrePanel, BorderLayout.CENTER);

        add(new JLabel("<html>\n<h3>Information</h3>\n\nChoose the folder that holds your data files. Files are recognised by their names, so only files whose<br>\nnames follow the conventions of the formats ticked above will be found. Click Next to look for the files.\n\n</html>"), BorderLayout.SOUTH);
    }//GEN-END:initComponents

    private void BrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BrowseButtonActionPerformed
        // The chooser opens at the folder now in the text field, resolved the same way getInputDir
        // resolves it.
        JFileChooser chooser = new JFileChooser(getInputDir());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Choose the folder holding the data files");
        // The text field changes only when the user approves a folder; cancelling leaves it as it
        // was.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            InputDirTextField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_BrowseButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private final JCheckBox IAFCheckBox = new JCheckBox("INTERMAGNET archive format (IAF)");
    private final JCheckBox IAGA2002CheckBox = new JCheckBox("IAGA-2002");
    private final JCheckBox IMFCheckBox = new JCheckBox("INTERMAGNET minute mean format (IMF)");
    private final JCheckBox ImagCDFCheckBox = new JCheckBox("INTERMAGNET CDF");
    /**
     * The 40 columns set the field's preferred width, not a limit on the path's length.
     */
    private final JTextField InputDirTextField = new JTextField(40);
    private final JCheckBox KIndexCheckBox = new JCheckBox("K indices (DKA)");
    private final JCheckBox SubDirsCheckBox = new JCheckBox("Include files in sub-folders");
    private final JCheckBox WDCCheckBox = new JCheckBox("World Data Centre (WDC) hourly and minute");
    // End of variables declaration//GEN-END:variables

}
