package uk.ac.draviren.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowListener;
import java.io.File;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.ConvertedFileDetails;
import uk.ac.draviren.convert.TestFiles;

/**
 * Drives ImportWizard through its six steps by its buttons, as a user would, converting a minute
 * IAGA-2002 file to IAGA-2002.
 */
public class ImportWizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JDialog dialog;

    @Test
    public void stepsThroughTheWizard() throws Exception {
        File in_dir = tmp.newFolder("in");
        File out_dir = tmp.newFolder("out");
        File in_file = TestFiles.iaga2002(in_dir, "ESK", TestFiles.date(2009, 1, 1), 'v', 60000, 1440);
        onEdt(() -> {
            ImportWizard wizard = new ImportWizard(new CommandLineOptions(
                    new String[] {in_dir.getPath(), out_dir.getPath()}));
            dialog = wizard.getWizardDialog();
            wizard.showNonModal();
            return null;
        });
        waitForStep(1);
        assertFalse(button("Back").isEnabled());

        click("Next");
        waitForStep(2);
        assertNotNull(onEdt(() -> find(JTextField.class, f -> f.getText().equals(in_dir.getAbsolutePath()))));

        // Step 3 scans the folder on a thread; the 200 ms timer lists the files and enables Next
        click("Next");
        waitForStep(3);
        waitFor(() -> button("Next").isEnabled());
        JTable files = onEdt(() -> find(JTable.class, t -> true));
        assertEquals(1, files.getRowCount());
        assertEquals(in_file.getAbsolutePath(), files.getValueAt(0, 0).toString());
        assertEquals(Boolean.TRUE, files.getValueAt(0, 2));

        click("Next");
        waitForStep(4);
        click("IAGA-2002");

        // Step 5 runs the conversion, then lists the errors and the files written
        click("Next");
        waitForStep(5);
        waitFor(() -> button("Next").isEnabled());
        JList<?> errors = onEdt(() -> find(JList.class, l -> true));
        assertEquals(1, errors.getModel().getSize());
        assertEquals("Conversion completed with no errors", errors.getModel().getElementAt(0));
        List<String> written = new ArrayList<>();
        try (Stream<Path> paths = Files.walk(out_dir.toPath())) {
            paths.filter(Files::isRegularFile).forEach(p -> written.add(p.getFileName().toString()));
        }
        assertTrue(written.toString(), written.contains("esk20090101vmin.min"));
        List<String> listed = new ArrayList<>();
        onEdt(() -> {
            JTree tree = find(JTree.class, t -> true);
            Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object node = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
                if (node instanceof ConvertedFileDetails) {
                    listed.add(((ConvertedFileDetails) node).getFilename());
                }
            }
            return null;
        });
        Collections.sort(written);
        Collections.sort(listed);
        assertEquals(written, listed);

        click("Next");
        waitForStep(6);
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
        assertFalse(dialog.isDisplayable());
    }

    private void waitForStep(int step) throws Exception {
        waitFor(() -> find(JLabel.class, l -> l.getText() != null && l.getText().contains("Step " + step + " of 6")) != null);
    }

    private AbstractButton button(String text) throws Exception {
        AbstractButton button = onEdt(() -> find(AbstractButton.class, b -> text.equals(b.getText())));
        assertNotNull(text, button);
        return button;
    }

    private void click(String text) throws Exception {
        AbstractButton button = button(text);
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

    private static <T> T onEdt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> fault = new AtomicReference<>();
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
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
