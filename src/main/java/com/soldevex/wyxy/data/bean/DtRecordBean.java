/*
 * Holds a code, a message and a list of DataBean records, each made of three ints and four strings
 * with plain accessors and no checks.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

/**
 * Does not implement Serializable, unlike CreateStBean, DtBean and DtVoBean, so it cannot be used
 * where Java serialization is required.
 */
public class DtRecordBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; the stored list is the caller's own object, not a copy.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Its int fields alls, jf and rightnum default to 0 and its strings, tjtime included, default
     * to null. tjtime is kept as a string and is never parsed here.
     */
    public static class DataBean {

        private int alls;
        private String dtjlDtmc;
        private String dtjlid;
        private String dtjluserid;
        private int jf;
        private int rightnum;
        private String tjtime;

        public String getDtjlDtmc() {
            return dtjlDtmc;
        }

        public void setDtjlDtmc(String dtjlDtmc) {
            this.dtjlDtmc = dtjlDtmc;
        }

        public int getAlls() {
            return alls;
        }

        public void setAlls(int alls) {
            this.alls = alls;
        }

        public String getDtjlid() {
            return dtjlid;
        }

        public void setDtjlid(String dtjlid) {
            this.dtjlid = dtjlid;
        }

        public String getDtjluserid() {
            return dtjluserid;
        }

        public void setDtjluserid(String dtjluserid) {
            this.dtjluserid = dtjluserid;
        }

        public int getJf() {
            return jf;
        }

        public void setJf(int jf) {
            this.jf = jf;
        }

        public int getRightnum() {
            return rightnum;
        }

        public void setRightnum(int rightnum) {
            this.rightnum = rightnum;
        }

        public String getTjtime() {
            return tjtime;
        }

        public void setTjtime(String tjtime) {
            this.tjtime = tjtime;
        }
    }
}
