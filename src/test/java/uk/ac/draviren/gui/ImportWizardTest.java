package uk.ac.draviren.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.draviren.convert.COpts.CommandLineOptions;

/**
 * Drives ImportWizard through its steps by its buttons, as a user would. The dialog is never
 * closed: ImportWizard ends the process when it closes.
 */
public class ImportWizardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JDialog dialog;

    @Test
    public void stepsThroughTheWizard() throws Exception {
        File in_dir = tmp.newFolder("in");
        File out_dir = tmp.newFolder("out");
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
        assertNotNull(find(JTextField.class, f -> f.getText().equals(in_dir.getAbsolutePath())));

        // Step 3 scans the (empty) folder on a thread; the 200 ms timer shows the result
        click("Next");
        waitForStep(3);
        waitFor(() -> find(JTextField.class, f -> f.getText().startsWith("Search directory is empty")) != null);
        waitFor(() -> button("Back").isEnabled());
        assertFalse(button("Next").isEnabled());
        assertEquals(in_dir.getAbsolutePath(), find(JTextField.class, f -> f.getText().equals(in_dir.getAbsolutePath())).getText());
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
