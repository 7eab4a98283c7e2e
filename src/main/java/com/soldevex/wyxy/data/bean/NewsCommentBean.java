/*
 * Holds a response whose DataBean lists RecordsBean rows, each with syCreateusername, plnr and
 * photo strings. Rows are reached through getData and getRecords, both null until set. The classes
 * hold values only, and photo is kept as plain text with no format check.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class NewsCommentBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * getRecords hands back the stored list, so appending to it changes this bean's contents.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String syCreateusername;
            private String plnr;
            private String photo;

            public String getSyCreateusername() {
                return syCreateusername;
            }

            public void setSyCreateusername(String syCreateusername) {
                this.syCreateusername = syCreateusername;
            }

            public String getPlnr() {
                return plnr;
            }

            public void setPlnr(String plnr) {
                this.plnr = plnr;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
