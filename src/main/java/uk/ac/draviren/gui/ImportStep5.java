/*
 * A wizard page that shows the conversion's progress, then its errors and the files written.
 * setProgress updates the progress labels and bar, and addToErrors adds an error and sets the
 * final status. addToFiles puts each file into a tree whose nodes hold a File for a folder or a
 * ConvertedFileDetails for a file; the renderer, the selection listener and the edit action read
 * these objects. setOutputFormat must run before an edit, as it chooses the editor. Each open
 * editor is kept in open_editors, so its saves refresh the details pane and its exit removes it.
 */
package uk.ac.draviren.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.Dialog.ModalityType;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.ProgressInfo;
import uk.ac.draviren.gui.IAF.FileEditor.IAFFileEditorDialog;
import uk.ac.draviren.gui.IAF.IAGA2002.IAGA2002FileEditorDialog;
import uk.ac.draviren.gui.ImagCDF.RunCdfEdit;

/**
 * Wizard panel showing the conversion's progress, then its errors and the converted files in a
 * tree under the output folder, with the header and data details of the file selected.
 *
 */
public class ImportStep5 extends javax.swing.JPanel implements EditorListener {

    // The line ImportWizard adds to the errors when there were none
    private static final String NO_ERRORS_MSG = "Conversion completed with no errors";

    /**
     * The icons come from the constructor. The hour glass shows while a conversion runs, the tick
     * or warning shows at the end, and the warning variants mark files and folders with errors.
     */
    private final ImageIcon folder_icon;
    private final ImageIcon folder_warn_icon;
    private final ImageIcon file_icon;
    private final ImageIcon file_warn_icon;
    private final ImageIcon hour_glass_icon;
    private final ImageIcon warn_icon;
    private final ImageIcon tick_icon;

    /**
     * This model backs the error JList, so adding to it updates the list on screen at once.
     */
    private final DefaultListModel<String> errors_model = new DefaultListModel<>();
    /**
     * setOutputDirectory replaces this root's object, and addToFiles reads it back as a File.
     */
    private final DefaultMutableTreeNode root_node = new DefaultMutableTreeNode(new File(""));
    /**
     * The tree shares this model, and reload must be called after changing nodes directly.
     */
    private final DefaultTreeModel files_model = new DefaultTreeModel(root_node);
    // The editors open on converted files, with the file each edits
    private final Map<Object, ConvertedFileDetails> open_editors = new HashMap<>();
    /**
     * Set by setOutputFormat; it picks both the title of the files panel and the editor class used
     * by editSelectedFile.
     */
    private GeomagFile.FileFormat output_format;

    /** Creates new form ImportStep5 */
    public ImportStep5(ImageIcon folder_icon, ImageIcon folder_warn_icon, ImageIcon file_icon,
            ImageIcon file_warn_icon, ImageIcon hour_glass_icon, ImageIcon warn_icon,
            ImageIcon tick_icon) {
        this.folder_icon = folder_icon;
        this.folder_warn_icon = folder_warn_icon;
        this.file_icon = file_icon;
        this.file_warn_icon = file_warn_icon;
        this.hour_glass_icon = hour_glass_icon;
        this.warn_icon = warn_icon;
        this.tick_icon = tick_icon;
        initComponents();
    }

    public void clearErrors() {
        errors_model.clear();
        // The hour glass stays until the first call of addToErrors replaces it with the final
        // status.
        ErrorsStatusLabel.setIcon(hour_glass_icon);
        ErrorsStatusLabel.setText("Conversion running...");
    }

    public void clearFiles() {
        // Removing children from a DefaultMutableTreeNode does not notify the tree, so reload is
        // needed to redraw it.
        root_node.removeAllChildren();
        files_model.reload();
        DetailsTextArea.setText("");
        ((CardLayout) FilesCardPanel.getLayout()).show(FilesCardPanel, "tree");
    }

    public void setProgress(ProgressInfo progress) {
        OverallInfoLabel.setText(progress.getOverallInfo());
        switch (progress.getOverallProgressMode()) {
            case PERCENT:
                // In percent mode the bar's maximum is 100. For example, 42 percent gives a bar at
                // 42 of 100 with the text "42%".
                setProgressBar(progress.getOverallPercentComplete(), 100, progress.getOverallPercentComplete() + "%");
                break;
            case STEPS:
                // In steps mode the bar's maximum is the number of steps. For example, step 3 of
                // 10 gives a bar at 3 of 10 with the text "3 of 10".
                setProgressBar(progress.getOverallStepCount(), progress.getOverallNSteps(),
                        progress.getOverallStepCount() + " of " + progress.getOverallNSteps());
                break;
            default:
                // Any other mode makes the bar animate without a value, showing the given text
                // instead.
                ProgressBar.setIndeterminate(true);
                ProgressBar.setString(progress.getOverallIndeterminateInfo());
                break;
        }
        FileInfoLabel.setText(progress.getFileInfo());
    }

