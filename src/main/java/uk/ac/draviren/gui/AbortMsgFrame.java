package uk.ac.draviren.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * A small frame telling the user that the conversion is being stopped and that the program will
 * close. ImportWizard shows it when the user cancels and then ends the program once its threads
 * have stopped, so the frame has no buttons.
 */
public class AbortMsgFrame extends JFrame {

    /** Creates new form AbortMsgFrame */
    public AbortMsgFrame() {
        initComponents();
        pack();
        setLocationRelativeTo(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        MessageLabel = new JLabel();

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Stopping");
        setResizable(false);

        MessageLabel.setText("<html><h3>Stopping the conversion</h3>The program will close as soon as the work in progress has stopped.</html>");
        MessageLabel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        getContentPane().add(MessageLabel, BorderLayout.CENTER);
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel MessageLabel;
    // End of variables declaration//GEN-END:variables

}
