/*
 * Three-level tree of place names: provinces hold cities, and cities hold district names as plain
 * strings. There are no ids or codes, so a selection is identified by list position or by name.
 */
package com.dalritor.policy.entity;

import java.util.List;

/**
 * Province, city and district names read from the bundled city data.
 */
public class CityInfo {

    /**
     * Null if the data omits it; index into it only after a null check.
     */
    private List<ProvincesBean> provinces;

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ProvincesBean> provinces) {
        this.provinces = provinces;
    }

    public static class ProvincesBean {

        private String name;
        /**
         * Each province's cities, kept in the order of the source data, so a position picked in
         * one list maps straight back to this one.
         */
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public static class CityBean {

            private String name;
            /**
             * The leaf level holds district names only; it may be null if the data omits it, so
             * check it before indexing.
             */
            private List<String> area;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getArea() {
                return area;
            }

            public void setArea(List<String> area) {
                this.area = area;
            }
        }
    }
}
