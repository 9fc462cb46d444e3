/*
 * Panels are kept by id, both in a map and as cards of one CardLayout, and the field current is
 * set only by setCurrentPanel. The current panel decides whether Back is enabled, whether the next
 * button reads Next or Finish (Finish when its next descriptor is FINISH), and where Back or Next
 * leads. A panel must be registered and made current before any button is clicked, because
 * buttonClicked reads current for every button, Cancel included. close stores the return code and
 * disposes of the dialog, which ends the wait in showModalDialog. The code returned there is the
 * one the last close set, or 1 if none did.
 */
package bgs.geophys.library.Swing.Wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

/**
 * Stand-in for the maker's wizard: a dialog showing one registered panel at a time (a card
 * each), with Back, Next (Finish on the last panel) and Cancel buttons. A move asks the
 * listeners of the panel being left (any may refuse it), then tells those of the panel shown.
 * Finish, Cancel and the close box ask the close-request listeners before the dialog closes.
 */
public class Wizard {

    private final JDialog dialog;
    private final JPanel card_panel = new JPanel(new CardLayout());
    private final JButton back_button = new JButton("Back");
    private final JButton next_button = new JButton("Next");
    private final JButton cancel_button = new JButton("Cancel");
    private String next_text = "Next";
    private String finish_text = "Finish";
    private final Map<Object, WizardPanelDescriptor> panels = new HashMap<>();
    private final List<WizardListeners.WizardButtonListener> button_listeners = new ArrayList<>();
    private final List<WizardListeners.WizardCloseRequestListener> close_listeners = new ArrayList<>();
    private WizardPanelDescriptor current = null;
    private int return_code = 1;

    public Wizard(String title, Image icon) {
        dialog = new JDialog((Frame) null, title, false);
        dialog.setIconImage(icon);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (isCloseAllowed()) {
                    close(1);
                }
            }
        });
        card_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        back_button.addActionListener(e -> buttonClicked(WizardEvents.WizardButtonEvent.BACK_BUTTON));
        next_button.addActionListener(e -> buttonClicked(WizardEvents.WizardButtonEvent.NEXT_FINISH_BUTTON));
        cancel_button.addActionListener(e -> buttonClicked(WizardEvents.WizardButtonEvent.CANCEL_BUTTON));
        JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button_panel.add(back_button);
        button_panel.add(next_button);
        button_panel.add(cancel_button);
        JPanel south_panel = new JPanel(new BorderLayout());
        south_panel.add(new JSeparator(), BorderLayout.NORTH);
        south_panel.add(button_panel, BorderLayout.CENTER);
        dialog.getContentPane().add(card_panel, BorderLayout.CENTER);
        dialog.getContentPane().add(south_panel, BorderLayout.SOUTH);
    }

    public void setBackButtonText(String text) {
        back_button.setText(text);
    }

    public void setNextButtonText(String text) {
        next_text = text;
        updateNextText();
    }

    public void setFinishButtonText(String text) {
        finish_text = text;
        updateNextText();
    }

    public void setCancelButtonText(String text) {
        cancel_button.setText(text);
    }

    public void registerWizardPanel(String id, WizardPanelDescriptor descriptor) {
        panels.put(id, descriptor);
        card_panel.add(descriptor.getPanelComponent(), id);
    }

    public void addButtonListener(WizardListeners.WizardButtonListener listener) {
        button_listeners.add(listener);
    }

    public void addCloseRequestListener(WizardListeners.WizardCloseRequestListener listener) {
        close_listeners.add(listener);
    }

    /** Moves unless a listener of the panel left refuses; the new panel's listeners may then change the buttons */
    public void setCurrentPanel(String id, WizardEvents.WizardButtonEvent btn_evt) {
        WizardPanelDescriptor next = panels.get(id);
        if (next == null || !isHideAllowed(btn_evt)) {
            return;
        }
        current = next;
        back_button.setEnabled(next.getBackPanelDescriptor() != null);
        next_button.setEnabled(true);
        updateNextText();
        WizardEvents.WizardPanelChangeEvent evt = new WizardEvents.WizardPanelChangeEvent(id);
        for (WizardListeners.WizardPanelChangeListener listener : next.getPanelChangeListeners()) {
            listener.aboutToDisplayPanel(evt, btn_evt);
        }
        ((CardLayout) card_panel.getLayout()).show(card_panel, id);
        for (WizardListeners.WizardPanelChangeListener listener : next.getPanelChangeListeners()) {
            listener.displayingPanel(evt, btn_evt);
        }
    }

    public void addWindowListener(WindowListener listener) {
        dialog.addWindowListener(listener);
    }

    /** Shows the dialog and waits until it closes; returns 0 after Finish, 1 after Cancel or the close box */
    public int showModalDialog() {
        dialog.setModal(true);
        show();
        return return_code;
    }

    public void showNonModalDialog() {
        dialog.setModal(false);
        show();
    }

    public void setBackButtonEnabled(boolean enabled) {
        back_button.setEnabled(enabled);
    }

    public void setNextFinishButtonEnabled(boolean enabled) {
        next_button.setEnabled(enabled);
    }

    public void setCancelButtonEnabled(boolean enabled) {
        cancel_button.setEnabled(enabled);
    }

    public JDialog getDialog() {
        return dialog;
    }

    private void show() {
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    private void updateNextText() {
        boolean last = current != null && current.getNextPanelDescriptor() == WizardPanelDescriptor.FINISH;
        next_button.setText(last ? finish_text : next_text);
    }

    /** Asks the listeners of the panel shown now whether it may be left */
    private boolean isHideAllowed(WizardEvents.WizardButtonEvent btn_evt) {
        if (current != null) {
            WizardEvents.WizardPanelChangeEvent evt =
                    new WizardEvents.WizardPanelChangeEvent(current.getPanelDescriptorIdentifier());
            for (WizardListeners.WizardPanelChangeListener listener : current.getPanelChangeListeners()) {
                if (!listener.aboutToHidePanel(evt, btn_evt)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isCloseAllowed() {
        for (WizardListeners.WizardCloseRequestListener listener : close_listeners) {
            if (!listener.closeRequested()) {
                return false;
            }
        }
        return true;
    }

    private void close(int code) {
        return_code = code;
        dialog.dispose();
    }

    /** Tells the button listeners, then moves or closes; a refused Cancel tells nobody */
    private void buttonClicked(int code) {
        WizardEvents.WizardButtonEvent evt = new WizardEvents.WizardButtonEvent(code);
        if (code == WizardEvents.WizardButtonEvent.CANCEL_BUTTON && !isCloseAllowed()) {
            return;
        }
        for (WizardListeners.WizardButtonListener listener : button_listeners) {
            listener.buttonClicked(evt);
        }
        Object id = (code == WizardEvents.WizardButtonEvent.BACK_BUTTON)
                ? current.getBackPanelDescriptor() : current.getNextPanelDescriptor();
        if (code == WizardEvents.WizardButtonEvent.CANCEL_BUTTON) {
            close(1);
        } else if (id == WizardPanelDescriptor.FINISH) {
            if (isHideAllowed(evt) && isCloseAllowed()) {
                close(0);
            }
        } else if (id != null) {
            setCurrentPanel((String) id, evt);
        }
    }
}
