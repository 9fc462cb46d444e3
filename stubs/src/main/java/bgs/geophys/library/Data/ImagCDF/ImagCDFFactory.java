package bgs.geophys.library.Data.ImagCDF;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import uk.ac.bristol.star.cdf.AttributeEntry;
import uk.ac.bristol.star.cdf.CdfContent;
import uk.ac.bristol.star.cdf.CdfReader;
import uk.ac.bristol.star.cdf.DataType;
import uk.ac.bristol.star.cdf.GlobalAttribute;
import uk.ac.bristol.star.cdf.Variable;
import uk.ac.bristol.star.cdf.VariableAttribute;

/**
 * Stand-in for the maker's factory that reads INTERMAGNET CDF files. The CDF is read by jcdf; this
 * class picks out the ImagCDF global attributes, the GeomagneticFieldE variables and their time
 * stamps (TT2000, converted to UTC).
 */
public class ImagCDFFactory {

    /**
     * Reads an INTERMAGNET CDF file.
     * @param file the file
     * @return its contents
     * @throws IMCDFException if the file is not a readable CDF or lacks the ImagCDF attributes or variables
     */
    public static ImagCDF readImagCDF(File file) throws IMCDFException {
        try {
            CdfContent content = new CdfContent(new CdfReader(file));
            Map<String, GlobalAttribute> globals = new HashMap<>();
            for (GlobalAttribute attribute : content.getGlobalAttributes()) {
                globals.put(attribute.getName(), attribute);
            }
            Map<String, Variable> variables = new HashMap<>();
            for (Variable variable : content.getVariables()) {
                variables.put(variable.getName(), variable);
            }
            VariableAttribute depend_0 = null;
            for (VariableAttribute attribute : content.getVariableAttributes()) {
                if (attribute.getName().equals("DEPEND_0")) {
                    depend_0 = attribute;
                }
            }

            ImagCDF imag_cdf = new ImagCDF();
            imag_cdf.iaga_code = getString(globals, "IagaCode", true);
            imag_cdf.elements_recorded = getString(globals, "ElementsRecorded", true);
            imag_cdf.publication_level = IMCDFPublicationLevel.parse(getString(globals, "PublicationLevel", true));
            imag_cdf.observatory_name = getString(globals, "ObservatoryName", false);
            imag_cdf.latitude = getDouble(globals, "Latitude");
            imag_cdf.longitude = getDouble(globals, "Longitude");
            imag_cdf.elevation = getDouble(globals, "Elevation");
            imag_cdf.institution = getString(globals, "Institution", false);
            imag_cdf.vector_sens_orient = getString(globals, "VectorSensOrient", false);
            imag_cdf.source = getString(globals, "Source", false);
            if (imag_cdf.elements_recorded.isEmpty()) {
                throw new IMCDFException("No elements recorded");
            }

            imag_cdf.elements = new ImagCDFVariable[imag_cdf.elements_recorded.length()];
            for (int count = 0; count < imag_cdf.elements.length; count++) {
                String letter = imag_cdf.elements_recorded.substring(count, count + 1);
                Variable variable = findVariable(variables, "GeomagneticField" + letter);
                double[] data = new double[variable.getRecordCount()];
                Object work = variable.createRawValueArray();
                for (int index = 0; index < data.length; index++) {
                    data[index] = ((Number) variable.readShapedRecord(index, true, work)).doubleValue();
                }
                // the time stamps named by DEPEND_0, read once for all the elements that share them
                AttributeEntry entry = depend_0 == null ? null : depend_0.getEntry(variable);
                String ts_name = entry == null ? ImagCDF.VECTOR_TIMES_NAME : entry.getShapedValue().toString().trim();
                imag_cdf.elements[count] = new ImagCDFVariable(letter, data, ts_name);
                if (imag_cdf.findTimeStamps(imag_cdf.elements[count]) == null) {
                    imag_cdf.time_stamps.add(readTimeStamps(findVariable(variables, ts_name)));
                }
            }
            return imag_cdf;
        }
        catch (IOException | RuntimeException e) {
            // jcdf gives no message for a file that ends early, so name the fault instead
            String fault = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
            throw new IMCDFException("Unable to read CDF file (" + fault + ")");
        }
    }

    private static Variable findVariable(Map<String, Variable> variables, String name) throws IMCDFException {
        Variable variable = variables.get(name);
        if (variable == null) {
            throw new IMCDFException("Missing variable " + name);
        }
        return variable;
    }

    /** Reads a CDF_TIME_TT2000 variable, which must hold at least one time */
    private static ImagCDFVariableTS readTimeStamps(Variable variable) throws IOException, IMCDFException {
        if (!variable.getDataType().getName().equals(DataType.TIME_TT2000.getName()) || variable.getRecordCount() < 1) {
            throw new IMCDFException("Bad time stamp variable " + variable.getName());
        }
        long[] times = new long[variable.getRecordCount()];
        Object work = variable.createRawValueArray();
        for (int index = 0; index < times.length; index++) {
            times[index] = ImagCDF.tt2000ToMillis(((Number) variable.readShapedRecord(index, true, work)).longValue());
        }
        return new ImagCDFVariableTS(variable.getName(), times);
    }

    /** @return the first entry of a global attribute, or null if there is none */
    private static Object getValue(Map<String, GlobalAttribute> globals, String name) {
        GlobalAttribute attribute = globals.get(name);
        if (attribute != null) {
            for (AttributeEntry entry : attribute.getEntries()) {
                if (entry != null) {
                    return entry.getShapedValue();
                }
            }
        }
        return null;
    }

    /** @return a text global attribute, "" if absent and not required */
    private static String getString(Map<String, GlobalAttribute> globals, String name, boolean required) throws IMCDFException {
        Object value = getValue(globals, name);
        if (value == null && required) {
            throw new IMCDFException("Missing global attribute " + name);
        }
        return value == null ? "" : value.toString().trim();
    }

    /** @return a number global attribute, 99999.0 if absent or not a number */
    private static double getDouble(Map<String, GlobalAttribute> globals, String name) {
        Object value = getValue(globals, name);
        return value instanceof Number ? ((Number) value).doubleValue() : 99999.0;
    }
}
