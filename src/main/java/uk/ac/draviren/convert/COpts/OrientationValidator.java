/*
 * Turns --orientation text into a GeomagAbsoluteValue orientation code. validate admits only HDZ,
 * XYZ or DIF in any letter case, and convert returns the matching code.
 */
package uk.ac.draviren.convert.COpts;

import bgs.geophys.library.Data.GeomagAbsoluteValue;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.ParameterException;

/**
 * Command line option validator for orientation parameters.
 *
 *
 */
public class OrientationValidator implements IStringConverter<Integer>, IParameterValidator {
  
    @Override
    public Integer convert(String string) {
        // numeric orientation codes used by the conversion code (4 = unknown)
        if (string.equalsIgnoreCase("HDZ")) {
            return GeomagAbsoluteValue.ORIENTATION_HDZ;
        } else if (string.equalsIgnoreCase("XYZ")) {
            return GeomagAbsoluteValue.ORIENTATION_XYZ;
        } else if (string.equalsIgnoreCase("DIF")) {
            return GeomagAbsoluteValue.ORIENTATION_DIF;
        } else {
            // Unmatched text maps to the unknown code, which the options field also uses as its
            // default when the option is absent.
            return GeomagAbsoluteValue.ORIENTATION_UNKNOWN;
        }
    }
 
    @Override
    public void validate(String name, String value) throws ParameterException {
        // For example "xyz" passes, while any other name throws an error that names the option.
        if (value.equalsIgnoreCase("HDZ") || value.equalsIgnoreCase("XYZ") || 
                value.equalsIgnoreCase("DIF")) {
            return;
        }
        throw new ParameterException("Invalid parameter for option '" + name + "': " + value);
    }
  
}
