/*
 * Converts --standard-name text into an IMCDFStandardName for one of four INTERMAGNET standards.
 * validate accepts the same four names as convert, compared without regard to case, so text that
 * passes validation always converts.
 */
package uk.ac.draviren.convert.COpts;

import bgs.geophys.library.Data.ImagCDF.IMCDFStandardName;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.ParameterException;

/**
 * Command line option validator for simple INTERMAGNET CDF standard
 * name option.
 *
 *
 */
public class ImagCDFStandardsNameValidator implements IStringConverter<IMCDFStandardName>, IParameterValidator {
  
    @Override
    public IMCDFStandardName convert(String string) {
        // Matching ignores case, so "intermagnet-1-second" also selects the 1-second standard; the
        // QD variants need the full "-qd" suffix.
        if (string.equalsIgnoreCase("INTERMAGNET-1-second")) {
            return new IMCDFStandardName(IMCDFStandardName.StandardName.INTERMAGNET_1_SECOND);
        }
        if (string.equalsIgnoreCase("INTERMAGNET-1-minute")) {
            return new IMCDFStandardName(IMCDFStandardName.StandardName.INTERMAGNET_1_MINUTE);
        }
        if (string.equalsIgnoreCase("INTERMAGNET-1-second-qd")) {
            return new IMCDFStandardName(IMCDFStandardName.StandardName.INTERMAGNET_1_SECOND_QD);
        }
        if (string.equalsIgnoreCase("INTERMAGNET-1-minute-qd")) {
            return new IMCDFStandardName(IMCDFStandardName.StandardName.INTERMAGNET_1_MINUTE_QD);
        }
        // Any other text, such as a misspelt name, raises an error instead of falling back to a
        // default.
        throw new ParameterException("Error parsing INTERMAGNET CDF standard name: " + string);
    }
 
    @Override
    public void validate(String name, String value) throws ParameterException {
        // The letter case differs from the literals in convert, but equalsIgnoreCase makes both
        // methods accept the same four strings.
        if (value.equalsIgnoreCase("INTERMAGNET-1-Second") || value.equalsIgnoreCase("INTERMAGNET-1-Minute") ||
                value.equalsIgnoreCase("INTERMAGNET-1-Minute-qd") || value.equalsIgnoreCase("INTERMAGNET-1-Second-qd")) {
            return;
        }
        throw new ParameterException("Invalid parameter for option '" + name + "': " + value);
    }
  
}
