package uk.ac.draviren.gui;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.ConversionOptionsCommon;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.IAF.ConversionOptionsIAF;
import uk.ac.draviren.convert.IAGA2002.ConversionOptionsIAGA2002;
import uk.ac.draviren.convert.ImagCDF.ConversionOptionsImagCDF;

/**
 * Wizard panel for choosing the output folder, format and conversion options.
 */
public class ImportStep4 extends javax.swing.JPanel {

    public ImportStep4(CommandLineOptions cl_options) {
        throw new UnsupportedOperationException("wizard issue");
    }

    public GeomagFile.FileFormat getOutputFormat() { throw new UnsupportedOperationException("wizard issue"); }
    public ConversionOptionsCommon getCommonConversionOptions() { throw new UnsupportedOperationException("wizard issue"); }
    public ConversionOptionsIAF getIAFConversionOptions() { throw new UnsupportedOperationException("wizard issue"); }
    public ConversionOptionsImagCDF getImagCDFConversionOptions() { throw new UnsupportedOperationException("wizard issue"); }
    public ConversionOptionsIAGA2002 getIaga2002ConversionOptions() { throw new UnsupportedOperationException("wizard issue"); }
}
