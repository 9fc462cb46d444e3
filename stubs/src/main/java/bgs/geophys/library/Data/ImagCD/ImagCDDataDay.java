package bgs.geophys.library.Data.ImagCD;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import bgs.geophys.library.Misc.DateUtils;

/**
 * Stand-in for the maker's class holding one day record of an IAF file: 5888 words, held as
 * they are in the file (tenths of nT and of minutes of arc, 999999 missing, 888888 not
 * recorded, K * 10 with 999 missing). Elements, minutes, hours and K indices count from 0.
 */
public class ImagCDDataDay {

    /** Bytes in one day record */
    public static final int RECORD_LENGTH = 5888 * 4;
    private static final int MINUTES = 16, HOURS = 5776, DAYS = 5872, K_INDICES = 5876;

    private final int[] words = new int[5888];

    /** An empty day: every value missing (999999), K 999, strings "", other header words 0 */
    public ImagCDDataDay() {
        Arrays.fill(words, MINUTES, K_INDICES, 999999);
        Arrays.fill(words, K_INDICES, K_INDICES + 8, 999);
        for (int word : new int[] {0, 5, 6, 8, 9, 12, 13, 14}) setString(word, "");
    }

    /** Reads one record (RECORD_LENGTH bytes, little-endian) */
    ImagCDDataDay(ByteBuffer record) {
        record.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(words);
    }

    /** Writes the record, little-endian */
    void write(ByteBuffer record) {
        record.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(words);
    }

    // a 4-character header word, the characters in file order, trailing spaces dropped
    private String getString(int word) {
        byte[] bytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(words[word]).array();
        return new String(bytes, StandardCharsets.US_ASCII).replace('\0', ' ').trim();
    }

    private void setString(int word, String value) {
        byte[] bytes = String.format("%-4.4s", value).getBytes(StandardCharsets.US_ASCII);
        words[word] = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public String getStationID() { return getString(0); }
    public void setStationID(String value) { setString(0, value); }

    /** The day (start, GMT) from word 1, year * 1000 + day of year; null when that is not a day */
    public Date getDate() {
        int year = words[1] / 1000, day = words[1] % 1000;
        if (year < 1 || day < 1 || day > DateUtils.daysInYear(year)) return null;
        GregorianCalendar calendar = new GregorianCalendar(DateUtils.gmtTimeZone);
        calendar.clear();
        calendar.set(year, 0, 1);
        calendar.add(GregorianCalendar.DAY_OF_YEAR, day - 1);
        return calendar.getTime();
    }

    public void setDate(Date date) {
        GregorianCalendar calendar = new GregorianCalendar(DateUtils.gmtTimeZone);
        calendar.setTime(date);
        words[1] = calendar.get(GregorianCalendar.YEAR) * 1000 + calendar.get(GregorianCalendar.DAY_OF_YEAR);
    }

    public int getColatitude() { return words[2]; }
    public void setColatitude(int value) { words[2] = value; }
    public int getLongitude() { return words[3]; }
    public void setLongitude(int value) { words[3] = value; }
    public int getElevation() { return words[4]; }
    public void setElevation(int value) { words[4] = value; }
    public String getRecordedElements() { return getString(5); }
    public void setRecordedElements(String value) { setString(5, value); }
    public String getInstituteCode() { return getString(6); }
    public void setInstituteCode(String value) { setString(6, value); }
    public int getDConversion() { return words[7]; }
    public void setDConversion(int value) { words[7] = value; }
    public String getQualityCode() { return getString(8); }
    public void setQualityCode(String value) { setString(8, value); }
    public String getInstrumentCode() { return getString(9); }
    public void setInstrumentCode(String value) { setString(9, value); }
    public int getK9Limit() { return words[10]; }
    public void setK9Limit(int value) { words[10] = value; }
    public int getSamplePeriod() { return words[11]; }
    public void setSamplePeriod(int value) { words[11] = value; }
    public String getSensorOrientation() { return getString(12); }
    public void setSensorOrientation(String value) { setString(12, value); }
    public String getPublicationDate() { return getString(13); }
    public void setPublicationDate(String value) { setString(13, value); }
    public String getFormatVersion() { return getString(14); }
    public void setFormatVersion(String value) { setString(14, value); }

    public int getMinuteData(int element, int minute) { return words[MINUTES + element * 1440 + minute]; }
    public void setMinuteData(int value, int element, int minute) { words[MINUTES + element * 1440 + minute] = value; }
    public int getHourlyData(int element, int hour) { return words[HOURS + element * 24 + hour]; }
    public void setHourlyData(int value, int element, int hour) { words[HOURS + element * 24 + hour] = value; }
    public int getDailyData(int element) { return words[DAYS + element]; }
    public void setDailyData(int value, int element) { words[DAYS + element] = value; }
    public int getKIndex(int index) { return words[K_INDICES + index]; }
    public void setKIndex(int value, int index) { words[K_INDICES + index] = value; }
}
