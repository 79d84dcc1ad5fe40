/*
 * Reply holder for certification status. The data object carries one status string per check,
 * named by its field: HZstatus, RZstatus, idStatus, emailStatus, drivStatus, bankStatus, plStatus,
 * plmStatus and insuranceStatus. The class only holds the values and does nothing to check or
 * interpret them.
 */
package com.dalritor.policy.entity;

/**
 * Envelope of the user's certification status. Each status is a code string: "20" in review, "30" done.
 */
public class AuthenticCationInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Statuses are strings, so compare them as text with equals, for example
     * "30".equals(getRZstatus()), and never with ==. A status whose key is missing stays null.
     */
    public static class DataBean {

        /**
         * HZstatus and RZstatus keep capitals that differ from the other fields. If the reply is
         * mapped by field name, renaming any of these fields stops it from being filled.
         */
        private String HZstatus;
        private String RZstatus;
        private String idStatus;
        private String emailStatus;
        private String drivStatus;
        private String bankStatus;
        private String plStatus;
        private String plmStatus;
        /**
         * Like every status here, this stays null until the reply sets it, so guard equals calls
         * by putting the constant first.
         */
        private String insuranceStatus;

        public String getHZstatus() {
            return HZstatus;
        }

        public void setHZstatus(String HZstatus) {
            this.HZstatus = HZstatus;
        }

        public String getRZstatus() {
            return RZstatus;
        }

        public void setRZstatus(String RZstatus) {
            this.RZstatus = RZstatus;
        }

        public String getIdStatus() {
            return idStatus;
        }

        public void setIdStatus(String idStatus) {
            this.idStatus = idStatus;
        }

        public String getEmailStatus() {
            return emailStatus;
        }

        public void setEmailStatus(String emailStatus) {
            this.emailStatus = emailStatus;
        }

        public String getDrivStatus() {
            return drivStatus;
        }

        public void setDrivStatus(String drivStatus) {
            this.drivStatus = drivStatus;
        }

        public String getBankStatus() {
            return bankStatus;
        }

        public void setBankStatus(String bankStatus) {
            this.bankStatus = bankStatus;
        }

        public String getPlStatus() {
            return plStatus;
        }

        public void setPlStatus(String plStatus) {
            this.plStatus = plStatus;
        }

        public String getPlmStatus() {
            return plmStatus;
        }

        public void setPlmStatus(String plmStatus) {
            this.plmStatus = plmStatus;
        }

        public String getInsuranceStatus() {
            return insuranceStatus;
        }

        public void setInsuranceStatus(String insuranceStatus) {
            this.insuranceStatus = insuranceStatus;
        }
    }
}
