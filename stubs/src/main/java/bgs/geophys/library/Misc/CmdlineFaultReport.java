package bgs.geophys.library.Misc;

import java.io.PrintStream;

/**
 * Stand-in for the maker's command-line fault report: prints a readable report of an unexpected
 * fault, with the questions the user is asked to answer and where to send the report.
 */
public class CmdlineFaultReport {

    /**
     * Prints a fault report.
     * @param out where to print it
     * @param program the program's name
     * @param mail_address the address the report should be sent to
     * @param fields the questions the user should answer
     * @param fault the exception that caused the report
     */
    public static void printFaultReport(PrintStream out, String program, String mail_address,
            String[] fields, Throwable fault) {
        out.println("Fault report for " + program);
        out.println("An unexpected fault has occurred in " + program + ".");
        out.println("Please send this report to " + mail_address + ", with your answers to:");
        for (String field : fields) {
            out.println("  " + field);
        }
        out.println("Fault details:");
        fault.printStackTrace(out);
        out.flush();
    }
}
