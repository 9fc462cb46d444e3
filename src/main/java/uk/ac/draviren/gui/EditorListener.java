package uk.ac.draviren.gui;

import java.io.File;

/**
 * Told by a file editor when it has saved its file and when it has closed.
 */
public interface EditorListener {

    //the editor has written the file
    public void savedFile(Object editor, File file);

    //the editor has closed
    public void editorExited(Object editor);

} //EditorListener
