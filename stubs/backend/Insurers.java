// Backend stand-in: the insurers the stand-in knows and the car-insurance liabilities it quotes.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Insurers {

    private Insurers() {
    }

    /** One insurer: its HZ credit line for a policy it issued, the HZ daily interest, and its RZ premium factor. */
    public static class Insurer {
        public final int code;
        public final String name;
        public final int hzLimit;
        public final double hzDailyInterest;
        public final double rzFactor;

        Insurer(int code, String name, int hzLimit, double hzDailyInterest, double rzFactor) {
            this.code = code;
            this.name = name;
            this.hzLimit = hzLimit;
            this.hzDailyInterest = hzDailyInterest;
            this.rzFactor = rzFactor;
        }
    }

    /** One liability of car insurance: its value (code), label and base premium. */
    public static class Liability {
        public final String value;
        public final String label;
        public final int premium;

        Liability(String value, String label, int premium) {
            this.value = value;
            this.label = label;
            this.premium = premium;
        }
    }

    public static final List<Insurer> INSURERS = Collections.unmodifiableList(Arrays.asList(
            new Insurer(1, "中国人民财产保险", 10000, 0.0005, 1.00),
            new Insurer(2, "中国平安财产保险", 10000, 0.0005, 1.05),
            new Insurer(3, "中国太平洋财产保险", 8000, 0.0006, 1.00),
            new Insurer(4, "中华联合财产保险", 6000, 0.0006, 0.95),
            new Insurer(5, "阳光财产保险", 5000, 0.0007, 0.95)));

    public static final List<Liability> BASIC = Collections.unmodifiableList(Arrays.asList(
            new Liability("1", "机动车损失保险", 2400),
            new Liability("2", "机动车第三者责任保险", 1200),
            new Liability("3", "机动车车上人员责任保险", 300),
            new Liability("4", "机动车全车盗抢保险", 600)));

    public static final List<Liability> ADDITIONAL = Collections.unmodifiableList(Arrays.asList(
            new Liability("11", "玻璃单独破碎险", 200),
            new Liability("12", "自燃损失险", 150),
            new Liability("13", "车身划痕损失险", 400),
            new Liability("14", "发动机涉水损失险", 180),
            new Liability("15", "不计免赔率险", 500)));

    public static Insurer byCode(int code) {
        for (Insurer insurer : INSURERS) {
            if (insurer.code == code) {
                return insurer;
            }
        }
        return null;
    }

    public static Insurer byName(String name) {
        for (Insurer insurer : INSURERS) {
            if (insurer.name.equals(name == null ? null : name.trim())) {
                return insurer;
            }
        }
        return null;
    }

    /** The liabilities named by a comma-separated list of values; refused when one is unknown. */
    public static List<Liability> pick(List<Liability> from, String values, String msg) throws Refusal {
        List<Liability> picked = new ArrayList<>();
        if (values == null || values.trim().isEmpty()) {
            return picked;
        }
        outer:
        for (String v : values.split(",")) {
            v = v.trim();
            if (v.isEmpty()) {
                continue;
            }
            for (Liability l : from) {
                if (l.value.equals(v)) {
                    if (!picked.contains(l)) {
                        picked.add(l);
                    }
                    continue outer;
                }
            }
            throw Refusal.refused(msg);
        }
        return picked;
    }
}
