/*
 * Drives the import wizard from the test thread with button clicks and checks what each step
 * shows. All Swing reads and writes go through onEdt, and waitFor polls a condition on the event
 * dispatch thread until it holds or 20 s pass. find searches showing components for a class and
 * test, and toStep5 is the shared setup that takes a new wizard through a conversion. Actions that
 * open a modal message are posted with invokeLater, so the test thread stays free to find and
 * answer that message.
 */
package uk.ac.draviren.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import bgs.geophys.library.Data.ImagCD.ImagCDFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.TestFiles;
import uk.ac.draviren.gui.IAF.FileEditor.IAFFileEditorDialog;
import uk.ac.draviren.gui.IAF.IAGA2002.IAGA2002FileEditorDialog;
import uk.ac.draviren.gui.ImagCDF.OSValidator;

/**
 * Drives ImportWizard through its six steps by its buttons, as a user would, converting a minute
 * IAGA-2002 file to IAGA-2002.
 */
public class ImportWizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by toStep5, so the search helpers that start from this dialog need toStep5 to have run.
     */
    private JDialog dialog;

    @Test
    public void stepsThroughTheWizard() throws Exception {
        File in_dir = tmp.newFolder("in");
        // One day of minute variation data, which is expected back as esk20090101vmin.min.
        File in_file = TestFiles.iaga2002(in_dir, "ESK", TestFiles.date(2009, 1, 1), 'v', 60000, 1440);
        File out_dir = toStep5(in_dir, "IAGA-2002", in_file);
        List<String> written = new ArrayList<>();
        // The stream from Files.walk is closed by try-with-resources; only regular files count.
        try (Stream<Path> paths = Files.walk(out_dir.toPath())) {
            paths.filter(Files::isRegularFile).forEach(p -> written.add(p.getFileName().toString()));
        }
        assertTrue(written.toString(), written.contains("esk20090101vmin.min"));
        List<String> listed = new ArrayList<>();
        onEdt(() -> {
            JTree tree = find(JTree.class, t -> true);
            // Only tree nodes whose user object is a ConvertedFileDetails are counted, so folder
            // nodes are left out.
            Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object node = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
                if (node instanceof ConvertedFileDetails) {
                    listed.add(((ConvertedFileDetails) node).getFilename());
                }
            }
            return null;
        });
        // Both lists are sorted, so the check is on the same files in any order: the tree must
        // list exactly what is on disk.
        Collections.sort(written);
        Collections.sort(listed);
        assertEquals(written, listed);

        click("Next");
        waitForStep(6);
        // Step 6 has one table row per file written.
        assertEquals(written.size(), (int) onEdt(() -> find(JTable.class, t -> true).getRowCount()));

        // Finish closes the dialog; ImportWizard's own window listener would end the process
        onEdt(() -> {
            for (WindowListener listener : dialog.getWindowListeners()) {
                if (listener instanceof ImportWizard) {
                    dialog.removeWindowListener(listener);
                }
            }
            return null;
        });
        click("Finish");
        // Finish disposes the dialog, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void editsIaga2002Output() throws Exception {
        File in_dir = tmp.newFolder("in");
        File out_dir = toStep5(in_dir, "IAGA-2002", TestFiles.iaga2002(in_dir, "ESK", TestFiles.date(2009, 1, 1), 'v', 60000, 1440));
        IAGA2002FileEditorDialog editor = edit("esk20090101vmin.min", IAGA2002FileEditorDialog.class);
        onEdt(() -> {
            JTextArea text = find(editor.getContentPane(), JTextArea.class, t -> true);
            // The first " 10000.00" is X of minute 0, tenths(0, 0) / 10; it becomes 99999.00, the
            // value GeomagAbsoluteValue treats as missing data.
            text.setText(text.getText().replaceFirst(" 10000.00", " 99999.00"));
            return null;
        });
        clickIn(editor.getContentPane(), "Save");
        File file = new File(out_dir, "esk/2009/esk20090101vmin.min");
        // The saved line for day 001 holds the new X and the unchanged Y, tenths(1, 0) / 10 =
        // 20000.00.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("001     99999.00  20000.00"));
        waitFor(() -> find(JTextArea.class, t -> t.getText().contains("X: 99% complete")) != null);
        // Next is refused while the editor is open, and allowed after Close
        SwingUtilities.invokeLater(() -> button_now("Next").doClick());
        dismissMessage("There are open editors");
        waitForStep(5);
        // closing from the window frame asks about an unsaved edit, as Close does
        onEdt(() -> {
            // One extra space makes the text differ from what was saved, so closing asks about it.
            find(editor.getContentPane(), JTextArea.class, t -> true).append(" ");
            return null;
        });
        // Closing from the frame is posted later too, since it opens a modal prompt.
        SwingUtilities.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        answerMessage("Text has changed", "Cancel");
        // Cancel leaves the editor showing.
        assertTrue(onEdt(editor::isShowing));
        SwingUtilities.invokeLater(() -> find(editor.getContentPane(), AbstractButton.class, b -> "Close".equals(b.getText())).doClick());
        // No closes the editor without saving, after which Next is allowed.
        answerMessage("Text has changed", "No");
        click("Next");
        waitForStep(6);
    }

    @Test
    public void editsIafOutput() throws Exception {
        File in_dir = tmp.newFolder("in");
        // 31 day records fill January, so the one output file is esk09jan.bin.
        File out_dir = toStep5(in_dir, "IAF", TestFiles.iaf(in_dir, "ESK", TestFiles.date(2009, 1, 1), 31));
        IAFFileEditorDialog editor = edit("esk09jan.bin", IAFFileEditorDialog.class);
        JTable table = onEdt(() -> find(editor.getContentPane(), JTable.class, t -> true));
        // Row 0, column 1 is X of the first minute of day 1: tenths(0, 0) = 100000.
        assertEquals(Integer.toString(TestFiles.tenths(0, 0)), onEdt(() -> table.getValueAt(0, 1)));
        onEdt(() -> {
            table.setValueAt("999999", 0, 1);
            return null;
        });
        clickIn(editor.getContentPane(), "Save");
        ImagCDFile iaf = new ImagCDFile();
        // loadFromFile returning null means the saved file read back without error.
        assertNull(iaf.loadFromFile(new File(out_dir, "esk09jan.bin")));
        assertEquals(999999, iaf.getDataDay(0).getMinuteData(0, 0));
        waitFor(() -> find(JTextArea.class, t -> t.getText().contains("X: 99% complete")) != null);
        // another day, and a value that is not a whole number
        onEdt(() -> {
            // Index 1 selects the second day, whose first X is tenths(0, 1440) = 101440, because
            // iaf() runs the sample index on across days.
            find(editor.getContentPane(), JComboBox.class, c -> true).setSelectedIndex(1);
            return null;
        });
        assertEquals(Integer.toString(TestFiles.tenths(0, 1440)), onEdt(() -> table.getValueAt(0, 1)));
        // Posted later because 12.5 is refused with a modal message; afterwards the cell keeps
        // tenths(0, 1443) = 101443.
        SwingUtilities.invokeLater(() -> table.setValueAt("12.5", 3, 1));
        dismissMessage("Value must be an integer number");
        assertEquals(Integer.toString(TestFiles.tenths(0, 1443)), onEdt(() -> table.getValueAt(3, 1)));
    }

    @Test
    public void editsImagCdfOutputWithCdfedit() throws Exception {
        File in_dir = tmp.newFolder("in");
        // 365 daily samples make one year, so the INTERMAGNET-CDF output is esk_2009_p1d_1.cdf.
        toStep5(in_dir, "INTERMAGNET-CDF", TestFiles.iaga2002(in_dir, "ESK", TestFiles.date(2009, 1, 1), 'v', 86400000, 365));
        select("esk_2009_p1d_1.cdf");
        click("Edit the selected file...");
        // the stand-in cdfedit runs in a terminal on the file; when it ends the editor no longer counts
        waitFor(() -> ProcessHandle.current().descendants().anyMatch(p -> p.info().commandLine().orElse("").contains("esk_2009_p1d_1.cdf")));
        // While that process runs, step 5 counts an editor as open.
        assertTrue(onEdt(() -> find(ImportStep5.class, s -> true).isEditorsDisplayed()));
        // Ends the direct child processes; the step then has to notice the editor has gone.
        ProcessHandle.current().children().forEach(ProcessHandle::destroy);
        waitFor(() -> !find(ImportStep5.class, s -> true).isEditorsDisplayed());
        click("Next");
        waitForStep(6);
    }

    @Test
    public void aixCountsAsUnixSoCdfeditRunsInATerminal() throws Exception {
        // OSValidator reads os.name once, as its class loads
        String os_name = System.getProperty("os.name");
        // A new class loader with no parent loads OSValidator again from its own code location, so
        // its one read of os.name happens now and sees AIX.
        System.setProperty("os.name", "AIX");
        try (URLClassLoader loader = new URLClassLoader(new URL[] {OSValidator.class.getProtectionDomain().getCodeSource().getLocation()}, null)) {
            Object validator = loader.loadClass(OSValidator.class.getName()).getConstructor().newInstance();
            assertEquals(true, validator.getClass().getMethod("isUnix").invoke(validator));
        } finally {
            // Restores os.name even when the check fails.
            System.setProperty("os.name", os_name);
        }
    }

    /** Selects a converted file in step 5, clicks Edit and waits for the editor's window */
    private <T extends Window> T edit(String name, Class<T> type) throws Exception {
        select(name);
        click("Edit the selected file...");
        AtomicReference<T> editor = new AtomicReference<>();
        // Polls every window for a showing instance of the editor class; if more than one matches,
        // the last one found is kept.
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) editor.set(type.cast(window));
            }
            return editor.get() != null;
        });
        return editor.get();
    }

    private void select(String name) throws Exception {
        onEdt(() -> {
            JTree tree = find(JTree.class, t -> true);
            // Only rows currently shown in the tree are searched; a name matches on its last path
            // component's text.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) tree.setSelectionRow(row);
            }
            return null;
        });
    }

    /** Waits for a message box holding the text and presses its OK */
    private static void dismissMessage(String text) throws Exception {
        answerMessage(text, "OK");
    }

    /** Waits for a message box holding the text and presses the button */
    private static void answerMessage(String text, String button) throws Exception {
        AtomicReference<JDialog> message = new AtomicReference<>();
        // Looks for a showing JDialog whose content holds a JOptionPane with the text in its
        // message, then presses the button with the given label.
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && find(((JDialog) window).getContentPane(), JOptionPane.class, o -> o.getMessage().toString().contains(text)) != null)
                    message.set((JDialog) window);
            }
            return message.get() != null;
        });
        clickIn(message.get().getContentPane(), button);
    }

    private static void clickIn(Container container, String text) throws Exception {
        onEdt(() -> {
            find(container, AbstractButton.class, b -> text.equals(b.getText())).doClick();
            return null;
        });
    }

    /**
     * Has no event-thread hop and no assertion, so it must be called on the event dispatch thread
     * and returns null when there is no such button.
     */
    private AbstractButton button_now(String text) {
        return find(AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Starts the wizard on the folders and takes it to the end of the conversion in step 5 */
    private File toStep5(File in_dir, String format, File in_file) throws Exception {
        File out_dir = tmp.newFolder("out");
        onEdt(() -> {
            // The dialog is captured before showNonModal so find works at once; non-modal display
            // leaves the test thread free.
            ImportWizard wizard = new ImportWizard(new CommandLineOptions(
                    new String[] {in_dir.getPath(), out_dir.getPath()}));
            dialog = wizard.getWizardDialog();
            wizard.showNonModal();
            return null;
        });
        waitForStep(1);
        // Step 1 has no Back.
        assertFalse(button("Back").isEnabled());

        click("Next");
        waitForStep(2);
        // Step 2 shows the input folder taken from the command line.
        assertNotNull(onEdt(() -> find(JTextField.class, f -> f.getText().equals(in_dir.getAbsolutePath()))));

        // Step 3 scans the folder on a thread; the 200 ms timer lists the files and enables Next
        click("Next");
        waitForStep(3);
        waitFor(() -> button("Next").isEnabled());
        JTable files = onEdt(() -> find(JTable.class, t -> true));
        // The scan finds just the one input file, shown by absolute path, with column 2 TRUE.
        assertEquals(1, files.getRowCount());
        assertEquals(in_file.getAbsolutePath(), files.getValueAt(0, 0).toString());
        assertEquals(Boolean.TRUE, files.getValueAt(0, 2));

        click("Next");
        waitForStep(4);
        // The output format is picked by the label of its button.
        click(format);

        // Step 5 runs the conversion, then lists the errors and the files written
        click("Next");
        waitForStep(5);
        waitFor(() -> button("Next").isEnabled());
        JList<?> errors = onEdt(() -> find(JList.class, l -> true));
        // A clean conversion lists exactly one line, the success text.
        assertEquals(1, errors.getModel().getSize());
        assertEquals("Conversion completed with no errors", errors.getModel().getElementAt(0));
        return out_dir;
    }

    private void waitForStep(int step) throws Exception {
        // Matches any showing label containing "Step n of 6".
        waitFor(() -> find(JLabel.class, l -> l.getText() != null && l.getText().contains("Step " + step + " of 6")) != null);
    }

    private AbstractButton button(String text) throws Exception {
        AbstractButton button = onEdt(() -> find(AbstractButton.class, b -> text.equals(b.getText())));
        // The label is the failure message, so a missing button names itself.
        assertNotNull(text, button);
        return button;
    }

    private void click(String text) throws Exception {
        AbstractButton button = button(text);
        // A disabled button fails the test with its label instead of being clicked.
        assertTrue(text + " is disabled", button.isEnabled());
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /** The first showing component of a class in the dialog that passes the test (call on the EDT) */
    private <T> T find(Class<T> type, Predicate<T> test) {
        return find(dialog.getContentPane(), type, test);
    }

    /**
     * Searches depth first in component order. A hidden component is skipped together with
     * everything inside it, and the test runs only on instances of the class. Returns null when
     * nothing matches.
     */
    private static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component comp : container.getComponents()) {
            if (!comp.isShowing()) {
                continue;
            }
            if (type.isInstance(comp) && test.test(type.cast(comp))) {
                return type.cast(comp);
            }
            if (comp instanceof Container) {
                T found = find((Container) comp, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the task directly when already on the event dispatch thread, since invokeAndWait cannot
     * be called from that thread.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> fault = new AtomicReference<>();
        // An exception from the task is caught on the event thread and rethrown here unchanged,
        // instead of arriving wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                fault.set(e);
            }
        });
        if (fault.get() != null) {
            throw fault.get();
        }
        return result.get();
    }

    /** Polls a condition on the EDT until it holds, failing after 20 s */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each poll runs on the event dispatch thread 50 ms apart; a condition that already holds
        // returns at once without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
