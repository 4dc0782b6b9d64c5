package gov.dorlelor.oem.notifynyc.util;

/**
 * The UnitFormatter defines the behaviors of the formatter.
 */
public interface UnitFormatter {
    /**
     * formatMiles with a format pattern to convert the data into a string
     *
     * @param miles the data that will be formatted
     * @return the formatted string
     */
    String formatMiles(double miles);

    /**
     * Set the Pattern to use for formatting
     *
     * @param pattern Pattern used to determine what format your date is in.
     */
    void setFormatPattern(String pattern);

    /**
     * Will take the string of the date given and parse it into Date and time
     *
     * @param date date formatted in Format Pattern
     * @return an array of string the first value={date@MM/dd/yy} second value={time@hh:mm a}
     */
    String[] formatDate(String date);
}
