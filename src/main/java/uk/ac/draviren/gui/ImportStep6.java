package uk.ac.draviren.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import uk.ac.draviren.convert.ConvertedFileDetails;

/**
 * Wizard panel summarising the conversion: the output folder and a row for each converted file
 * saying whether it has errors.
 *
 */
public class ImportStep6 extends JPanel {

    private File output_dir = new File("");
    // ImportWizard adds the results before it sets the output folder, so the rows are remade
    // from these whenever either changes
    private final List<ConvertedFileDetails> results = new ArrayList<>();

    /** Creates new form ImportStep6 */
    public ImportStep6() {
        initComponents();
    }

    public void setOutputDirectory(File dir) {
        output_dir = dir;
        OutputDirTextField.setText(dir.getAbsolutePath());
        showResults();
    }

    public void removeAllResults() {
        results.clear();
        showResults();
    }

    public void addResult(ConvertedFileDetails details) {
        results.add(details);
        showResults();
    }

    /** A row for each result: the file's name, its folder (relative to the output folder when under it) and its result */
    private void showResults() {
        DefaultTableModel model = (DefaultTableModel) ResultsTable.getModel();
        model.setRowCount(0);
        Path root_path = output_dir.getAbsoluteFile().toPath();
        for (ConvertedFileDetails details : results) {
            Path file_dir = details.getFileDir().getAbsoluteFile().toPath();
            Object[] row = new Object[3];
            row[0] = details.getFilename();
            row[1] = file_dir.startsWith(root_path) ? root_path.relativize(file_dir).toString() : file_dir.toString();
            row[2] = details.isError() ? "Converted, with errors" : "Converted";
            model.addRow(row);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        ResultsTable = new JTable(new DefaultTableModel(new String[] {"File name", "Folder", "Result"}, 0) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });

        setLayout(new BorderLayout());
        add(new JLabel("<html><h2>Step 6 of 6: Summary</h2><html>"), BorderLayout.NORTH);

        JPanel OutputDirPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        OutputDirPanel.add(new JLabel("Files written under:"));
        OutputDirTextField.setEditable(false);
        OutputDirPanel.add(OutputDirTextField);
        JScrollPane ResultsScrollPane = new JScrollPane(ResultsTable);
        ResultsScrollPane.setPreferredSize(new Dimension(600, 250));
        JPanel ResultsPanel = new JPanel(new BorderLayout());
        ResultsPanel.add(OutputDirPanel, BorderLayout.NORTH);
        ResultsPanel.add(ResultsScrollPane, BorderLayout.CENTER);
        add(ResultsPanel, BorderLayout.CENTER);

        add(new JLabel("<html>\n<h3>Information</h3>\n\nThe conversion has finished. Click Finish to close the program, or Back to look at the converted files again.\n\n</html>"), BorderLayout.SOUTH);
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private final JTextField OutputDirTextField = new JTextField(40);
    private JTable ResultsTable;
    // End of variables declaration//GEN-END:variables

}
