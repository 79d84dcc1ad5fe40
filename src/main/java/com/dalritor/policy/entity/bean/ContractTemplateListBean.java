/*
 * Wraps a numeric code, a message and an ArrayList of DataBean records, each record describing one
 * template with sign keys, placement values, an h5Url, timestamps and a deletion flag. The outer
 * class and DataBean both implement Serializable, so an instance can go through Java serialization
 * as long as every value placed in the Object-typed fields is itself serializable. All accessors
 * store and return references as given, with no copying or checks. Unset int fields read as 0 and
 * unset reference fields read as null.
 */
package com.dalritor.policy.entity.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it, and older serialized streams then fail to load with
 * InvalidClassException.
 */
public class ContractTemplateListBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Declared as the concrete ArrayList, which is itself Serializable; setData will not accept
     * other List types.
     */
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this bean;
     * it is null until setData runs.
     */
    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /**
     * Also relies on a JVM-computed serialVersionUID, so any change to its fields affects
     * compatibility with previously serialized data on its own.
     */
    public static class DataBean implements Serializable {

        private String code;
        /**
         * An int mode that defaults to 0 when unset; what each value selects is decided by
         * whatever code reads it.
         */
        private int companyLocationMode;
        private String companySignKey;
        /**
         * Each Object-typed sign field accepts any value, but Java serialization of the bean
         * throws NotSerializableException if the value held here is not Serializable.
         */
        private Object companySignPage;
        private Object companySignX;
        private Object companySignY;
        /**
         * Kept as an unparsed String, so ordering or comparing times needs parsing by the caller.
         */
        private String createTime;
        private int customerLocationMode;
        private String customerSignKey;
        private Object customerSignPage;
        private Object customerSignX;
        private Object customerSignY;
        /**
         * Typed Object like the sign position fields, so the same serializability rule applies to
         * whatever is stored here.
         */
        private Object filePath;
        private String h5Url;
        /**
         * An int id defaults to 0, so 0 cannot be told apart from a record whose id was never set.
         */
        private int id;
        /**
         * Stored as an int rather than a boolean, so callers compare it numerically.
         */
        private int isDel;
        private String modifyTime;
        private String modul;
        private String name;

        public String getCode() {
            return code;
        }

        public int getCompanyLocationMode() {
            return companyLocationMode;
        }

        public String getCompanySignKey() {
            return companySignKey;
        }

        public Object getCompanySignPage() {
            return companySignPage;
        }

        public Object getCompanySignX() {
            return companySignX;
        }

        public Object getCompanySignY() {
            return companySignY;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCustomerLocationMode() {
            return customerLocationMode;
        }

        public String getCustomerSignKey() {
            return customerSignKey;
        }

        public Object getCustomerSignPage() {
            return customerSignPage;
        }

        public Object getCustomerSignX() {
            return customerSignX;
        }

        public Object getCustomerSignY() {
            return customerSignY;
        }

        public Object getFilePath() {
            return filePath;
        }

        public String getH5Url() {
            return h5Url;
        }

        public int getId() {
            return id;
        }

        public int getIsDel() {
            return isDel;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public String getModul() {
            return modul;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCompanyLocationMode(int companyLocationMode) {
            this.companyLocationMode = companyLocationMode;
        }

        public void setCompanySignKey(String companySignKey) {
            this.companySignKey = companySignKey;
        }

        public void setCompanySignPage(Object companySignPage) {
            this.companySignPage = companySignPage;
        }

        public void setCompanySignX(Object companySignX) {
            this.companySignX = companySignX;
        }

        public void setCompanySignY(Object companySignY) {
            this.companySignY = companySignY;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustomerLocationMode(int customerLocationMode) {
            this.customerLocationMode = customerLocationMode;
        }

        public void setCustomerSignKey(String customerSignKey) {
            this.customerSignKey = customerSignKey;
        }

        public void setCustomerSignPage(Object customerSignPage) {
            this.customerSignPage = customerSignPage;
        }

        public void setCustomerSignX(Object customerSignX) {
            this.customerSignX = customerSignX;
        }

        public void setCustomerSignY(Object customerSignY) {
            this.customerSignY = customerSignY;
        }

        public void setFilePath(Object filePath) {
            this.filePath = filePath;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setModul(String modul) {
            this.modul = modul;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
