package bgs.geophys.library.Swing.Wizard;

/**
 * Stand-in for the maker's wizard events.
 */
public class WizardEvents {

    /** A move from one wizard panel to another */
    public static class WizardPanelChangeEvent {
        public Object getPanelID() { throw new UnsupportedOperationException("wizard issue"); }
    }

    /** A click on one of the wizard's buttons */
    public static class WizardButtonEvent {
        public int getButtonCode() { throw new UnsupportedOperationException("wizard issue"); }
    }
}
