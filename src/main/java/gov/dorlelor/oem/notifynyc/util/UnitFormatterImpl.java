package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class UnitFormatterImpl implements UnitFormatter {
    /**
     * Pattern for format of miles
     * o    "#0.00"
     * <p>
     * Output pattern for format of date {@code MM/dd/yy}
     */
    public static String FORMAT_OF_DATE_IN_APP = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static String FORMAT_OF_DATE_UNIT_TEST = "yyyy-MM-dd'T'HH:mm:SSSXXX";
    private static final String FORMAT_OF_MILES = "#0.00";
    private static String FORMAT_DATE_PATTERN = "MM/dd/yy";
    private static final String LOG_TAG = UnitFormatterImpl.class.getSimpleName();
    private static String FORMAT_TIME_PATTERN = "hh:mm a";
    private Context mContext;
    private String formatDatePattern;

    /**
     * The Constructor with injection.
     */
    @Inject
    public UnitFormatterImpl(Context context) {
        mContext = context;
        formatDatePattern = FORMAT_OF_DATE_IN_APP;
    }

    /**
     * Default implementation for format of miles
     *
     * @param miles number of miles to format
     * @return the formatted string of miles.
     */
    @Override
    public String formatMiles(double miles) {
        DecimalFormat formatter = new DecimalFormat(FORMAT_OF_MILES);

        return formatter.format(miles);
    }

    /**
     * The custom format pattern used to parse incoming date data.
     *
     * @param formatPattern custom format, such as "MM/dd/yy", "MM--yyyy", etc.
     */
    @Override
    public void setFormatPattern(String formatPattern) {
        formatDatePattern = formatPattern;
    }

    /**
     * Parses the date with the current format pattern and formats it as {@code MM/dd/yy} and {@code hh:mm a}
     *
     * @param date date string to format
     * @return the formatted date and time strings.
     */
    @Override
    public String[] formatDate(String date) {

        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        else
            locale = mContext.getResources().getConfiguration().locale;

        DateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE_PATTERN, locale);
        DateFormat timeFormat = new SimpleDateFormat(FORMAT_TIME_PATTERN, locale);
        String[] dateAndtime = {"not the Date", "not the time"};
        try {
            Date convertedDate = new SimpleDateFormat(formatDatePattern, locale).parse(date);
            dateAndtime[0] = dateFormat.format(convertedDate);
            dateAndtime[1] = timeFormat.format(convertedDate);
            return dateAndtime;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Parse Error", e);
            return dateAndtime;
        }
    }
}