    public void setOutputFormat(GeomagFile.FileFormat output_format) {
        this.output_format = output_format;
        ((TitledBorder) FilesPanel.getBorder()).setTitle("Converted files (" + output_format + ")");
        // Changing a TitledBorder's title does not repaint the panel, so it is repainted here.
        FilesPanel.repaint();
    }

    public void setOutputDirectory(File dir) {
        // The root is set before clearFiles, so its reload shows the new folder's path at the
        // root.
        root_node.setUserObject(dir);
        clearFiles();
    }

    /**
     * ImportWizard adds the errors only once the conversion has ended, so this also stops the
     * progress bar and shows the tick or warning status.
     */
    public void addToErrors(String error) {
        errors_model.addElement(error);
        // The conversion has ended, so any indeterminate animation is stopped.
        ProgressBar.setIndeterminate(false);
        // The status is a tick only when the sole entry is the no-errors line. For example,
        // ["Conversion completed with no errors"] gives a tick, while any second entry makes the
        // size 2 and gives the warning.
        boolean ok = errors_model.size() == 1 && NO_ERRORS_MSG.equals(error);
        ErrorsStatusLabel.setIcon(ok ? tick_icon : warn_icon);
        ErrorsStatusLabel.setText(ok ? "Conversion finished" : "Conversion finished with errors or warnings");
    }

    public void setShowNoFiles() {
        ((CardLayout) FilesCardPanel.getLayout()).show(FilesCardPanel, "none");
    }

    /**
     * Adds a file to the tree, under a node for each folder between the output folder and the
     * file's folder (a file outside the output folder goes under a node for its whole folder).
     */
    public void addToFiles(ConvertedFileDetails details) {
        // Both paths are made absolute before they are compared, so a relative output folder still
        // matches the files' folders.
        Path root_path = ((File) root_node.getUserObject()).getAbsoluteFile().toPath();
        Path file_dir = details.getFileDir().getAbsoluteFile().toPath();
        DefaultMutableTreeNode parent = root_node;
        // Path.startsWith compares whole name elements, so /out2 does not count as being under
        // /out. A folder outside the root becomes one node for its full path, directly under the
        // root.
        if (!file_dir.startsWith(root_path)) {
            parent = findFolder(parent, file_dir.toFile());
        } else if (!file_dir.equals(root_path)) {
            // relativize yields the remaining names one by one. For example, root /out and folder
            // /out/abc/def give the names abc and def, and so the nodes /out/abc and /out/abc/def.
            for (Path name : root_path.relativize(file_dir)) {
                // Each child File is built from its parent node's File, so later calls build equal
                // Files and findFolder finds the same node instead of adding a duplicate.
                parent = findFolder(parent, new File((File) parent.getUserObject(), name.toString()));
            }
        }
        // The file's node does not allow children, so it is always drawn as a leaf.
        parent.add(new DefaultMutableTreeNode(details, false));
        // reload redraws the tree collapsed. getRowCount grows as each row is expanded, so the
        // loop also reaches the newly shown rows, and every folder ends up expanded.
        files_model.reload();
        for (int row = 0; row < FilesTree.getRowCount(); row++) {
            FilesTree.expandRow(row);
        }
    }

    public void disableEditButtons() {
        EditButton.setEnabled(false);
    }

    public void enableEditButtons() {
        EditButton.setEnabled(true);
    }

    public boolean isEditorsDisplayed() {
        return !open_editors.isEmpty();
    }

