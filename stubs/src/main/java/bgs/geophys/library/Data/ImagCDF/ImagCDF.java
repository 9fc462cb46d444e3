package bgs.geophys.library.Data.ImagCDF;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import uk.ac.bristol.star.cdf.TtScaler;

/**
 * Stand-in for the maker's INTERMAGNET CDF file: its global attributes, elements and time stamps.
 * ImagCDFFactory fills one from a file; the public constructor makes one to write, and write()
 * writes it as a CDF version 3 file (network encoding, uncompressed, one VXR per variable).
 */
public class ImagCDF {

    /** The name of the time stamp variable of the vector elements */
    static final String VECTOR_TIMES_NAME = "GeomagneticVectorTimes";

    // CDF data type codes
    private static final int CDF_DOUBLE = 45;
    private static final int CDF_CHAR = 51;
    private static final int CDF_TIME_TT2000 = 33;

    // jcdf's leap second table, used both ways between TT2000 and UTC
    private static final TtScaler[] tt_scalers = TtScaler.getTtScalers();

    // global attributes (those not read from a file stay null)
    String iaga_code;
    String elements_recorded;
    IMCDFPublicationLevel publication_level;
    Date pub_date;
    String observatory_name;
    double latitude;
    double longitude;
    double elevation;
    String institution;
    String vector_sens_orient;
    IMCDFStandardLevel standard_level;
    IMCDFStandardName standard_name;
    String standard_version;
    String partial_stand_desc;
    String source;
    String terms_of_use;
    URL[] reference_links;
    // the elements and the time stamp variables they refer to
    ImagCDFVariable[] elements;
    List<ImagCDFVariableTS> time_stamps = new ArrayList<>();

    /** Makes an empty object for ImagCDFFactory to fill */
    ImagCDF() {
    }

    /**
     * Makes a file's contents for writing. All elements share vector_times.
     */
    public ImagCDF(String iaga_code, IMCDFPublicationLevel pub_level, Date pub_date, String observatory_name,
                   double latitude, double longitude, double elevation, String institution,
                   String vector_sens_orient, IMCDFStandardLevel standard_level, IMCDFStandardName standard_name,
                   String standard_version, String partial_stand_desc, String source, String terms_of_use,
                   URL[] reference_links, ImagCDFVariable[] elements, ImagCDFVariableTS vector_times) {
        this.iaga_code = iaga_code;
        this.publication_level = pub_level;
        this.pub_date = pub_date;
        this.observatory_name = observatory_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.institution = institution;
        this.vector_sens_orient = vector_sens_orient;
        this.standard_level = standard_level;
        this.standard_name = standard_name;
        this.standard_version = standard_version;
        this.partial_stand_desc = partial_stand_desc;
        this.source = source;
        this.terms_of_use = terms_of_use;
        this.reference_links = reference_links;
        this.elements = elements;
        this.time_stamps.add(vector_times);
        this.elements_recorded = "";
        for (ImagCDFVariable element : elements) {
            this.elements_recorded += element.getElementRecorded();
        }
    }

