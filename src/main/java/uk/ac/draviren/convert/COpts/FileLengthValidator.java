/*
 * Turns --second-file-length text into a ConversionOptionsImagCDF.FileLength. validate checks the
 * raw text and convert chooses the enum value.
 */
package uk.ac.draviren.convert.COpts;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.ParameterException;

import uk.ac.draviren.convert.ImagCDF.ConversionOptionsImagCDF;

/**
 * Command line option validator for MONTH or YEAR file length parameters.
 *
 *
 */
public class FileLengthValidator implements IStringConverter<ConversionOptionsImagCDF.FileLength>, IParameterValidator {
  
    @Override
    public ConversionOptionsImagCDF.FileLength convert(String string) {
        // Only YEAR, in any letter case, selects yearly files; any other text, which validate
        // limits to MONTH, gives MONTH.
        if (string.equalsIgnoreCase("YEAR")) {
            return ConversionOptionsImagCDF.FileLength.YEAR;
        } else {
            return ConversionOptionsImagCDF.FileLength.MONTH;
        }
    }
 
    @Override
    public void validate(String name, String value) throws ParameterException {
        // For example "year" and "Month" pass, while "WEEK" throws an error that names the option.
        if (value.equalsIgnoreCase("YEAR") || value.equalsIgnoreCase("MONTH")) {
            return;
        }
        throw new ParameterException("Invalid parameter for option '" + name 
                + "': " + value);
    }
  
}