    /** Opens the selected file in the editor for the output format */
    private void editSelectedFile() {
        // Nothing selected gives null, and folder nodes hold a File, so both cases get the prompt
        // instead of an editor.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) FilesTree.getLastSelectedPathComponent();
        if (node == null || !(node.getUserObject() instanceof ConvertedFileDetails)) {
            JOptionPane.showMessageDialog(this, "Select a file to edit", "Edit", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        ConvertedFileDetails details = (ConvertedFileDetails) node.getUserObject();
        // The dialogs are owned by this panel's window, which is null when the panel is not in
        // one.
        Window parent = SwingUtilities.getWindowAncestor(this);
        try {
            // IAGA-2002 and IAF files get a modeless editor dialog; IMAGCDF and any other format
            // fall to the CDF editor in the default branch.
            switch (output_format) {
                case IAGA_2002:
                    IAGA2002FileEditorDialog iaga_editor = new IAGA2002FileEditorDialog(parent, ModalityType.MODELESS, details.getFile());
                    iaga_editor.addEditorListener(this);
                    // The editor is recorded only after its constructor returns; one that throws
                    // an IOException is never added to open_editors.
                    open_editors.put(iaga_editor, details);
                    break;
                case IAF:
                    IAFFileEditorDialog iaf_editor = new IAFFileEditorDialog(parent, ModalityType.MODELESS, details.getFile());
                    iaf_editor.addEditorListener(this);
                    open_editors.put(iaf_editor, details);
                    break;
                default:
                    RunCdfEdit cdf_editor = new RunCdfEdit(details.getFile());
                    cdf_editor.addEditorListener(this);
                    open_editors.put(cdf_editor, details);
                    break;
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Unable to edit file", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** An editor has saved its file: show the file's statistics again */
    @Override
    public void savedFile(Object editor, File file) {
        // Running on the event dispatch thread keeps the map and the text area touched only there,
        // whichever thread the editor calls from.
        SwingUtilities.invokeLater(() -> {
            ConvertedFileDetails details = open_editors.get(editor);
            // An editor that is not in the map, for example one already removed, is ignored.
            if (details != null) {
                DetailsTextArea.setText(file.getAbsolutePath() + "\n\nAfter editing:\n" + details.calcFileStats(file));
            }
        });
    }

    /** An editor has closed */
    @Override
    public void editorExited(Object editor) {
        // The removal goes through the same event queue as savedFile, so a save queued before the
        // exit still finds its entry.
        SwingUtilities.invokeLater(() -> open_editors.remove(editor));
    }

    private void setProgressBar(int value, int maximum, String text) {
        // Switching off indeterminate mode first lets the bar show the given value. For example,
        // (3, 10, "3 of 10") shows the bar at three tenths.
        ProgressBar.setIndeterminate(false);
        ProgressBar.setMaximum(maximum);
        ProgressBar.setValue(value);
        ProgressBar.setString(text);
    }

    /** The parent's child node for a folder, added if not there */
    private static DefaultMutableTreeNode findFolder(DefaultMutableTreeNode parent, File folder) {
        // Folder nodes are matched by File.equals, which compares paths; file nodes hold
        // ConvertedFileDetails and never match.
        for (int count = 0; count < parent.getChildCount(); count++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(count);
            if (folder.equals(child.getUserObject())) {
                return child;
            }
        }
        // New folders are added after existing ones, so folders keep the order in which they were
        // first seen.
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(folder);
        parent.add(child);
        return child;
    }

    /** Shows the header and data items of the file selected in the tree */
    private void showSelectedFile() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) FilesTree.getLastSelectedPathComponent();
        StringBuilder text = new StringBuilder();
        // Selecting a folder or nothing leaves the text empty, which clears the details pane.
        if (node != null && node.getUserObject() instanceof ConvertedFileDetails) {
            ConvertedFileDetails details = (ConvertedFileDetails) node.getUserObject();
            text.append(details.getFile().getAbsolutePath()).append("\n\nHeader:\n");
            for (int count = 0; count < details.getNHeaderItems(); count++) {
                text.append("  ").append(details.getHeaderItem(count)).append('\n');
            }
            text.append("\nData:\n");
            for (int count = 0; count < details.getNDataItems(); count++) {
                text.append("  ").append(details.getDataItem(count)).append('\n');
            }
        }
        DetailsTextArea.setText(text.toString());
        // Moving the caret to 0 scrolls the pane back to the top for each new file.
        DetailsTextArea.setCaretPosition(0);
    }

    /** Whether the node's file or any file under it has errors */
    private static boolean isErrorUnder(DefaultMutableTreeNode node) {
        // A file node reports its own error flag. A folder node is searched recursively and is
        // true as soon as any file below it has an error; an empty folder gives false. The
        // renderer calls this for each row it draws.
        if (node.getUserObject() instanceof ConvertedFileDetails) {
            return ((ConvertedFileDetails) node.getUserObject()).isError();
        }
        for (int count = 0; count < node.getChildCount(); count++) {
            if (isErrorUnder((DefaultMutableTreeNode) node.getChildAt(count))) {
                return true;
            }
        }
        return false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        setLayout(new BorderLayout());
        add(new JLabel("<html><h2>Step 5 of 6: Convert the data</h2><html>"), BorderLayout.NORTH);

        // A single column with rows as needed stacks the overall label, the bar and the file
        // label.
        JPanel ProgressPanel = new JPanel(new GridLayout(0, 1, 2, 2));
        ProgressPanel.setBorder(BorderFactory.createTitledBorder("Progress"));
        ProgressPanel.add(OverallInfoLabel);
        // Painting the string makes the texts passed to setString visible on the bar.
        ProgressBar.setStringPainted(true);
        ProgressPanel.add(ProgressBar);
        ProgressPanel.add(FileInfoLabel);

        JPanel ErrorsPanel = new JPanel(new BorderLayout());
        ErrorsPanel.add(ErrorsStatusLabel, BorderLayout.NORTH);
        JScrollPane ErrorsScrollPane = new JScrollPane(new JList<>(errors_model));
        ErrorsScrollPane.setPreferredSize(new Dimension(600, 90));
        ErrorsPanel.add(ErrorsScrollPane, BorderLayout.CENTER);

        FilesPanel.setBorder(BorderFactory.createTitledBorder("Converted files"));
        // The super call sets the selection colours first. Only the text and icon are then
        // replaced, with the full path for the root and just the name for other folders and for
        // files.
        FilesTree.setCellRenderer(new DefaultTreeCellRenderer() {
            // Folders by name (the root by its path) and files by name, with the icons given
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean has_focus) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, has_focus);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                boolean error = isErrorUnder(node);
                if (node.getUserObject() instanceof ConvertedFileDetails) {
                    setText(((ConvertedFileDetails) node.getUserObject()).getFilename());
                    setIcon(error ? file_warn_icon : file_icon);
                } else if (node.getUserObject() instanceof File) {
                    File folder = (File) node.getUserObject();
                    setText(node.isRoot() ? folder.getAbsolutePath() : folder.getName());
                    setIcon(error ? folder_warn_icon : folder_icon);
                }
                return this;
            }
        });
        // Each change of selection rebuilds the details pane from the selected node.
        FilesTree.addTreeSelectionListener(evt -> showSelectedFile());
        JScrollPane FilesScrollPane = new JScrollPane(FilesTree);
        FilesScrollPane.setPreferredSize(new Dimension(300, 160));
        // The card names "tree" and "none" must match those passed to show in clearFiles and
        // setShowNoFiles.
        FilesCardPanel.add(FilesScrollPane, "tree");
        FilesCardPanel.add(new JLabel("No files were written.", JLabel.CENTER), "none");
        DetailsTextArea.setEditable(false);
        JScrollPane DetailsScrollPane = new JScrollPane(DetailsTextArea);
        DetailsScrollPane.setPreferredSize(new Dimension(300, 160));
        // A resize weight of 0.5 shares extra width equally between the tree and the details.
        JSplitPane FilesSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, FilesCardPanel, DetailsScrollPane);
        FilesSplitPane.setResizeWeight(0.5);
        FilesPanel.add(FilesSplitPane, BorderLayout.CENTER);
        JPanel EditPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The button starts disabled, and enableEditButtons must be called before a file can be
        // edited.
        EditButton.setEnabled(false);
        EditButton.addActionListener(evt -> editSelectedFile());
        EditPanel.add(EditButton);
        FilesPanel.add(EditPanel, BorderLayout.SOUTH);

