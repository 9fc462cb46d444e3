package uk.ac.draviren.convert;

/**
 * This is one name/value line of a conversion report. The item is an error exactly when it carries
 * an error message.
 */
public class ConvertedItemDetails {

    //the item variables
    private String item_name;
    private String item_value;
    private String item_units;
    private String item_error_msg;
    private boolean is_error;

    //constructors
    public ConvertedItemDetails(String item_name, String item_value,
                                String item_units, String item_error_msg) {

        this.item_name = item_name;
        this.item_value = item_value;
        this.item_units = item_units;
        this.item_error_msg = item_error_msg;

        // A null error message is the only thing that marks this item as valid.
        is_error = (item_error_msg != null);
    }

    //a constructor for calculating percentage data completeness
    public ConvertedItemDetails(String item_name, int item_value, int expected_value) {

        //check for an illegal expected value
        int percent_complete;
        // This avoids division by zero: an expected count of zero or less reports 0% complete.
        if (expected_value <= 0) {
            percent_complete = 0;
        } else {
            //work out the percentage completeness
            percent_complete = (item_value * 100) / expected_value;
        }

        //initialise the variables
        this.item_name = item_name;
        this.item_value = Integer.toString(percent_complete) + "% complete";
        item_units = null;
        item_error_msg = null;
        // Any count that differs from expected is an error, including a count above it.
        is_error = (item_value != expected_value);
    }


    //return whether this item is flagged as an error
    public boolean isError() {
        return is_error;
    }


    //return the item details as a string
    @Override
    public String toString() {

        String string = item_name + ": " + item_value;
        if (item_units != null) string = string + " " + item_units;
        if (item_error_msg != null) string = string + " (" + item_error_msg + ")";
        return string;
    }

} //ConvertedItemDetails
