/*
 * A single static formula gives the fixed monthly payment of an equal-instalment loan, with a
 * separate branch for a zero rate.
 */
package com.dalritor.policy.widget;

/**
 * 等额本息: equal monthly instalments of principal plus interest.
 */
public class PrincipalAndInterestEquals {

    /**
     * The monthly payment P·r·(1+r)^n / ((1+r)^n − 1), not rounded. Example: P=1200, r=0.01, n=2
     * gives 609.0149…; callers round it to cents. With r=0 the payment is P/n.
     *
     * @param principal 本金
     * @param monthRate 月利率
     * @param months    期数（月）
     * @return 每月还款额
     */
    public static double getMonthIncome(double principal, double monthRate, int months) {
        // The exact comparison catches only a rate of 0.0. There the general formula would divide
        // 0 by 0 (factor − 1 = 0) and yield NaN.
        if (monthRate == 0) {
            return principal / months;
        }
        // factor is (1+r)^n; for r=0.01 and n=2 it is 1.0201, and the denominator is 0.0201.
        double factor = Math.pow(1 + monthRate, months);
        return principal * monthRate * factor / (factor - 1);
    }
}
