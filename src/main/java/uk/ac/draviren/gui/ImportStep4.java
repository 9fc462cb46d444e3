/*
 * A wizard page for the output folder, the output format and the conversion options, laid out in
 * two columns of titled groups. The constructor sets each control from a CommandLineOptions. Each
 * getter builds a new options object from the current controls. The orientation and F scalar combo
 * boxes show names, and parallel code arrays turn a code into an index when loading (indexOf) and
 * an index back into a code when reading. Several controls, such as hourly, daily, F scalar and
 * the S-code flags, feed more than one options object, so one change reaches each format's
 * options.
 */
package uk.ac.draviren.gui;

import bgs.geophys.library.Data.GeomagAbsoluteValue;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardLevel;
import bgs.geophys.library.Data.ImagCDF.IMCDFStandardName;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.IAF.ConversionOptionsIAF;
import uk.ac.draviren.convert.IAGA2002.ConversionOptionsIAGA2002;
import uk.ac.draviren.convert.ImagCDF.ConversionOptionsImagCDF;

/**
 * Wizard panel for choosing the output folder, the output format and the conversion options:
 * one control for each conversion option of the command line, starting from its value there,
 * grouped by the formats that use them. The getters build the options objects from the controls.
 *
 */
public class ImportStep4 extends javax.swing.JPanel {

    // The choices' codes: ORIENTATION_UNKNOWN and -1 keep the input file's orientation and F scalar type
    private static final String[] ORIENTATION_NAMES = {"As the input file", "XYZ", "HDZ", "DIF"};
    /**
     * Must keep the same length and order as ORIENTATION_NAMES, since getOrientation reads the
     * code at the combo box's selected index.
     */
    private static final int[] ORIENTATION_CODES = {GeomagAbsoluteValue.ORIENTATION_UNKNOWN,
        GeomagAbsoluteValue.ORIENTATION_XYZ, GeomagAbsoluteValue.ORIENTATION_HDZ, GeomagAbsoluteValue.ORIENTATION_DIF};

    private static final String[] F_SCALAR_NAMES = {"As the input file", "F scalar", "F difference", "Not recorded"};
    /**
     * Parallel to F_SCALAR_NAMES in the same way; getFScalarType reads the code by the selected
     * index.
     */
    private static final int[] F_SCALAR_CODES = {-1, GeomagAbsoluteValue.COMPONENT_F_SCALAR,
        GeomagAbsoluteValue.COMPONENT_F_DIFF, GeomagAbsoluteValue.COMPONENT_F_UNRECORDED};

    /** Creates new form ImportStep4 */
    public ImportStep4(CommandLineOptions cl_options) {
        initComponents();

        // getTargetDir must not be null, since its absolute path is taken at once.
        OutputDirTextField.setText(cl_options.getTargetDir().getAbsolutePath());
        // IAGA_2002 selects the IAGA-2002 button, IMAGCDF selects the CDF button, and any other
        // format, IAF included, selects the IAF button. Because the three buttons share one
        // ButtonGroup, exactly one of them ends up selected.
        GeomagFile.FileFormat format = cl_options.getOutputFileFormat();
        (format == GeomagFile.FileFormat.IAGA_2002 ? IAGA2002RadioButton
                : format == GeomagFile.FileFormat.IMAGCDF ? ImagCDFRadioButton : IAFRadioButton).setSelected(true);
        OverwriteCheckBox.setSelected(cl_options.isOverwriteDataFiles());
        // The spinner model holds Integer values, which getCommonConversionOptions casts back to
        // Integer.
        MaxMissingSpinner.setValue(cl_options.getMaxMissingPc());
        HourlyCheckBox.setSelected(cl_options.isCalcHourlyMeans());
        DailyCheckBox.setSelected(cl_options.isCalcDailyMeans());
        // indexOf turns the stored code into a combo index; a code not in F_SCALAR_CODES selects
        // the first choice, "As the input file".
        FScalarComboBox.setSelectedIndex(indexOf(F_SCALAR_CODES, cl_options.getFScalarType()));
        WriteFAsSCheckBox.setSelected(cl_options.isWriteFAsS());
        ReadFAsSCheckBox.setSelected(cl_options.isReadFAsS());
        ConvertToXYZCheckBox.setSelected(cl_options.isConvertToXYZ());
        MinuteCheckBox.setSelected(cl_options.isCalcMinuteMeans());
        MinPcSpinner.setValue(cl_options.getMinPcData());
        OrientationComboBox.setSelectedIndex(indexOf(ORIENTATION_CODES, cl_options.getOrientation()));
        SubFoldersCheckBox.setSelected(cl_options.isCreateSubfolders());
        // The combo box holds the FileLength constants. If setSelectedItem is given a value not
        // among them, this non-editable box keeps its current selection.
        SecondFileLengthComboBox.setSelectedItem(cl_options.getSecondFilesLength());
        // The stored standard name is unwrapped to match the enum items in the combo box.
        // getImagCDFConversionOptions wraps the selection again in a new IMCDFStandardName.
        StandardNameComboBox.setSelectedItem(cl_options.getStandardName().getStandardName());
        StandardVersionTextField.setText(cl_options.getStandardVersion());
        StandardLevelComboBox.setSelectedItem(cl_options.getStandardLevel().getStandardLevel());
        PartialStandDescTextField.setText(cl_options.getPartialStandDesc());
    }

