package bgs.geophys.library.Swing.Wizard;

/**
 * Stand-in for the maker's wizard listeners.
 */
public class WizardListeners {

    /** Told of moves between panels; aboutToHidePanel returns false to refuse the move */
    public interface WizardPanelChangeListener {
        void aboutToDisplayPanel(WizardEvents.WizardPanelChangeEvent evt, WizardEvents.WizardButtonEvent btn_evt);
        void displayingPanel(WizardEvents.WizardPanelChangeEvent evt, WizardEvents.WizardButtonEvent btn_evt);
        boolean aboutToHidePanel(WizardEvents.WizardPanelChangeEvent evt, WizardEvents.WizardButtonEvent btn_evt);
    }

    /** Told of button clicks */
    public interface WizardButtonListener {
        void buttonClicked(WizardEvents.WizardButtonEvent evt);
    }

    /** Asked whether the wizard may close; false keeps it open */
    public interface WizardCloseRequestListener {
        boolean closeRequested();
    }
}
