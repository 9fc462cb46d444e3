package uk.ac.draviren.gui.IAF.FileEditor;

import bgs.geophys.library.Data.ImagCD.ImagCDFile;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import uk.ac.draviren.gui.EditorListener;

/**
* Class to edit the minute means of an IAF file, one day at a time
*
*/
public class IAFFileEditorDialog extends JDialog
{
    private final File file;
    private final ImagCDFile data_file;
    private final MinuteMeanPanel minute_mean_panel;
    private final JComboBox<String> day_combo_box;
    private final List<EditorListener> editor_listener_list = new ArrayList<EditorListener>();

    /**
    * Creates a new instance of the IAFFileEditorDialog and shows it
    * @param parent the parent window
    * @param mode the dialog modality
    * @param file the file to edit
    * @exception IOException if the file can't be read
    */
    public IAFFileEditorDialog(java.awt.Window parent, java.awt.Dialog.ModalityType mode, File file)
        throws IOException
    {
        super(parent, mode);
        this.file = file;
        data_file = new ImagCDFile();
        String errmsg = data_file.loadFromFile(file);
        if (errmsg != null)
        {
            throw new IOException(errmsg);
        }

        // The day chooser lists the dates of the file's days
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        date_format.setTimeZone(TimeZone.getTimeZone("GMT"));
        day_combo_box = new JComboBox<String>();
        for (int count = 0; count < data_file.getNDays(); count++)
        {
            day_combo_box.addItem(date_format.format(data_file.getDataDay(count).getDate()));
        }
        day_combo_box.addActionListener(evt -> showDay(day_combo_box.getSelectedIndex()));

        minute_mean_panel = new MinuteMeanPanel(data_file, true);
        JPanel day_panel = new JPanel();
        day_panel.add(new JLabel("Day:"));
        day_panel.add(day_combo_box);
        JPanel button_panel = new JPanel();
        JButton save_button = new JButton("Save");
        save_button.addActionListener(evt -> save());
        button_panel.add(save_button);
        JButton close_button = new JButton("Close");
        close_button.addActionListener(evt -> close());
        button_panel.add(close_button);
        getContentPane().add(day_panel, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(minute_mean_panel, java.awt.BorderLayout.CENTER);
        getContentPane().add(button_panel, java.awt.BorderLayout.SOUTH);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                close();
            }
        });
        setTitle(file.getAbsolutePath());
        pack();
        setVisible(true);
    }

    /**
    * Returns the file over which this editor presides
    * @return the file
    */
    public File getDataFile()
    {
        return file;
    }

    /**
    * Adds a listener for editor event changes
    * @param listener the listener to add
    */
    public void addEditorListener(EditorListener listener)
    {
        editor_listener_list.add(listener);
    }

    /**
    * Shows one day of the file
    * @param day the day, from 0
    */
    private void showDay(int day)
    {
        data_file.setDayDisplayed(day);
        minute_mean_panel.updateTable();
    }

    /**
    * Save the file with the IAF writer
    * @return true if the file was saved
    */
    private boolean save()
    {
        String errmsg = data_file.writeToFile(file);
        if (errmsg != null)
        {
            JOptionPane.showMessageDialog(this, errmsg, "Unable to save file", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        for (EditorListener listener : editor_listener_list)
        {
            listener.savedFile(this, file);
        }
        return true;
    }

    /**
    * Close the dialog, asking first about unsaved changes
    */
    private void close()
    {
        if (data_file.isFileChanged())
        {
            switch (JOptionPane.showConfirmDialog(this, "Data has changed",
                "Do you want to save the file?", JOptionPane.YES_NO_CANCEL_OPTION))
            {
                case JOptionPane.YES_OPTION:
                    if (!save())
                    {
                        return;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    break;
                default:
                    return;
            }
        }
        setVisible(false);
        dispose();
        for (EditorListener listener : editor_listener_list)
        {
            listener.editorExited(this);
        }
    }
}
