package bgs.geophys.library.Swing.Wizard;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's wizard panel descriptor: a panel, its id, the ids of the panels
 * before and after it, and the listeners told when the wizard moves to or from it.
 */
public class WizardPanelDescriptor {

    /** The next id of the last panel */
    public static final Object FINISH = "FINISH";

    private final Object back_id;
    private final Object id;
    private final Object next_id;
    private final Component panel;
    private final List<WizardListeners.WizardPanelChangeListener> listeners = new ArrayList<>();

    /** back_id is null for the first panel, next_id FINISH for the last */
    public WizardPanelDescriptor(Object back_id, Object id, Object next_id, Component panel) {
        this.back_id = back_id;
        this.id = id;
        this.next_id = next_id;
        this.panel = panel;
    }

    public void addPanelChangeListener(WizardListeners.WizardPanelChangeListener listener) {
        listeners.add(listener);
    }

    public Object getPanelDescriptorIdentifier() {
        return id;
    }

    Object getBackPanelDescriptor() {
        return back_id;
    }

    Object getNextPanelDescriptor() {
        return next_id;
    }

    Component getPanelComponent() {
        return panel;
    }

    List<WizardListeners.WizardPanelChangeListener> getPanelChangeListeners() {
        return listeners;
    }
}
