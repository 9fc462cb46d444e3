/*
 * Shows the data files found during an import as a three-column table, lets the user change each
 * file's type and whether it is used, and shows the source directory and progress messages. The
 * wizard clears the table with removeAllGeomagFiles, then calls addGeomagFile once per file when
 * the file search ends, and passes progress text to setStatusMessage while the search runs. Edits
 * stay in the table model until updateGeomagFilesFromUI copies them back into the GeomagFile
 * objects. The wizard calls that method when this step is hidden. The Use all and Use none buttons
 * work only on the model.
 */
package uk.ac.draviren.gui;

import bgs.geophys.library.Swing.SwingUtils;

import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import uk.ac.draviren.convert.GeomagFile;

/**
 * Wizard panel for displaying data files that have been found.
 *
 */
public class ImportStep3 extends javax.swing.JPanel {
    
    /** Creates new form ImportStep3 */
    public ImportStep3() {
        // initComponents must run first because it creates FileListTable and its three-column
        // model; the column lookups below depend on both.
        initComponents();
        
        // Fix the drop down list for the column file type and provide tool tips
        TableColumn[] columns = new TableColumn[3];
        
        int count;
        // Fetches columns 0 to 2 by view index; getColumn throws if the model has fewer than three
        // columns.
        for (count = 0; count < columns.length; count++) {
            columns[count] = FileListTable.getColumnModel().getColumn(count);
        }
        
        // Set the drop down list for column 2
        GeomagFile.FileFormat[] values = GeomagFile.FileFormat.values();
        String[] list_data = new String[values.length];
        // Each combo entry is the enum constant's toString, so a type picked in the table is
        // stored as that String, which updateGeomagFilesFromUI later passes to setType.
        for (count = 0; count < list_data.length; count++) {
            list_data[count] = values[count].toString();
        }
        JComboBox<String> list = new JComboBox<>(list_data);
        // A non-editable combo limits column 1 to the listed format names; free text cannot be
        // typed.
        list.setEditable(false);
        columns[1].setCellEditor(new DefaultCellEditor(list));
        
        // Resize the file type column as necessary
        SwingUtils.ResizeTableColumnWidths(FileListTable, 1, 1000, 90, 5, 5);
        
        // Set tool tips for the cells
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // Only column 1 cells get this renderer and tooltip; the other columns keep the table's
        // defaults.
        renderer.setToolTipText("Click to change the file type");
        columns[1].setCellRenderer(renderer);
        
        TableCellRenderer header_renderer;
        header_renderer = columns[1].getHeaderRenderer();
        // TableColumn.getHeaderRenderer returns null unless a renderer was set on the column, and
        // null fails instanceof, in which case no header tooltip is set.
        if (header_renderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) header_renderer).setToolTipText(
                    "Click the file type to change it");
        }
        header_renderer = columns[2].getHeaderRenderer();
        if (header_renderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) header_renderer).setToolTipText(
                    "Click the box to change whether the file is used");
        }
    }
    
    /**
     * dir must not be null; the field shows its absolute path and cannot be edited by the user.
     */
    public void setChosenDirectory(File dir) {
        ChosenDirectoryTextField.setText(dir.getAbsolutePath());
    }
    
    public void setStatusMessage(String msg) {
        StatusTextField.setText(msg);
    }
    
    /**
     * The row keeps the GeomagFile itself in column 0 so that updateGeomagFilesFromUI can cast it
     * back. Columns 1 and 2 take its current type string and in-use flag as starting values.
     */
    public void addGeomagFile(GeomagFile geomag_file) {
        Object[] row = new Object[3];
        row[0] = geomag_file;
        row[1] = geomag_file.getTypeString();
        row[2] = geomag_file.isInUse();
        
        DefaultTableModel model = (DefaultTableModel) FileListTable.getModel();
        model.addRow(row);
    }
    
    public void removeAllGeomagFiles() {
        DefaultTableModel model = (DefaultTableModel) FileListTable.getModel();
        // Each removeRow(0) shifts the remaining rows up by one, so the loop stops once the count
        // reaches zero; on an empty table it does nothing.
        while (model.getRowCount() > 0) {
            model.removeRow(0);
        }
    }
    
    /**
     * Copies each row's type string and in-use flag back into its GeomagFile. Changes made in the
     * table are lost if the step is left without this call.
     */
    public void updateGeomagFilesFromUI() {
        DefaultTableModel model = (DefaultTableModel) FileListTable.getModel();
        
        for (int count = 0; count < model.getRowCount(); count++) {
            // The casts assume each row was added by addGeomagFile; any other row content throws
            // ClassCastException.
            GeomagFile geomag_file = (GeomagFile) model.getValueAt(count, 0);
            String data_format = (String) model.getValueAt(count, 1);
            Boolean file_in_use = (Boolean) model.getValueAt(count, 2);
            
            geomag_file.setType(data_format);
            geomag_file.setInUse(file_in_use);
        }
    }
    
    /**
     * Changes only the model's Boolean column, so the checkboxes repaint at once, but the
     * GeomagFile objects keep their old flags until updateGeomagFilesFromUI runs.
     */
    private void setAllFilesInUse(boolean file_in_use) {
        DefaultTableModel model = (DefaultTableModel) FileListTable.getModel();
        // The value is boxed once and the same Boolean is set in every row; with no rows the loop
        // does nothing.
        Boolean value = file_in_use;
        for (int count = 0; count < model.getRowCount(); count++) {
            model.setValueAt(value, count, 2);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        TitleLabel = new javax.swing.JLabel();
        FilePanel = new javax.swing.JPanel();
        FileListScrollPane = new javax.swing.JScrollPane();
        FileListTable = new javax.swing.JTable();
        StatusPanel = new javax.swing.JPanel();
        UseAllButton = new javax.swing.JButton();
        UseNoneButton = new javax.swing.JButton();
        ChosenDirectoryLabel = new javax.swing.JLabel();
        ChosenDirectoryTextField = new javax.swing.JTextField();
        StatusLabel = new javax.swing.JLabel();
        StatusTextField = new javax.swing.JTextField();
        InstructionsLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        TitleLabel.setText("<html><h2>Step 3 of 6: Check selected files</h2><html>");
        add(TitleLabel, java.awt.BorderLayout.NORTH);

        FilePanel.setLayout(new java.awt.BorderLayout());

        // The table starts with no rows; rows arrive only through addGeomagFile.
        FileListTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "File name", "File type", "Use this file"
            }
        ) {
            // JTable picks renderers and editors from these classes, so column 2, declared
            // Boolean, is shown and edited as a checkbox.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class, java.lang.Boolean.class
            };
            // The file name column is read-only; the type and use columns can be changed.
            boolean[] canEdit = new boolean [] {
                false, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        FileListScrollPane.setViewportView(FileListTable);

        FilePanel.add(FileListScrollPane, java.awt.BorderLayout.CENTER);

        StatusPanel.setLayout(new java.awt.GridBagLayout());

        UseAllButton.setText("Use all files");
        UseAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UseAllButtonActionPerformed(evt);
            }
        });

        StatusPanel.add(UseAllButton, new java.awt.GridBagConstraints());

        UseNoneButton.setText("Use no files");
        UseNoneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UseNoneButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        // REMAINDER ends the grid row after this button, so both buttons share the first row and
        // each label and field pair below takes its own row.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        StatusPanel.add(UseNoneButton, gridBagConstraints1);

        ChosenDirectoryLabel.setText("Directory data read from:");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        StatusPanel.add(ChosenDirectoryLabel, gridBagConstraints2);

        ChosenDirectoryTextField.setColumns(40);
        ChosenDirectoryTextField.setEditable(false);
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        StatusPanel.add(ChosenDirectoryTextField, gridBagConstraints3);

        StatusLabel.setText("Progress:");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
        StatusPanel.add(StatusLabel, gridBagConstraints4);

        StatusTextField.setEditable(false);
        StatusTextField.setColumns(40);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        StatusPanel.add(StatusTextField, gridBagConstraints5);

        FilePanel.add(StatusPanel, java.awt.BorderLayout.SOUTH);

        add(FilePanel, java.awt.BorderLayout.CENTER);

        // The wording tells the user that files are picked by name and that the type can be
        // changed in the second column, which matches the column 1 editor set up in the
        // constructor.
        InstructionsLabel.setText("<html>\n<h3>Information</h3>\n\nFiles are being chosen (based on their file names) from the directory you chose. Once the choice is complete you can change<br>\nwhich files will be read before proceeding to reading the data. If the software has incorrectly identified a file, click on the<br>\nfile type in the 2nd column to change it.\n\n</html>");
        add(InstructionsLabel, java.awt.BorderLayout.SOUTH);

        InstructionsLabel.getAccessibleContext().setAccessibleName("<html>\n<h3>Information</h3>\n\nFiles are being chosen (based on their file names) from the directory you chose. Once the choice is complete you can change<br>\nwhich files will be used before proceeding to convert the data. If the software has incorrectly identified a file, click on the<br>\nfile type in the 2nd column to change it.\n\n</html>");
    }//GEN-END:initComponents

    private void UseNoneButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UseNoneButtonActionPerformed
        // Clears the use flag in every row, for example ticking no box in a five-row table;
        // GeomagFile objects change only later.
        setAllFilesInUse(false);
    }//GEN-LAST:event_UseNoneButtonActionPerformed

    private void UseAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UseAllButtonActionPerformed
        // Sets the use flag in every row of the table.
        setAllFilesInUse(true);
    }//GEN-LAST:event_UseAllButtonActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel ChosenDirectoryLabel;
    private javax.swing.JTextField ChosenDirectoryTextField;
    private javax.swing.JScrollPane FileListScrollPane;
    /**
     * Holds the file rows; its model is the only place user edits live before they are copied
     * back.
     */
    private javax.swing.JTable FileListTable;
    private javax.swing.JPanel FilePanel;
    private javax.swing.JLabel InstructionsLabel;
    private javax.swing.JLabel StatusLabel;
    private javax.swing.JPanel StatusPanel;
    private javax.swing.JTextField StatusTextField;
    private javax.swing.JLabel TitleLabel;
    private javax.swing.JButton UseAllButton;
    private javax.swing.JButton UseNoneButton;
    // End of variables declaration//GEN-END:variables
    
}
