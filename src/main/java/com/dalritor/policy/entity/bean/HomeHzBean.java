/*
 * Reply holder for the HZ offer on the home screen. Every figure comes straight from the reply and
 * none is derived here. Rates and the limit are doubles, while the terms and the daily interest
 * stay text.
 */
package com.dalritor.policy.entity.bean;

import com.dalritor.policy.entity.BaseBean;
import java.util.List;

/**
 * Envelope of the HZ credit offer: fee rates (up to 15 days / longer), terms in days, credit limit and daily interest.
 */
public class HomeHzBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * hzSericeCharge4 and hzSericeCharge8 are both doubles that read 0.0 when absent; choosing
         * between them by term is left to the caller.
         */
        private double hzSericeCharge4;
        private double hzSericeCharge8;
        /**
         * Terms arrive as strings such as "7" and "30", so parse them before comparing: as text,
         * "7" sorts after "30".
         */
        private List<String> supportLoanTerm;
        /**
         * A double that reads 0.0 when absent, which looks the same as a sent zero limit.
         */
        private double userPolicyLimit;
        /**
         * Unlike the fee rates this is text, so it must be shown as sent or parsed before any
         * arithmetic.
         */
        private String hzDailyInterest;

        public double getHzSericeCharge4() {
            return hzSericeCharge4;
        }

        public void setHzSericeCharge4(double hzSericeCharge4) {
            this.hzSericeCharge4 = hzSericeCharge4;
        }

        public double getHzSericeCharge8() {
            return hzSericeCharge8;
        }

        public void setHzSericeCharge8(double hzSericeCharge8) {
            this.hzSericeCharge8 = hzSericeCharge8;
        }

        public List<String> getSupportLoanTerm() {
            return supportLoanTerm;
        }

        public void setSupportLoanTerm(List<String> supportLoanTerm) {
            this.supportLoanTerm = supportLoanTerm;
        }

        public double getUserPolicyLimit() {
            return userPolicyLimit;
        }

        public void setUserPolicyLimit(double userPolicyLimit) {
            this.userPolicyLimit = userPolicyLimit;
        }

        public String getHzDailyInterest() {
            return hzDailyInterest;
        }

        public void setHzDailyInterest(String hzDailyInterest) {
            this.hzDailyInterest = hzDailyInterest;
        }
    }
}
