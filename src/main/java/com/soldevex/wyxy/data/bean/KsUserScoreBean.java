/*
 * Holds an int code, a String msg and a list of DataBean records. Each record is a flat set of
 * String and int fields plus one nullable Boolean. There is no logic here: every accessor reads or
 * writes one field directly, so the objects are mutable and nothing is validated or copied.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class KsUserScoreBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called. getData hands back the same list reference, so callers
     * that add or remove entries change this object's contents.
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

    public static class DataBean {

        private String ksxqSjid;
        private String ksxqKsys;
        private String ksxqUserGw;
        private String ksxqUsername;
        private String ksxqKcid;
        private String ksxqLxid;
        private String ksxqUserid;
        /**
         * A primitive int, so a record never given a value reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int ksxqKsdf;
        /**
         * Boxed Boolean, so it is null until set. Assigning getKsxqdqyh() to a plain boolean or
         * using it directly in an if throws NullPointerException in that case.
         */
        private Boolean ksxqdqyh;
        private String ksxqYhtx;

        public Boolean getKsxqdqyh() {
            return ksxqdqyh;
        }

        public void setKsxqdqyh(Boolean ksxqdqyh) {
            this.ksxqdqyh = ksxqdqyh;
        }

        public String getKsxqKcid() {
            return ksxqKcid;
        }

        public void setKsxqKcid(String ksxqKcid) {
            this.ksxqKcid = ksxqKcid;
        }

        public int getKsxqKsdf() {
            return ksxqKsdf;
        }

        public void setKsxqKsdf(int ksxqKsdf) {
            this.ksxqKsdf = ksxqKsdf;
        }

        public String getKsxqKsys() {
            return ksxqKsys;
        }

        public void setKsxqKsys(String ksxqKsys) {
            this.ksxqKsys = ksxqKsys;
        }

        public String getKsxqLxid() {
            return ksxqLxid;
        }

        public void setKsxqLxid(String ksxqLxid) {
            this.ksxqLxid = ksxqLxid;
        }

        public String getKsxqSjid() {
            return ksxqSjid;
        }

        public void setKsxqSjid(String ksxqSjid) {
            this.ksxqSjid = ksxqSjid;
        }

        public String getKsxqUserGw() {
            return ksxqUserGw;
        }

        public void setKsxqUserGw(String ksxqUserGw) {
            this.ksxqUserGw = ksxqUserGw;
        }

        public String getKsxqUserid() {
            return ksxqUserid;
        }

        public void setKsxqUserid(String ksxqUserid) {
            this.ksxqUserid = ksxqUserid;
        }

        public String getKsxqUsername() {
            return ksxqUsername;
        }

        public void setKsxqUsername(String ksxqUsername) {
            this.ksxqUsername = ksxqUsername;
        }

        public String getKsxqYhtx() {
            return ksxqYhtx;
        }

        public void setKsxqYhtx(String ksxqYhtx) {
            this.ksxqYhtx = ksxqYhtx;
        }
    }
}