        JSplitPane ResultsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ErrorsPanel, FilesPanel);
        // The errors pane gets 30 percent of any extra height and the files pane the rest.
        ResultsSplitPane.setResizeWeight(0.3);
        JPanel CentrePanel = new JPanel(new BorderLayout());
        CentrePanel.add(ProgressPanel, BorderLayout.NORTH);
        CentrePanel.add(ResultsSplitPane, BorderLayout.CENTER);
        add(CentrePanel, BorderLayout.CENTER);

        add(new JLabel("<html>\n<h3>Information</h3>\n\nWhen the conversion has finished, the errors are listed above and the files written are shown under the<br>\noutput folder; a warning icon marks files with errors. Click a file to see its details.\n\n</html>"), BorderLayout.SOUTH);
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private final JTextArea DetailsTextArea = new JTextArea();
    private final JButton EditButton = new JButton("Edit the selected file...");
    private final JLabel ErrorsStatusLabel = new JLabel(" ");
    private final JLabel FileInfoLabel = new JLabel(" ");
    private final JPanel FilesCardPanel = new JPanel(new CardLayout());
    private final JPanel FilesPanel = new JPanel(new BorderLayout());
    /**
     * Fields are set up in the order they are written, so this tree must stay declared after
     * files_model, or it would be built with a null model.
     */
    private final JTree FilesTree = new JTree(files_model);
    private final JLabel OverallInfoLabel = new JLabel(" ");
    private final JProgressBar ProgressBar = new JProgressBar();
    // End of variables declaration//GEN-END:variables

}
