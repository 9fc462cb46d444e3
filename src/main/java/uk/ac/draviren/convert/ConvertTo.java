package uk.ac.draviren.convert;

/**
 * This is the conversion contract: call doConversion, then read the success flag, the summary
 * lines and the per-file details by index.
 */
public interface ConvertTo {

    //do the file conversion
    public void doConversion();

    //abort the file conversion
    public void abort();

    //returns whether or not the file conversion was aborted
    public boolean isAborted();

    //get the progress info for the conversion process
    public ProgressInfo getProgressInfo();

    //get whether the conversion was successful - ie. no errors
    public boolean isConversionSuccessful();

    //get the number of summary lines from the conversion
    public int getNConversionSummaryLines();

    //get a summary line description
    public String getConversionSummaryLine(int i);

    //get the number of converted intermagnet files
    public int getNConvertedFiles();

    //get a converted intermagnet file
    public ConvertedFileDetails getConvertedFile(int i);

} //ConvertTo
