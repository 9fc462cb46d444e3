package uk.ac.draviren;

import bgs.geophys.library.Misc.CheckVersion;
import bgs.geophys.library.Misc.CmdlineFaultReport;
import bgs.geophys.library.Swing.FaultReport;
import bgs.geophys.library.Swing.SwingUtils;

import com.beust.jcommander.ParameterException;

import ProjectInfo.MVNInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.batch.BatchMode;
import uk.ac.draviren.gui.ImportWizard;

/** Main class for gm_convert. Handles threads and fault reporting and
 * starts the program
 *
 */
public class gm_convert extends ThreadGroup {
    // Global variable for command line variables
    private CommandLineOptions cl_options = null;

    public static void main(String[] args) {
        // Check we have the most recent version
        CheckVersion.CheckDefaultVersion().msgSwing(true);

        // Force the default locale to be UK english
        Locale.setDefault(Locale.UK);

        // The constructor can end the process itself: exit code 1 on a bad command line or missing
        // release notes, and exit code 0 after help, version or release notes. Any code after this
        // line has parsed options and none of those flags set.
        final gm_convert gmc = new gm_convert(args);

        /** If we are in batch mode the run method in standalone mode and exit
         * with the resulting integer from the called method
         */
        if(gmc.getCommandLineOptions().isBatchMode()) {
            // Batch work runs on the calling thread, which is outside the gm_convert thread group,
            // and its result becomes the process exit code.
            BatchMode bm = new BatchMode(gmc.getCommandLineOptions());
            int exit_val = bm.run();
            System.exit(exit_val);
        }
        // if not run the GUI
        else {
            // The thread is created inside gmc's thread group, so an uncaught exception while
            // building or showing the wizard reaches uncaughtException below.
            new Thread(gmc, "MainThread") {
                public void run() {
                    // Switch to platform look and feel for Swing
                    SwingUtils.setPlatformLookAndFeel();

                    // Show the main window
                    ImportWizard wizard = new ImportWizard(gmc.getCommandLineOptions());
                    wizard.showNonModal();
                }
            }.start();
        }
    }

    /** Constructor. Initialises the ThreadGroup and checks the command line
     * options.
     * @param args Command line arguments
     */
    public gm_convert(String[] args) {
        // Initialise the thread group
        super("GMConvertThreadGroup");

        // Check the command line arguments and store them to global variable

        // Try to parse the command line parameters using JCommander
        try {
            cl_options = new CommandLineOptions(args);
        }
        // Error in the command line, show the error and exit
        catch (ParameterException e) {
            String errmsg = "gm_convert: Error in command line";
            if(e.getMessage() != null) {
                errmsg += " - " + e.getMessage();
            }
            System.err.println(errmsg);
            System.err.println("gm_convert: Use '-h' parameter to show " +
                    "command line documentation");
            // Exiting here is required because cl_options is still null at this point, and the
            // help check below would dereference it.
            System.exit(1);
        }

        // If the user asked for help, show the help and exit
        if(cl_options.isShowHelp()) {
            cl_options.showHelp();
            System.exit(0);
        }

        // If the user asked for the version, show the version and exit
        if(cl_options.isShowVersion()) {
            System.out.println("gm_convert version " + MVNInfo.MVN_VERSION);
            System.exit(0);
        }

        // If the user asked for the release notes, the show the release notes
        // from the file included in the jar. Filename "/uk/ac/draviren/ReleaseNotes.txt"
        if(cl_options.isShowReleaseNotes()) {
            // Get the URL of the release notes by calling the URL of this class
            URL rel_notes_url = this.getClass().getResource("/uk/ac/draviren/ReleaseNotes.txt");
            // Check we found the file or exit with an error message
            if(rel_notes_url == null) {
                System.err.println("Unable to find release notes");
                // Exiting here is required because openStream below would be called on a null URL.
                System.exit(1);
            }
            // Open the file and read line by line printing to the console
            String line;
            try {
                BufferedReader is = new BufferedReader(new InputStreamReader(rel_notes_url.openStream()));
                System.out.println("Release Notes");
                System.out.println("=============");
                System.out.println();
                while((line = is.readLine()) != null) {
                    System.out.println(line);
                }
                // An IOException thrown mid-read skips this close, but the exit that follows ends
                // the process anyway.
                is.close();
            }
            // Catch errors in reading the file
            catch (IOException e) {
                System.err.println("Error reading release notes");
                System.exit(1);
            }

            System.exit(0);
        }
    }

    /** Returns the command line options from the global variable cl_options
     *
     * @return Variable cl_options containing the command line arguments
     */
    public CommandLineOptions getCommandLineOptions() {
        return cl_options;
    }

    /** Catches uncaught exceptions in the thread group and reports them in
     * either a command line report dialog the a Swing fault report dialog
     *
     * @param t The thread that caused the event
     * @param e The exception that was thrown
     */
    public void uncaughtException(Thread t, Throwable e) {

        // The email address to which to send the report
        String mail_address = "fault-reports@support.example";

        // Report on the command line if there are no options or we are in batch mode
        boolean report_on_cmdline;
        // A null cl_options means parsing never completed, so there is no mode to consult and the
        // report falls back to stderr.
        if(cl_options == null) { report_on_cmdline = true; }
        else if(cl_options.isBatchMode()) { report_on_cmdline = true; }
        else { report_on_cmdline = false; }

        // The questions we ask the user in the fault report dialog
        String[] report_fields = {"What part of the software were you using: ",
            "What data were you accessing: ",
            "Any other information: "
        };

        // Send to either the command line or a Swing dialog
        if(report_on_cmdline) {
            CmdlineFaultReport.printFaultReport(System.err, "gm_convert",
                    mail_address, report_fields, e);
        }
        else {
            // Create the Swing dialog to display the report
            FaultReport fault_report = new FaultReport(null, true,
                    "gm_convert Version 1.6", mail_address, report_fields, e);
            // Make the fault report visible
            fault_report.setVisible(true);
        }

        // Exit the application in error
        System.exit(1);
    }
}
