/*
 * Pairs an int code and a String msg with one DataBean that holds two lists: a list of plain
 * Strings and a list of BannerListBean entries. Each entry stores a title, image path and url,
 * integer display, type and deletion fields, and String timestamps. Accessors pass references
 * straight through, so either list is null until it is set and the returned lists are the stored
 * ones, not copies.
 */
package com.dalritor.policy.entity.bean;

import java.util.List;

public class HomeBannerBean {

    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * The field name starts with a capital letter, while the getter and setter imply the bean
         * property name marquisNewsList. Tools that read fields see one name and tools that read
         * accessors see the other, so renaming either side changes which one matches.
         */
        private List<String> MarquisNewsList;
        /**
         * Null until setBannerList runs; callers must check for null before iterating.
         */
        private List<BannerListBean> bannerList;

        /**
         * Returns the stored list itself, so changes made through it show up in this bean.
         */
        public List<String> getMarquisNewsList() {
            return MarquisNewsList;
        }

        public void setMarquisNewsList(List<String> MarquisNewsList) {
            this.MarquisNewsList = MarquisNewsList;
        }

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * Holds one banner entry; none of its setters check their values.
         */
        public static class BannerListBean {

            private String createTime;
            private int id;
            /**
             * imgDisplay and imgType are plain ints that default to 0, so an unset value reads the
             * same as an explicit 0.
             */
            private int imgDisplay;
            private String imgPath;
            private int imgType;
            /**
             * imgUrl and imgPath are separate Strings and are stored independently; nothing here
             * relates or checks them.
             */
            private String imgUrl;
            /**
             * An int deletion field, not a boolean, so callers compare it numerically.
             */
            private int isDel;
            private String modifyTime;
            private String title;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getImgDisplay() {
                return imgDisplay;
            }

            public void setImgDisplay(int imgDisplay) {
                this.imgDisplay = imgDisplay;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getImgType() {
                return imgType;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getIsDel() {
                return isDel;
            }

            public void setIsDel(int isDel) {
                this.isDel = isDel;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
