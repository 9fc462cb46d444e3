package bgs.geophys.library.Swing;

import javax.swing.JTable;

/**
 * Stand-in for the maker's Swing utilities.
 */
public class SwingUtils {

    public static void setPlatformLookAndFeel() {
        throw new UnsupportedOperationException("wizard issue");
    }

    public static void ResizeTableColumnWidths(JTable table, int column, int max_rows,
            int max_width, int min_width, int padding) {
        throw new UnsupportedOperationException("wizard issue");
    }
}
