/*
 * Holds an int code, a message string and a DataBean with an int total and a list of RecordsBean
 * entries. Each entry has seven strings and one int. Every accessor reads or writes one field
 * directly, without checks or conversion.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class LearnBean {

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
         * Independent of records; nothing keeps it equal to the list size, so a total of 40 with
         * 10 entries is held as set.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the list the bean holds rather than a copy, so changes made through it reach
         * this bean; it is null until set.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String xxpxMc;
            private String xxpxJs;
            /**
             * An unset value reads as 0, the same as an explicit 0.
             */
            private int num;
            private String fmdz;
            private String xxpxId;
            /**
             * This start string and the end string below are stored as raw text; nothing parses
             * them or checks that one comes before the other.
             */
            private String pxkssj;
            private String pxjssj;
            /**
             * Defaults to null like the other strings in this entry.
             */
            private String qddd;

            public String getXxpxMc() {
                return xxpxMc;
            }

            public void setXxpxMc(String xxpxMc) {
                this.xxpxMc = xxpxMc;
            }

            public String getXxpxJs() {
                return xxpxJs;
            }

            public void setXxpxJs(String xxpxJs) {
                this.xxpxJs = xxpxJs;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getFmdz() {
                return fmdz;
            }

            public void setFmdz(String fmdz) {
                this.fmdz = fmdz;
            }

            public String getXxpxId() {
                return xxpxId;
            }

            public void setXxpxId(String xxpxId) {
                this.xxpxId = xxpxId;
            }

            public String getPxkssj() {
                return pxkssj;
            }

            public void setPxkssj(String pxkssj) {
                this.pxkssj = pxkssj;
            }

            public String getPxjssj() {
                return pxjssj;
            }

            public void setPxjssj(String pxjssj) {
                this.pxjssj = pxjssj;
            }

            public String getQddd() {
                return qddd;
            }

            public void setQddd(String qddd) {
                this.qddd = qddd;
            }
        }
    }
}
