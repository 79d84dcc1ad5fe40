// Backend stand-in: money rounding and calendar-day arithmetic shared by the order handlers.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public final class Money {

    private Money() {
    }

    /** Rounded to cents, half up. */
    public static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Whether two amounts are the same to the cent. */
    public static boolean same(double a, double b) {
        return Math.abs(round(a) - round(b)) < 0.005;
    }

    public static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Calendar days from the day of a to the day of b. */
    public static long daysBetween(long a, long b) {
        return ChronoUnit.DAYS.between(day(a), day(b));
    }

    /** The last millisecond of the given day. */
    public static long endOfDay(LocalDate d) {
        return d.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
    }

    /** Parses a decimal amount sent as text ("1000", "1015.0"); refused with msg when it is not one. */
    public static double parse(String s, String msg) throws Refusal {
        try {
            double v = Double.parseDouble(s.trim());
            if (Double.isNaN(v) || Double.isInfinite(v)) {
                throw Refusal.refused(msg);
            }
            return v;
        } catch (NumberFormatException | NullPointerException e) {
            throw Refusal.refused(msg);
        }
    }
}
