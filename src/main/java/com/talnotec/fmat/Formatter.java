package com.talnotec.fmat;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The date-time pattern that subscription periods and donation dates are written and read with.
 */
public class Formatter {
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public static DateTimeFormatter instance() {
        return FORMATTER;
    }
}
