package bgs.geophys.library.Swing.Wizard;

import java.awt.Component;

/**
 * Stand-in for the maker's wizard panel descriptor: a panel and the ids of its neighbours.
 */
public class WizardPanelDescriptor {

    /** The next id of the last panel */
    public static final Object FINISH = "FINISH";

    public WizardPanelDescriptor(Object back_id, Object id, Object next_id, Component panel) {
        throw new UnsupportedOperationException("wizard issue");
    }

    public void addPanelChangeListener(WizardListeners.WizardPanelChangeListener listener) { throw new UnsupportedOperationException("wizard issue"); }
    public Object getPanelDescriptorIdentifier() { throw new UnsupportedOperationException("wizard issue"); }
}
