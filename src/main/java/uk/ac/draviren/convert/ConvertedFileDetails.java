package uk.ac.draviren.convert;

import java.io.File;

/**
 * This is the result for one input file. Header and data items are fetched by index, bounded by
 * getNHeaderItems and getNDataItems.
 */
public interface ConvertedFileDetails {

    //get the number of header item details
    public int getNHeaderItems();

    //get a particular header item
    public ConvertedItemDetails getHeaderItem(int index);

    //get the number of data item details
    public int getNDataItems();

    //get a particular data item
    public ConvertedItemDetails getDataItem(int index);

    //get whether or not the file has any details
    public boolean hasInformation();

    //get whether or not the file has an error in it
    public boolean isError();

    //get whether the header has any errors in it
    public boolean isHeaderError();

    //get whether the file has data errors in it
    public boolean isDataError();

    //get the filename of the input file
    public String getFilename();

    //get the input file directory
    public File getFileDir();

    //get the input file
    public File getFile();

    //do a file stats analysis on a file
    public String calcFileStats(File file);

    //toString
    public String toString();

} //ConvertedFileDetails
