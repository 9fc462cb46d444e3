/*
 * Builds a dialog that lists each question beside an empty text field, shows the fault's stack
 * trace in a read-only area, and closes on its button. Nothing typed into the fields is read or
 * sent.
 */
package bgs.geophys.library.Swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Stand-in for the maker's Swing fault report dialog: shows the questions with fields to answer,
 * the exception with its stack trace, and a Close button. It sends nothing, and says so.
 */
public class FaultReport extends JDialog {

    public FaultReport(Frame owner, boolean modal, String title, String mail_address,
            String[] fields, Throwable fault) {
        super(owner, title, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel fields_panel = new JPanel(new GridLayout(0, 2, 4, 4));
        for (String field : fields) {
            fields_panel.add(new JLabel(field));
            fields_panel.add(new JTextField(30));
        }
        JPanel north_panel = new JPanel(new BorderLayout(5, 5));
        north_panel.add(new JLabel("<html>The program has failed. This report is not sent anywhere: to report the fault,<br>"
                + "copy your answers and the details below into an e-mail to " + mail_address + ".</html>"),
                BorderLayout.NORTH);
        north_panel.add(fields_panel, BorderLayout.CENTER);

        StringWriter trace = new StringWriter();
        fault.printStackTrace(new PrintWriter(trace));
        JTextArea trace_text_area = new JTextArea(trace.toString(), 15, 70);
        trace_text_area.setEditable(false);

        JButton close_button = new JButton("Close");
        close_button.addActionListener(e -> dispose());
        JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button_panel.add(close_button);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(north_panel, BorderLayout.NORTH);
        content.add(new JScrollPane(trace_text_area), BorderLayout.CENTER);
        content.add(button_panel, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }
}
