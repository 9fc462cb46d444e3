package bgs.geophys.library.Swing.Wizard;

/**
 * Stand-in for the maker's wizard events: the panel a move concerns, and the button that was
 * clicked.
 */
public class WizardEvents {

    /** A move from one wizard panel to another */
    public static class WizardPanelChangeEvent {
        private final Object panel_id;

        public WizardPanelChangeEvent(Object panel_id) {
            this.panel_id = panel_id;
        }

        /** The id of the panel being hidden or shown */
        public Object getPanelID() {
            return panel_id;
        }
    }

    /** A click on one of the wizard's buttons */
    public static class WizardButtonEvent {
        public static final int BACK_BUTTON = 1;
        public static final int NEXT_FINISH_BUTTON = 2;
        public static final int CANCEL_BUTTON = 3;

        private final int button_code;

        public WizardButtonEvent(int button_code) {
            this.button_code = button_code;
        }

        /** 1 Back, 2 Next or Finish, 3 Cancel */
        public int getButtonCode() {
            return button_code;
        }
    }
}
