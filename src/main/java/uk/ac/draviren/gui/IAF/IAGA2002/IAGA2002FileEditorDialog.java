package uk.ac.draviren.gui.IAF.IAGA2002;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import uk.ac.draviren.gui.EditorListener;

/**
* Class to edit an IAGA2002 file as text
*
*/
public class IAGA2002FileEditorDialog 
    extends JDialog
    implements DocumentListener 
{         
   
    private File file;
    /**
     * Set to true by any document event after the file is loaded. Cleared only by a successful
     * save.
     */
    private boolean text_changed;
    private List<EditorListener> editor_listener_list;
    
    // Variables declaration - do not modify                     
    private JPanel ButtonPanel;
    private JButton CloseButton;
    private JScrollPane EditorScrollPane;
    private JTextArea EditorTextArea;
    private JButton SaveButton;
    private JTextField TitleTextField;
    // End of variables declaration                   
    
    /** 
    * Creates a new instance of the IAGA2002FileEditorDialog. This constructor will
    * open the passed in file for editing
    * @param parent the parent window
    * @param mode the dialog modality
    * @param file the file to edit
    * @exception IOException if the file can't be opened
    */
    public IAGA2002FileEditorDialog(
        java.awt.Window parent, 
        java.awt.Dialog.ModalityType mode,
        File file) 
        throws IOException 
    {    
        // The components must exist before the file text is read into the text area.
        super(parent, mode);   
        initComponents();
        
        this.file = file;
        text_changed = false;
        editor_listener_list = new ArrayList<EditorListener>();
        BufferedReader br = null;     
     
        try 
        {
            br = new BufferedReader(new FileReader(file));
            // This read replaces the whole document. The listener is added only afterwards, so
            // loading the file does not count as an edit.
            EditorTextArea.read(br, null);
        }
        catch (IOException e) 
        {        
            // The exception is rethrown after the reader is closed, so a file that cannot be read
            // never shows a dialog.
            throw e;
        }
        finally 
        {
            if (br != null) 
            {
                try { br.close(); } catch (IOException e) {}
            }            
        }        
       
        EditorTextArea.getDocument().addDocumentListener(this);
        EditorTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        setTitle();                             
        this.pack();
        // With a blocking modality this call does not return until the dialog is closed. Listeners
        // added after construction then see nothing from that session.
        this.setVisible(true);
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
    * Removes a listener for editor event changes
    * @param listener the listener to remove
    */    
    public void removeEditorListener(EditorListener listener) 
    {
        editor_listener_list.remove(listener);
    }
    
    /**
    * Sets the file name in the title of the dialog
    */
    private void setTitle() 
    {
        String title = file.getAbsolutePath();
        
        if (text_changed) 
        {
            title = title + " *";
        }
        
        TitleTextField.setText(title);
        // This calls the inherited setTitle(String), not this method again.
        setTitle(title);
    }      
    
    /**
    * Save the changes back to the file that was being edited
    * @return true if the file was saved, false on failure
    */
    private boolean save() 
    {
        String errmsg = null;        
        BufferedWriter bw = null;
        
        try 
        {
            // FileWriter empties the file as soon as it is opened, before any text is written.
            bw = new BufferedWriter(new FileWriter(file));
            EditorTextArea.write(bw);                
        }
        catch (IOException e) 
        {
            // An IOException may carry no message, so the file name alone is reported.
            if (e.getMessage() == null) 
            {
                errmsg = "Error writing to file: " + file.getName();
            }
            else 
            {
                errmsg = e.getMessage() + ": " + file.getName();
            }
        }
        finally 
        {
            if (bw != null) 
            {
                try { bw.close(); } catch (IOException e) {}
            }   
        }        

        // On failure the changed flag and title stay as they were, and listeners are not told of a
        // save.
        if (errmsg != null) 
        {
            JOptionPane.showMessageDialog(this, errmsg, "Unable to save file", JOptionPane.ERROR_MESSAGE);                            
            return false;
        }
        
        // The flag is cleared only once the write has succeeded, so the asterisk disappears only
        // then.
        text_changed = false;
        setTitle();
        
        for(EditorListener listener : editor_listener_list) 
        {
            listener.savedFile(this, file);
        }
        
        return true;
    } 
       
    /** 
    * This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents() 
    {                          
        // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
        TitleTextField = new JTextField();
        EditorScrollPane = new JScrollPane();
        EditorTextArea = new JTextArea();
        ButtonPanel = new JPanel();
        SaveButton = new JButton();
        CloseButton = new JButton();
        // Closing from the window frame goes through the Close button's handler, so it also asks
        // about unsaved changes and tells the listeners that the editor exited.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                CloseButtonActionPerformed(null);
            }
        });
        TitleTextField.setEditable(false);
        TitleTextField.setText("Title");
        getContentPane().add(TitleTextField, java.awt.BorderLayout.PAGE_START);
        EditorTextArea.setColumns(80);
        EditorTextArea.setRows(25);
        EditorScrollPane.setViewportView(EditorTextArea);
        getContentPane().add(EditorScrollPane, java.awt.BorderLayout.CENTER);
        SaveButton.setText("Save");
        SaveButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                SaveButtonActionPerformed(evt);
            }
        });
        ButtonPanel.add(SaveButton);
        CloseButton.setText("Close");
        CloseButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                CloseButtonActionPerformed(evt);
            }
        });
        ButtonPanel.add(CloseButton);
        getContentPane().add(ButtonPanel, java.awt.BorderLayout.SOUTH);
        pack();
    }// </editor-fold>                        

    /**
    * Respond to the save button being pressed
    * @param evt the event
    */
    private void SaveButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {    
        save();
    }   
    
    /**
    * Respond to the close button being pressed
    * @param evt the event
    */    
    private void CloseButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {
        boolean close_dialog = true;
                       
        if (text_changed) 
        {            
            switch (JOptionPane.showConfirmDialog(
                this, 
                "Text has changed",
                "Do you want to save the file?",
                JOptionPane.YES_NO_CANCEL_OPTION)) 
            {             
                case JOptionPane.YES_OPTION:                    
                    // If the save fails, the dialog stays open so the edits are not lost.
                    if (!save()) 
                    {
                        close_dialog = false;
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    break;
                // Cancel and closing the confirm box both keep the dialog open.
                default:
                    close_dialog = false;                    
            }   
        }
        
        if (close_dialog) 
        {
            this.setVisible(false);
            dispose();
            // Listeners are told only after the dialog has been disposed.
            for(EditorListener listener : editor_listener_list) 
            {
                listener.editorExited(this);
            }                                    
        }
    }                           
    
    //  DocumentListener Interface..............................................
    
    /**
    * Respond to changes to the text in the text area
    * @param e the document event
    */        
    public void insertUpdate(DocumentEvent e) 
    {
        updateDocument();
    }
    
    /**
    * Respond to changes to the text in the text area
    * @param e the document event
    */     
    public void removeUpdate(DocumentEvent e) 
    {                
        updateDocument();
    }
    
    /**
    * Respond to changes to the text in the text area
    * @param e the document event
    */
    public void changedUpdate(DocumentEvent e) 
    {
        updateDocument();
    }
    
    /**
    * Sets the text_changed flag value to true
    */
    private void updateDocument() 
    {
        boolean old_text_changed = text_changed;
        
        // The flag only ever goes from false to true here, so the title is rebuilt on the first
        // edit after a load or save and not on every keystroke.
        text_changed = true;
        
        if (text_changed != old_text_changed) 
        {
            setTitle();
        }
    }      
}
