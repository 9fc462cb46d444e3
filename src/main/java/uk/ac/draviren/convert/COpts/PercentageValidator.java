/*
 * Handles the percentage options: validate bounds the raw text to integers from 0 to 100
 * inclusive, and convert parses it into an Integer.
 */
package uk.ac.draviren.convert.COpts;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.ParameterException;

/**
 * Command line option validator for percentage parameters.
 *
 *
 */
public class PercentageValidator implements IStringConverter<Integer>, IParameterValidator {
  
    @Override
    public Integer convert(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            // Non-numeric text becomes 0 here instead of throwing.
            return 0;
        }
    }
 
    @Override
    public void validate(String name, String value) throws ParameterException {
        // A parse failure is caught and falls through to the same exception as an out-of-range
        // number, so "abc" and "150" both throw while "0" and "100" pass.
        try {
            int int_val = Integer.parseInt(value);
            if (int_val >= 0 && int_val <= 100) {
                return;
            }
        } catch (NumberFormatException e) {
        }
        throw new ParameterException("Parameter " + name + " should be an integer between 0 and 100: " + value);
    }
  
}