    /**
     * This mirrors the constructor's mapping: IAF is returned whenever neither of the other two
     * buttons is selected.
     */
    public GeomagFile.FileFormat getOutputFormat() {
        if (IAGA2002RadioButton.isSelected()) {
            return GeomagFile.FileFormat.IAGA_2002;
        }
        if (ImagCDFRadioButton.isSelected()) {
            return GeomagFile.FileFormat.IMAGCDF;
        }
        return GeomagFile.FileFormat.IAF;
    }

    /** The output folder is the one typed or chosen, made absolute; it may not exist */
    public ConversionOptionsCommon getCommonConversionOptions() {
        // The folder text is trimmed and made absolute, as in the step that chooses the input
        // folder; the percentage is the spinner's Integer value, 0 to 100.
        return new ConversionOptionsCommon(new File(OutputDirTextField.getText().trim()).getAbsoluteFile(),
                OverwriteCheckBox.isSelected(), (Integer) MaxMissingSpinner.getValue());
    }

    public ConversionOptionsIAF getIAFConversionOptions() {
        // The IAF options use only the hourly, daily and F controls shared with the other formats,
        // plus the XYZ flag of the IAF group.
        return new ConversionOptionsIAF(HourlyCheckBox.isSelected(), DailyCheckBox.isSelected(),
                ConvertToXYZCheckBox.isSelected(), getFScalarType(),
                WriteFAsSCheckBox.isSelected(), ReadFAsSCheckBox.isSelected());
    }

    public ConversionOptionsImagCDF getImagCDFConversionOptions() {
        // The standard version and the partial description are trimmed. Each combo box's selected
        // enum is cast back from Object, and the name and level enums are wrapped in new objects.
        return new ConversionOptionsImagCDF(MinuteCheckBox.isSelected(), HourlyCheckBox.isSelected(),
                DailyCheckBox.isSelected(), (Integer) MinPcSpinner.getValue(), getOrientation(), getFScalarType(),
                WriteFAsSCheckBox.isSelected(), ReadFAsSCheckBox.isSelected(),
                (ConversionOptionsImagCDF.FileLength) SecondFileLengthComboBox.getSelectedItem(),
                new IMCDFStandardName((IMCDFStandardName.StandardName) StandardNameComboBox.getSelectedItem()),
                StandardVersionTextField.getText().trim(),
                new IMCDFStandardLevel((IMCDFStandardLevel.StandardLevel) StandardLevelComboBox.getSelectedItem()),
                PartialStandDescTextField.getText().trim());
    }

    public ConversionOptionsIAGA2002 getIaga2002ConversionOptions() {
        // The IAGA-2002 options reuse the minute, percentage, orientation and F controls shared
        // with the CDF options, plus the sub-folder flag of the IAGA-2002 group alone.
        return new ConversionOptionsIAGA2002(SubFoldersCheckBox.isSelected(), MinuteCheckBox.isSelected(),
                HourlyCheckBox.isSelected(), DailyCheckBox.isSelected(), (Integer) MinPcSpinner.getValue(),
                getOrientation(), getFScalarType(),
                WriteFAsSCheckBox.isSelected(), ReadFAsSCheckBox.isSelected());
    }

    private int getOrientation() {
        // The constructor always selects an index from indexOf, and the user can only pick among
        // the listed items, so the index stays within ORIENTATION_CODES.
        return ORIENTATION_CODES[OrientationComboBox.getSelectedIndex()];
    }

    private int getFScalarType() {
        return F_SCALAR_CODES[FScalarComboBox.getSelectedIndex()];
    }

