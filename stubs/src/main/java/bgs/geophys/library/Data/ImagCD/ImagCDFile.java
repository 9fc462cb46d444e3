package bgs.geophys.library.Data.ImagCD;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's INTERMAGNET archive format (IAF) file: one month of daily records,
 * each 5888 little-endian 4-byte words. Days count from 0.
 */
public class ImagCDFile {

    private final List<ImagCDDataDay> days = new ArrayList<>();
    private int day_displayed = 0;
    private boolean file_changed = false;

    /** An empty file (no days) */
    public ImagCDFile() {
    }

    /**
     * Reads the days of a file, in place of any held.
     * @return null, or an error message naming the file when it cannot be read, is not a whole
     *         number of records, or its days are not consecutive
     */
    public String loadFromFile(File file) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return "Unable to read file: " + file.getAbsolutePath();
        }
        if (bytes.length == 0 || bytes.length % ImagCDDataDay.RECORD_LENGTH != 0)
            return "File length " + bytes.length + " is not a whole number of " + ImagCDDataDay.RECORD_LENGTH
                + "-byte IAF day records: " + file.getAbsolutePath();
        days.clear();
        for (int offset = 0; offset < bytes.length; offset += ImagCDDataDay.RECORD_LENGTH) {
            ImagCDDataDay day = new ImagCDDataDay(ByteBuffer.wrap(bytes, offset, ImagCDDataDay.RECORD_LENGTH).slice());
            Date date = day.getDate();
            if (date == null || (!days.isEmpty() && date.getTime() != getEndDate().getTime())) {
                days.clear();
                return "Bad or out of order date in day record " + (offset / ImagCDDataDay.RECORD_LENGTH + 1)
                    + ": " + file.getAbsolutePath();
            }
            days.add(day);
        }
        day_displayed = 0;
        file_changed = false;
        return null;
    }

    /**
     * Writes every day, in order.
     * @return null, or an error message naming the file
     */
    public String writeToFile(File file) {
        ByteBuffer buffer = ByteBuffer.allocate(days.size() * ImagCDDataDay.RECORD_LENGTH);
        for (int count = 0; count < days.size(); count++)
            days.get(count).write(buffer.position(count * ImagCDDataDay.RECORD_LENGTH).slice());
        try {
            Files.write(file.toPath(), buffer.array());
        } catch (IOException e) {
            return "Unable to write file: " + file.getAbsolutePath();
        }
        file_changed = false;
        return null;
    }

    public void addDataDay(ImagCDDataDay day) { days.add(day); }
    public int getNDays() { return days.size(); }
    public ImagCDDataDay getDataDay(int index) { return days.get(index); }

    /** Start of the first day (GMT), null with no days */
    public Date getStartDate() { return days.isEmpty() ? null : days.get(0).getDate(); }

    /** Start of the day after the last day, null with no days */
    public Date getEndDate() {
        return days.isEmpty() ? null : new Date(days.get(days.size() - 1).getDate().getTime() + 86400000L);
    }

    public int getDayDisplayed() { return day_displayed; }
    public void setDayDisplayed(int day_displayed) { this.day_displayed = day_displayed; }
    public void setFileChanged() { file_changed = true; }
    public boolean isFileChanged() { return file_changed; }
}
