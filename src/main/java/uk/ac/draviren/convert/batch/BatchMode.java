package uk.ac.draviren.convert.batch;

import uk.ac.draviren.convert.COpts.CommandLineOptions;

/**
 * Runs a conversion from the command line, without the wizard.
 */
public class BatchMode {

    public BatchMode(CommandLineOptions cl_options) {
        throw new UnsupportedOperationException("IAGA-2002 issue");
    }

    //run the conversion and return the exit code
    public int run() {
        throw new UnsupportedOperationException("IAGA-2002 issue");
    }
}