    /** The index of a code, 0 (the first choice) when not there */
    private static int indexOf(int[] codes, int code) {
        // This is a linear search, so with duplicate codes the lowest index wins. For example,
        // looking up -1 in F_SCALAR_CODES returns 0.
        for (int count = 0; count < codes.length; count++) {
            if (codes[count] == code) {
                return count;
            }
        }
        return 0;
    }

    /** Adds a row to a panel: a label (if any) and its control, stretched if a panel */
    private static void addRow(JPanel panel, String label, JComponent control) {
        // gridy is left relative, so each component goes below the last one in its columns. As a
        // result, a label and its control share a new row, and the rows stack downwards.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        gridBagConstraints.gridx = 0;
        if (label != null) {
            panel.add(new JLabel(label), gridBagConstraints);
            gridBagConstraints.gridx = 1;
            // Only panel controls, such as the folder field with its button, are stretched across
            // the spare width; other controls keep their preferred width and stay left-aligned by
            // the WEST anchor.
            gridBagConstraints.fill = (control instanceof JPanel) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        } else {
            // With no label, the control spans both columns, so a check box lines up with the
            // labels above it.
            gridBagConstraints.gridwidth = 2;
        }
        // Giving the cells weight lets the grid take the group's full width rather than bunching
        // in the middle.
        gridBagConstraints.weightx = 1.0;
        panel.add(control, gridBagConstraints);
    }

    /** Adds a titled group to a column, one under the other, the last taking the spare height */
    private static JPanel addGroup(JPanel column, String title, double weighty) {
        // Every group goes in column 0, so the groups stack downwards. Only the last group of a
        // column is given weighty 1, so it takes all the spare height, while NORTH keeps each
        // group at the top of its cell.
        JPanel group = new JPanel(new GridBagLayout());
        group.setBorder(BorderFactory.createTitledBorder(title));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = weighty;
        column.add(group, gridBagConstraints);
        return group;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // These two columns are filled by addGroup and then placed side by side in ColumnsPanel.
        JPanel LeftColumnPanel = new JPanel(new GridBagLayout());
        JPanel RightColumnPanel = new JPanel(new GridBagLayout());

        setLayout(new BorderLayout());
        add(new JLabel("<html><h2>Step 4 of 6: Choose the output folder, format and options</h2><html>"), BorderLayout.NORTH);

        JPanel OutputPanel = new JPanel(new GridBagLayout());
        OutputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
        JPanel OutputDirPanel = new JPanel(new BorderLayout(4, 0));
        OutputDirPanel.add(OutputDirTextField, BorderLayout.CENTER);
        JButton BrowseButton = new JButton("Browse...");
        BrowseButton.addActionListener(evt -> BrowseButtonActionPerformed(evt));
        OutputDirPanel.add(BrowseButton, BorderLayout.EAST);
        addRow(OutputPanel, "Output folder:", OutputDirPanel);
        // A left-aligned flow with no gaps keeps the three format buttons on one line next to
        // their label.
        JPanel FormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ButtonGroup FormatButtonGroup = new ButtonGroup();
        for (JRadioButton button : new JRadioButton[] {IAFRadioButton, IAGA2002RadioButton, ImagCDFRadioButton}) {
            FormatButtonGroup.add(button);
            FormatPanel.add(button);
        }
        addRow(OutputPanel, "Output format:", FormatPanel);

        // In the left column, the IAF group comes last and so gets weight 1.0; the group for all
        // formats gets 0.0.
        JPanel AllFormatsPanel = addGroup(LeftColumnPanel, "Options for all formats", 0.0);
        addRow(AllFormatsPanel, null, OverwriteCheckBox);
        addRow(AllFormatsPanel, "Most data missing for a mean (%):", MaxMissingSpinner);
        addRow(AllFormatsPanel, null, HourlyCheckBox);
        addRow(AllFormatsPanel, null, DailyCheckBox);
        addRow(AllFormatsPanel, "F scalar type written:", FScalarComboBox);
        addRow(AllFormatsPanel, null, WriteFAsSCheckBox);
        addRow(AllFormatsPanel, null, ReadFAsSCheckBox);
        JPanel IAFPanel = addGroup(LeftColumnPanel, "IAF", 1.0);
        addRow(IAFPanel, null, ConvertToXYZCheckBox);

        // In the right column, the CDF group comes last and so gets the spare height.
        JPanel IAGA2002ImagCDFPanel = addGroup(RightColumnPanel, "IAGA-2002 and INTERMAGNET-CDF", 0.0);
        addRow(IAGA2002ImagCDFPanel, null, MinuteCheckBox);
        addRow(IAGA2002ImagCDFPanel, "Least data to write a file (%):", MinPcSpinner);
        addRow(IAGA2002ImagCDFPanel, "Orientation written:", OrientationComboBox);
        JPanel IAGA2002Panel = addGroup(RightColumnPanel, "IAGA-2002", 0.0);
        addRow(IAGA2002Panel, null, SubFoldersCheckBox);
        JPanel ImagCDFPanel = addGroup(RightColumnPanel, "INTERMAGNET-CDF", 1.0);
        addRow(ImagCDFPanel, "Length of 1-second files:", SecondFileLengthComboBox);
        addRow(ImagCDFPanel, "Standard name:", StandardNameComboBox);
        addRow(ImagCDFPanel, "Standard version:", StandardVersionTextField);
        addRow(ImagCDFPanel, "Standard level:", StandardLevelComboBox);
        addRow(ImagCDFPanel, "Partial standard sections:", PartialStandDescTextField);

        // A one-row grid gives both columns the same width.
        JPanel ColumnsPanel = new JPanel(new java.awt.GridLayout(1, 2));
        ColumnsPanel.add(LeftColumnPanel);
        ColumnsPanel.add(RightColumnPanel);
        JPanel CentrePanel = new JPanel(new BorderLayout());
        CentrePanel.add(OutputPanel, BorderLayout.NORTH);
        CentrePanel.add(ColumnsPanel, BorderLayout.CENTER);
        add(CentrePanel, BorderLayout.CENTER);

        add(new JLabel("<html>\n<h3>Information</h3>\n\nChoose where to write the converted files and their format. The options are grouped by the<br>\noutput formats that use them. Click Next to start the conversion.\n\n</html>"), BorderLayout.SOUTH);
    }//GEN-END:initComponents

