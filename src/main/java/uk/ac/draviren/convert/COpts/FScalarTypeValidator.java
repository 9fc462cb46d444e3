/*
 * Maps --f-scalar-type text to a GeomagAbsoluteValue F component code for JCommander. validate
 * accepts only the three names, in any letter case, and convert returns the matching code.
 */
package uk.ac.draviren.convert.COpts;

import bgs.geophys.library.Data.GeomagAbsoluteValue;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.ParameterException;

/**
 * Command line option validator for F scalar type parameters.
 *
 *
 */
public class FScalarTypeValidator implements IStringConverter<Integer>, IParameterValidator {
  
    @Override
    public Integer convert(String string) {
        // numeric F scalar type codes used by the conversion code
        if (string.equalsIgnoreCase("f-scalar")) {
            return GeomagAbsoluteValue.COMPONENT_F_SCALAR;
        }
        if (string.equalsIgnoreCase("f-difference")) {
            return GeomagAbsoluteValue.COMPONENT_F_DIFF;
        }
        if (string.equalsIgnoreCase("unrecorded")) {
            return GeomagAbsoluteValue.COMPONENT_F_UNRECORDED;
        }
        // Any other text gives -1, the same value the options class uses as the F type default, so
        // unmatched text behaves as if the option were absent.
        return -1;
    }
 
    @Override
    public void validate(String name, String value) throws ParameterException {
        if (value.equalsIgnoreCase("f-scalar") || value.equalsIgnoreCase("f-difference") ||
                value.equalsIgnoreCase("unrecorded")) {
            return;
        }
        throw new ParameterException("Invalid parameter for option '" + name + "': " + value);
    }
  
}
