/*
 * Converts --standard-level text into an IMCDFStandardLevel object. validate checks the raw text
 * against FULL, PARTIAL and NONE in any letter case, and convert builds a new object for the
 * matching level.
 */
package uk.ac.draviren.convert.COpts;

import bgs.geophys.library.Data.ImagCDF.IMCDFStandardLevel;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.ParameterException;

/**
 * Command line option validator for simple INTERMAGNET CDF standard
 * level option.
 *
 *
 */
public class ImagCDFStandardsLevelValidator implements IStringConverter<IMCDFStandardLevel>, IParameterValidator {
  
    @Override
    public IMCDFStandardLevel convert(String string) {
        if (string.equalsIgnoreCase("full")) {
            return new IMCDFStandardLevel(IMCDFStandardLevel.StandardLevel.FULL);
        }
        if (string.equalsIgnoreCase("partial")) {
            return new IMCDFStandardLevel(IMCDFStandardLevel.StandardLevel.PARTIAL);
        }
        if (string.equalsIgnoreCase("none")) {
            return new IMCDFStandardLevel(IMCDFStandardLevel.StandardLevel.NONE);
        }
        // Unknown text raises an error here instead of falling back to a default level.
        throw new ParameterException("Error parsing INTERMAGNET CDF standard level: " + string);
    }
 
    @Override
    public void validate(String name, String value) throws ParameterException {
        // Accepts the same three names as convert, so any value that passes here converts without
        // error.
        if (value.equalsIgnoreCase("full") || value.equalsIgnoreCase("partial") ||
                value.equalsIgnoreCase("none")) {
            return;
        }
        throw new ParameterException("Invalid parameter for option '" + name + "': " + value);
    }
  
}
