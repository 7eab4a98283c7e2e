/*
 * Holds a response with code, msg and a DataBean that holds a list of RecordsBean. Each record
 * carries the strings zxdtZxmc, zxdtKssj, zxdtJssj and dtglZxdtId and the ints zxdtDtzt and
 * zxdtDjs. Every field is stored as given, and no string value is parsed.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class ZXDtBean {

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
         * records is null until setRecords is called. The list is kept by reference, so later
         * edits to it show through getRecords.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String zxdtZxmc;
            /**
             * zxdtDtzt and zxdtDjs are ints that default to 0, so an unset value reads the same as
             * a real 0.
             */
            private int zxdtDtzt;
            /**
             * zxdtKssj and zxdtJssj are kept as plain strings, with no format check and no
             * comparison between them.
             */
            private String zxdtKssj;
            private String zxdtJssj;
            private String dtglZxdtId;
            private int zxdtDjs;

            public String getZxdtZxmc() {
                return zxdtZxmc;
            }

            public void setZxdtZxmc(String zxdtZxmc) {
                this.zxdtZxmc = zxdtZxmc;
            }

            public int isZxdtDtzt() {
                return zxdtDtzt;
            }

            public void setZxdtDtzt(int zxdtDtzt) {
                this.zxdtDtzt = zxdtDtzt;
            }

            public String getZxdtKssj() {
                return zxdtKssj;
            }

            public void setZxdtKssj(String zxdtKssj) {
                this.zxdtKssj = zxdtKssj;
            }

            public String getZxdtJssj() {
                return zxdtJssj;
            }

            public void setZxdtJssj(String zxdtJssj) {
                this.zxdtJssj = zxdtJssj;
            }

            public String getDtglZxdtId() {
                return dtglZxdtId;
            }

            public void setDtglZxdtId(String dtglZxdtId) {
                this.dtglZxdtId = dtglZxdtId;
            }

            public int getZxdtDjs() {
                return zxdtDjs;
            }

            public void setZxdtDjs(int zxdtDjs) {
                this.zxdtDjs = zxdtDjs;
            }
        }
    }
}
