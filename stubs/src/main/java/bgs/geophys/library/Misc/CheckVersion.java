package bgs.geophys.library.Misc;

/**
 * Stand-in for the maker's version check. The real class asks the maker's version server whether
 * a newer release exists; no such server is reachable here, so this stand-in never finds a newer
 * version and shows nothing.
 */
public class CheckVersion {

    /** Gives the check for the running program. */
    public static CheckVersion CheckDefaultVersion() {
        return new CheckVersion();
    }

    /**
     * Would show a Swing message when a newer version exists. With no version server there is
     * never one, so nothing is shown.
     * @param only_if_newer show the message only when a newer version exists
     */
    public void msgSwing(boolean only_if_newer) {
    }
}
