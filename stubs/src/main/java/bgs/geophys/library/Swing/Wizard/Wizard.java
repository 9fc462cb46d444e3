package bgs.geophys.library.Swing.Wizard;

import java.awt.Image;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Stand-in for the maker's wizard dialog.
 */
public class Wizard {

    public Wizard(String title, Image icon) {
        throw new UnsupportedOperationException("wizard issue");
    }

    public void setBackButtonText(String text) { throw new UnsupportedOperationException("wizard issue"); }
    public void setNextButtonText(String text) { throw new UnsupportedOperationException("wizard issue"); }
    public void setFinishButtonText(String text) { throw new UnsupportedOperationException("wizard issue"); }
    public void setCancelButtonText(String text) { throw new UnsupportedOperationException("wizard issue"); }
    public void registerWizardPanel(String id, WizardPanelDescriptor descriptor) { throw new UnsupportedOperationException("wizard issue"); }
    public void addButtonListener(WizardListeners.WizardButtonListener listener) { throw new UnsupportedOperationException("wizard issue"); }
    public void addCloseRequestListener(WizardListeners.WizardCloseRequestListener listener) { throw new UnsupportedOperationException("wizard issue"); }
    public void setCurrentPanel(String id, WizardEvents.WizardButtonEvent btn_evt) { throw new UnsupportedOperationException("wizard issue"); }
    public void addWindowListener(WindowListener listener) { throw new UnsupportedOperationException("wizard issue"); }
    public int showModalDialog() { throw new UnsupportedOperationException("wizard issue"); }
    public void showNonModalDialog() { throw new UnsupportedOperationException("wizard issue"); }
    public void setBackButtonEnabled(boolean enabled) { throw new UnsupportedOperationException("wizard issue"); }
    public void setNextFinishButtonEnabled(boolean enabled) { throw new UnsupportedOperationException("wizard issue"); }
    public void setCancelButtonEnabled(boolean enabled) { throw new UnsupportedOperationException("wizard issue"); }
    public JDialog getDialog() { throw new UnsupportedOperationException("wizard issue"); }
}
