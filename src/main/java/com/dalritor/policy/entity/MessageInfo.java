/*
 * Reply holder for a paged message list. data gives the total page count and the items of the
 * current page, each with a title, content and creation time as text. A caller loading more pages
 * can compare its page number with pages to know when to stop.
 */
package com.dalritor.policy.entity;

import java.util.List;

/**
 * Envelope of one page of messages; data.pages is the page count.
 */
public class MessageInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * pages is 0 when absent; with 0, a "more pages" check such as current < pages never
         * passes.
         */
        private int pages;
        /**
         * Null when the reply omits it; only the current page's items are here, not the whole
         * history.
         */
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String title;
            private String content;
            /**
             * Kept as the text sent, not a Date, so no parsing or time-zone conversion happens
             * here.
             */
            private String createTime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
