/*
 * Formats dates and reads them back with java.text.DateFormat, using the locale from
 * Trd.getLocale(). A null date gives an empty string.
 */
package Datas;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import Langues.Trd;

public class DateFct {

    public static String formateDateTimeMedium(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Trd.getLocale()).format(date);
    }

    /** Date écrite par formateDateTimeMedium ou formateDateShort. */
    public static Date parse(String txt) {
        // Tries the medium date-and-time format first, then the short date format. Text that
        // matches neither raises IllegalArgumentException carrying that text.
        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Trd.getLocale()).parse(txt);
        } catch (ParseException ex) {
            try {
                return DateFormat.getDateInstance(DateFormat.SHORT, Trd.getLocale()).parse(txt);
            } catch (ParseException ex2) {
                throw new IllegalArgumentException(txt);
            }
        }
    }

    /**
     * Short date and time, used only for display.
     */
    public static String formateDateTimeShortPourAffichage(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Trd.getLocale()).format(date);
    }

    public static String formateDateShort(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.SHORT, Trd.getLocale()).format(date);
    }
}
