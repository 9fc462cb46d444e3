package bgs.geophys.library.Swing;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the maker's Swing utilities: the platform look and feel, and sizing a table
 * column to its contents.
 */
public class SwingUtils {

    /** Uses the platform's look and feel, keeping the current one if that fails */
    public static void setPlatformLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // keep the current look and feel
        }
    }

    /**
     * Sets a column's preferred width to the widest of its header and its first max_rows cells,
     * plus padding, kept from min_width to max_width (pixels).
     */
    public static void ResizeTableColumnWidths(JTable table, int column, int max_rows,
            int max_width, int min_width, int padding) {
        TableColumn table_column = table.getColumnModel().getColumn(column);
        TableCellRenderer renderer = table_column.getHeaderRenderer();
        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }
        int width = renderer.getTableCellRendererComponent(table, table_column.getHeaderValue(),
                false, false, -1, column).getPreferredSize().width;
        for (int row = 0; row < Math.min(max_rows, table.getRowCount()); row++) {
            width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, column), row, column).getPreferredSize().width);
        }
        table_column.setPreferredWidth(Math.max(min_width, Math.min(max_width, width + padding)));
    }
}
