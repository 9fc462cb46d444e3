package uk.ac.draviren.gui.IAF.FileEditor;

import bgs.geophys.library.Data.ImagCD.ImagCDDataDay;
import bgs.geophys.library.Data.ImagCD.ImagCDFile;

import java.text.DecimalFormat;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The minute mean panel.
 * <p>
 * A panel for editing the minute mean data.
 * 
 */
public class MinuteMeanPanel extends JPanel 
{
	private DataModel data_model;       // the data model
        private JTable table;               // the table to hold the minute mean data
	
	/**
	 * Creates a new instance of MinuteMeanPanel
         * @param data_file The data file containing the data to be edited
         * @param editable True if the data is editable otherwise false.
	 */
	public MinuteMeanPanel(ImagCDFile data_file, boolean editable) 
	{
		data_model = new DataModel(data_file, editable);
		table = new JTable(data_model);
		table.setToolTipText("Enter field values in tenths of a nT. For a missing value enter 999999");
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		JScrollPane scrollpane = new JScrollPane(table);
		
		add(scrollpane);
	}

	
	/**
	 * Updates the displayed table.
	 */
	public void updateTable()
	{
                // Only the component columns are renamed, because their names depend on the day
                // being displayed; column 0 is always "Time". The model index is converted to a
                // view index because the user may have dragged the columns into a different order.
                for (int count = 1; count < 5; ++count) 
		{
                        TableColumn table_column = table.getColumnModel().getColumn(
						table.convertColumnIndexToView(count));
                        table_column.setHeaderValue(data_model.getColumnName(count));
                }

                repaint();
	}
	
	//  ------------------------------------------------------------------------
	

	/**
	 *  This is a data model for a table model containing the minute means.
	 *  The minute mean is accessed with a row from 0 to 1439 and a column from
	 *  1 to 4; column 0 holds the time.
	 */
	private class DataModel extends AbstractTableModel 
	{
		private ImagCDFile data_file;   // the file containing the data to be displayed and edited
                private boolean editable;       // true if the data can be edited otherwise false
		
		/**
		 * Creates a new instance of Data Model.
		 *
		 * @param data_file the data to edit
                 * @param editable true if the data is editable otherwise false
		 */
                public DataModel(ImagCDFile data_file, boolean editable)
		{
			this.data_file = data_file;
                        this.editable= editable;
		}
		
		//  --------------------------------------------------------

		
		//  "TableModel" interface.
		
                /**
                 * Returns the number of rows in the model.
                 * @return The number of rows.
                 */
		public int getRowCount() 
		{
			// One row for each minute of a day (24 x 60 = 1440).
			return 1440;
		}
		
		
                /**
                 * Returns the number of columns in the model.
                 * @return The number of columns.
                 */
		public int getColumnCount() 
		{
			return 5;
		}
		
		
                /**
                 * Returns true if the cell at row and column is editable otherwise false.
                 * @param row The row to check
                 * @param column The column to check
                 * @return True if the row and column are editable otherwise false
                 */
		public boolean isCellEditable(int row,int column)
		{
                        if (!editable)
                        {
                                return false;
                        }

			// The time column is never editable. When the panel was built read-only, no cell is
			// editable.
			if(column <= 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		
                /**
                 * Returns the name of the column at the specified index
                 * @param column The index of the column
                 * @return The name of the column
                 */
                public String getColumnName(int column) 
		{
			if (column == 0) 
			{
				return "Time";
			}
			
			int index = column - 1;
			// The recorded elements string holds one character per component. If it is too short
			// for this column, a generic name is used instead, so with three characters column 4
			// shows "Component 4".
			String recorded_elements = data_file.getDataDay(data_file.getDayDisplayed()).getRecordedElements();
			
			if (recorded_elements.length() <= index) 
			{
				return "Component " + Integer.toString(column);
			}
			else 
			{
				return recorded_elements.substring(index, index + 1);
			}
		}
		
		
                /**
                 * Returns the value at the specified row and colum
                 * @param row The row containing the needed data
                 * @param column The column containing the needed data
                 * @return The data at the specified row and column
                 */
		public Object getValueAt(int row, int column) 
		{
			if(column == 0)
			{
				DecimalFormat format = new DecimalFormat("00");
				// The row index is split into two-digit fields, so row 75 shows "01:15".
				int minute = row % 60;
				int hour = row / 60;
				
				return format.format(hour) + ":" + format.format(minute);
			}
			else
			{
				ImagCDDataDay data_day = data_file.getDataDay(data_file.getDayDisplayed());
				// Model columns 1 to 4 map to component indexes 0 to 3 of the day currently
				// displayed.
				return Integer.toString(data_day.getMinuteData(column - 1,row));
			}
		}
		
	
                /**
                 * Sets the data at the specified row and column.
                 *
                 * @param object The object to be assigned.
                 * @param row The index of the row
                 * @param column The index of the column
                 */
		public void setValueAt(Object object, int row, int column) 
		{
                        int value;
                        // These columns use the default Object class, so the default editor hands
                        // back the edited text as a String.
                        String string = (String)object;


                        try 
			{
                                // Non-integer input only shows a warning. The stored value is left
                                // alone and the file is not marked as changed.
                                value = Integer.parseInt(string);
				ImagCDDataDay data_day = data_file.getDataDay(data_file.getDayDisplayed());
				data_day.setMinuteData(value, column-1, row);
				// The file is flagged as changed only after the value has actually been stored.
				data_file.setFileChanged();
			}
			catch (NumberFormatException e) 
			{
                                JOptionPane.showMessageDialog(table, "Value must be an integer number", "Warning", JOptionPane.WARNING_MESSAGE);
			}
                }
	}
}