    private void BrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BrowseButtonActionPerformed
        // The chooser starts from the trimmed text as typed, without first making it absolute.
        JFileChooser chooser = new JFileChooser(new File(OutputDirTextField.getText().trim()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Choose the output folder");
        // Only an approved folder replaces the text; cancelling leaves it unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            OutputDirTextField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_BrowseButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private final JCheckBox ConvertToXYZCheckBox = new JCheckBox("Convert HDZ data to XYZ (better precision in IAF)");
    private final JCheckBox DailyCheckBox = new JCheckBox("Calculate daily means from minute data");
    private final JComboBox<String> FScalarComboBox = new JComboBox<>(F_SCALAR_NAMES);
    private final JCheckBox HourlyCheckBox = new JCheckBox("Calculate hourly means from minute data");
    private final JRadioButton IAFRadioButton = new JRadioButton("IAF");
    private final JRadioButton IAGA2002RadioButton = new JRadioButton("IAGA-2002");
    private final JRadioButton ImagCDFRadioButton = new JRadioButton("INTERMAGNET-CDF");
    /**
     * The spinner starts at 10 and steps by 1 within 0 to 100, always holding Integer values.
     */
    private final JSpinner MaxMissingSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 100, 1));
    private final JSpinner MinPcSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 100, 1));
    private final JCheckBox MinuteCheckBox = new JCheckBox("Calculate minute means from second data");
    private final JComboBox<String> OrientationComboBox = new JComboBox<>(ORIENTATION_NAMES);
    private final JTextField OutputDirTextField = new JTextField(40);
    private final JCheckBox OverwriteCheckBox = new JCheckBox("Overwrite existing data files");
    private final JTextField PartialStandDescTextField = new JTextField(12);
    private final JCheckBox ReadFAsSCheckBox = new JCheckBox("Read F scalar data with the element code S");
    /**
     * Each enum combo box lists every constant in the enum's declared order, and its first
     * constant starts out selected.
     */
    private final JComboBox<ConversionOptionsImagCDF.FileLength> SecondFileLengthComboBox = new JComboBox<>(ConversionOptionsImagCDF.FileLength.values());
    private final JComboBox<IMCDFStandardLevel.StandardLevel> StandardLevelComboBox = new JComboBox<>(IMCDFStandardLevel.StandardLevel.values());
    private final JComboBox<IMCDFStandardName.StandardName> StandardNameComboBox = new JComboBox<>(IMCDFStandardName.StandardName.values());
    private final JTextField StandardVersionTextField = new JTextField(12);
    private final JCheckBox SubFoldersCheckBox = new JCheckBox("Create observatory and year folders");
    private final JCheckBox WriteFAsSCheckBox = new JCheckBox("Write F scalar data with the element code S");
    // End of variables declaration//GEN-END:variables

}
