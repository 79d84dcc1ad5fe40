/*
 * Formats amounts for display with exactly two decimals.
 */
package com.dalritor.policy.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money as shown on the screens.
 */
public class MoneyFormatter {

    private MoneyFormatter() {
    }

    /** Two decimals, rounded half up: 1234.5 → "1234.50", 0 → "0.00". */
    public static String formatMoney(double money) {
        // US symbols keep "." as the decimal mark whatever the device locale. The pattern has no
        // grouping, so 1234567 gives "1234567.00".
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(money);
    }
}