    public String getIagaCode() { return iaga_code; }
    public IMCDFPublicationLevel getPublicationLevel() { return publication_level; }
    public String getObservatoryName() { return observatory_name; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getElevation() { return elevation; }
    public String getInstitution() { return institution; }
    public String getVectorSensorOrientation() { return vector_sens_orient; }
    public String getSource() { return source; }
    public String getElementsRecorded() { return elements_recorded; }
    public int getNElements() { return elements.length; }
    public ImagCDFVariable getElement(int i) { return elements[i]; }

    /** @return the time stamps of the first vector element (not F, S or G), or of the first element */
    public ImagCDFVariableTS findVectorTimeStamps() {
        for (ImagCDFVariable element : elements) {
            if ("FSG".indexOf(element.getElementRecorded().toUpperCase()) < 0) {
                return findTimeStamps(element);
            }
        }
        return elements.length > 0 ? findTimeStamps(elements[0]) : null;
    }

    /** @return the element's DEPEND_0 time stamps, or null if there are none */
    public ImagCDFVariableTS findTimeStamps(ImagCDFVariable var) {
        for (ImagCDFVariableTS ts : time_stamps) {
            if (ts.getVarName().equals(var.getDepend0())) {
                return ts;
            }
        }
        return null;
    }

    /** Converts a TT2000 time (ns since 2000-01-01 12:00 TT) to ms since 1970 UTC */
    static long tt2000ToMillis(long tt2000) {
        long tt_ms = Math.floorDiv(tt2000, 1000000L);
        int index = TtScaler.getScalerIndex(tt_ms, tt_scalers, 0);
        return Math.round(tt_scalers[index].tt2kToUnixMillis(tt_ms));
    }

    /** Converts ms since 1970 UTC to TT2000: a guess with TAI-UTC 37 s, corrected through the table */
    static long millisToTt2000(long millis) {
        long tt_ms = millis - (long) TtScaler.J2000_UNIXMILLIS + (37 - 32) * 1000 + 64184;
        for (int count = 0; count < 2; count++) {
            tt_ms += millis - tt2000ToMillis(tt_ms * 1000000L);
        }
        return tt_ms * 1000000L;
    }

    /**
     * Writes the file as CDF version 3: the magic numbers, CDR, GDR, each attribute (ADR) followed
     * by its entries (AEDRs), each variable (zVDR) followed by its VXR, then the values (VVRs).
     * @param file the file to write
     * @throws IOException on a write fault
     */
    public void write(File file) throws IOException {
        ImagCDFVariableTS times = time_stamps.get(0);
        Map<String, List<Entry>> attributes = new LinkedHashMap<>();
        addEntry(attributes, "FormatDescription", charEntry(0, "INTERMAGNET CDF Format"));
        addEntry(attributes, "FormatVersion", charEntry(0, "1.2"));
        addEntry(attributes, "Title", charEntry(0, "Geomagnetic time series data"));
        addEntry(attributes, "IagaCode", charEntry(0, iaga_code));
        addEntry(attributes, "ElementsRecorded", charEntry(0, elements_recorded));
        addEntry(attributes, "PublicationLevel", charEntry(0, publication_level.getAttributeText()));
        addEntry(attributes, "PublicationDate", pub_date == null ? null
                : longEntry(0, CDF_TIME_TT2000, millisToTt2000(pub_date.getTime())));
        addEntry(attributes, "ObservatoryName", charEntry(0, observatory_name));
        addEntry(attributes, "Latitude", doubleEntry(0, latitude));
        addEntry(attributes, "Longitude", doubleEntry(0, longitude));
        addEntry(attributes, "Elevation", doubleEntry(0, elevation));
        addEntry(attributes, "Institution", charEntry(0, institution));
        addEntry(attributes, "VectorSensOrient", charEntry(0, vector_sens_orient));
        addEntry(attributes, "StandardLevel", charEntry(0, standard_level == null ? null : standard_level.toString()));
        addEntry(attributes, "StandardName", charEntry(0, standard_name == null ? null : standard_name.toString()));
        addEntry(attributes, "StandardVersion", charEntry(0, standard_version));
        addEntry(attributes, "PartialStandDesc", charEntry(0, partial_stand_desc));
        addEntry(attributes, "Source", charEntry(0, source));
        addEntry(attributes, "TermsOfUse", charEntry(0, terms_of_use));
        addEntry(attributes, "ReferenceLinks", null);
        for (int count = 0; reference_links != null && count < reference_links.length; count++) {
            addEntry(attributes, "ReferenceLinks", charEntry(count, reference_links[count].toString()));
        }
        int n_global = attributes.size();
        // variable attributes: one entry for each element, numbered as the element's variable
        for (int count = 0; count < elements.length; count++) {
            String letter = elements[count].getElementRecorded();
            boolean angle = letter.equalsIgnoreCase("D") || letter.equalsIgnoreCase("I");
            double max = letter.equalsIgnoreCase("I") ? 90.0 : (angle ? 360.0 : 88880.0);
            double min = "FS".contains(letter.toUpperCase()) ? 0.0 : -max;
            addEntry(attributes, "FIELDNAM", charEntry(count, "Geomagnetic Field Element " + letter));
            addEntry(attributes, "UNITS", charEntry(count, angle ? "Degrees of arc" : "nT"));
            addEntry(attributes, "FILLVAL", doubleEntry(count, 99999.0));
            addEntry(attributes, "VALIDMIN", doubleEntry(count, min));
            addEntry(attributes, "VALIDMAX", doubleEntry(count, max));
            addEntry(attributes, "DEPEND_0", charEntry(count, times.getVarName()));
            addEntry(attributes, "DISPLAY_TYPE", charEntry(count, "time_series"));
            addEntry(attributes, "LABLAXIS", charEntry(count, letter));
        }

        ByteArrayOutputStream header_bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(header_bytes);
        List<long[]> patches = new ArrayList<>();   // {position, value} of pointers known later
        List<Long> vvr_pointers = new ArrayList<>();
        out.writeInt(0xCDF30001);
        out.writeInt(0x0000FFFF);
        // CDR: the GDR follows it at 8 + 312
        startRecord(out, 312, 1);
        out.writeLong(320);
        writeInts(out, 3, 9, 1, 3, 0, 0, 0, 0, -1);
        writeText(out, "Common Data Format (CDF)", 256);
        // GDR: zVDR head (gdr + 8), ADR head (gdr + 16) and end of file (gdr + 24) patched later
        startRecord(out, 84, 2);
        long gdr = out.size();
        out.write(new byte[32]);
        writeInts(out, 0, attributes.size(), -1, 0, elements.length + 1);
        out.writeLong(0);
        writeInts(out, 0, 20170101, -1);

        long link = gdr + 16;
        int attr_num = 0;
        for (Map.Entry<String, List<Entry>> attribute : attributes.entrySet()) {
            boolean global = attr_num < n_global;
            List<Entry> entries = attribute.getValue();
            long adr = out.size();
            patches.add(new long[] {link, adr});
            int max_entry = -1;
            for (Entry entry : entries) {
                max_entry = Math.max(max_entry, entry.number);
            }
            long first = entries.isEmpty() ? 0 : adr + 324;
            startRecord(out, 324, 4);
            link = out.size();
            out.writeLong(0);
            out.writeLong(global ? first : 0);
            writeInts(out, global ? 1 : 2, attr_num, global ? entries.size() : 0, global ? max_entry : -1, 0);
            out.writeLong(global ? 0 : first);
            writeInts(out, global ? 0 : entries.size(), global ? -1 : max_entry, -1);
            writeText(out, attribute.getKey(), 256);
            for (int count = 0; count < entries.size(); count++) {
                Entry entry = entries.get(count);
                long size = 56 + entry.value.length;
                long aedr = out.size();
                startRecord(out, size, global ? 5 : 9);
                out.writeLong(count + 1 < entries.size() ? aedr + size : 0);
                writeInts(out, attr_num, entry.type, entry.number, entry.n_elems, 1, 0, 0, -1, -1);
                out.write(entry.value);
            }
            attr_num++;
        }

        // the elements are variables 0 to n-1, the time stamps variable n
        link = gdr + 8;
        for (int count = 0; count <= elements.length; count++) {
            boolean is_time = count == elements.length;
            int n_records = is_time ? times.getNSamples() : elements[count].getData().length;
            long vdr = out.size();
            patches.add(new long[] {link, vdr});
            startRecord(out, 344, 8);
            link = out.size();
            out.writeLong(0);
            writeInts(out, is_time ? CDF_TIME_TT2000 : CDF_DOUBLE, n_records - 1);
            long vxr = n_records > 0 ? vdr + 344 : 0;
            out.writeLong(vxr);
            out.writeLong(vxr);
            writeInts(out, 1, 0, 0, -1, -1, 1, count);
            out.writeLong(-1);
            out.writeInt(0);
            writeText(out, is_time ? times.getVarName() : "GeomagneticField" + elements[count].getElementRecorded(), 256);
            out.writeInt(0);
            if (n_records > 0) {
                startRecord(out, 44, 6);
                out.writeLong(0);
                writeInts(out, 1, 1, 0, n_records - 1);
                vvr_pointers.add((long) out.size());
                out.writeLong(0);
            }
        }

        // the VVRs follow the header records in variable order
        long offset = out.size();
        int vvr_index = 0;
        for (int count = 0; count <= elements.length; count++) {
            int n_records = count == elements.length ? times.getNSamples() : elements[count].getData().length;
            if (n_records > 0) {
                patches.add(new long[] {vvr_pointers.get(vvr_index++), offset});
                offset += 12 + 8L * n_records;
            }
        }
        patches.add(new long[] {gdr + 24, offset});
        byte[] header = header_bytes.toByteArray();
        ByteBuffer header_buffer = ByteBuffer.wrap(header);
        for (long[] patch : patches) {
            header_buffer.putLong((int) patch[0], patch[1]);
        }

        try (DataOutputStream file_out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            file_out.write(header);
            for (int count = 0; count <= elements.length; count++) {
                boolean is_time = count == elements.length;
                int n_records = is_time ? times.getNSamples() : elements[count].getData().length;
                if (n_records > 0) {
                    startRecord(file_out, 12 + 8L * n_records, 7);
                    for (int index = 0; index < n_records; index++) {
                        if (is_time) {
                            file_out.writeLong(millisToTt2000(times.getTimeStamp(index).getTime()));
                        }
                        else {
                            file_out.writeDouble(elements[count].getData()[index]);
                        }
                    }
                }
            }
        }
    }

    /** One attribute entry ready to write */
    private static class Entry {
        int number;
        int type;
        int n_elems;
        byte[] value;
    }

    /** Adds an entry (or, with a null entry, just the attribute) to the attributes */
    private static void addEntry(Map<String, List<Entry>> attributes, String name, Entry entry) {
        List<Entry> entries = attributes.computeIfAbsent(name, key -> new ArrayList<>());
        if (entry != null) {
            entries.add(entry);
        }
    }

    /** @return a CDF_CHAR entry, or null for a null or empty text (a CDF cannot hold empty text) */
    private static Entry charEntry(int number, String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Entry entry = new Entry();
        entry.number = number;
        entry.type = CDF_CHAR;
        entry.value = text.getBytes(StandardCharsets.UTF_8);
        entry.n_elems = entry.value.length;
        return entry;
    }

    private static Entry doubleEntry(int number, double value) {
        return longEntry(number, CDF_DOUBLE, Double.doubleToLongBits(value));
    }

    /** @return an entry of one 8-byte value of the given type, from its bits */
    private static Entry longEntry(int number, int type, long bits) {
        Entry entry = new Entry();
        entry.number = number;
        entry.type = type;
        entry.n_elems = 1;
        entry.value = ByteBuffer.allocate(8).putLong(bits).array();
        return entry;
    }

    /** Writes the size and type that begin every internal record */
    private static void startRecord(DataOutputStream out, long size, int type) throws IOException {
        out.writeLong(size);
        out.writeInt(type);
    }

    private static void writeInts(DataOutputStream out, int... values) throws IOException {
        for (int value : values) {
            out.writeInt(value);
        }
    }

    /** Writes text padded with zero bytes to length bytes */
    private static void writeText(DataOutputStream out, String text, int length) throws IOException {
        byte[] bytes = new byte[length];
        byte[] text_bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(text_bytes, 0, bytes, 0, Math.min(length - 1, text_bytes.length));
        out.write(bytes);
    }
}
