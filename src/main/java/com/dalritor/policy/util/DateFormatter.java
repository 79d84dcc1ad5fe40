/*
 * A DateFormat that picks a time's precision by how recent it is and inserts the result into a
 * caller-given pattern via String.format. Only formatting is implemented. The constructor fills
 * the inherited calendar and number format fields that DateFormat leaves null.
 */
package com.dalritor.policy.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Puts a time into a pattern with one %s (e.g. "更新于 %s"): HH:mm for today, MM-dd HH:mm for
 * this year, yyyy-MM-dd HH:mm before that.
 */
public class DateFormatter extends DateFormat {
    private final String pattern;

    public DateFormatter(String pattern) {
        this.pattern = pattern;
        this.calendar = Calendar.getInstance(Locale.CHINA);
        this.numberFormat = NumberFormat.getInstance(Locale.CHINA);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String timePattern;
        // The year is compared first, so a time on the same day-of-year in an earlier year still
        // gets the full date. Within the current year, any other day gives month and day.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            timePattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            timePattern = "MM-dd HH:mm";
        } else {
            timePattern = "HH:mm";
        }
        String time = new SimpleDateFormat(timePattern, Locale.CHINA).format(date);
        // The pattern must hold exactly one %s. fieldPosition is not updated.
        return toAppendTo.append(String.format(pattern, time));
    }

    /** Reading a date back is not supported. */
    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}
