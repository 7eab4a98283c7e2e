/*
 * Holds an int code, a String msg and one DataBean of nine fields, eight Strings and one boolean,
 * each stored and returned directly with no checks.
 */
package com.soldevex.wyxy.data.bean;

public class NewsDetailBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs. getData returns the same object, so field changes made through it
     * are seen by every caller holding this bean.
     */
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

        private String pdglPdnrId;
        private String fm;
        private String pdnrSpfj;
        /**
         * The only non-String field in DataBean. As a primitive boolean it uses the isPdnrSpxw
         * getter and reads false when never set. Nothing here ties it to pdnrSpfj, so either may
         * be set without the other.
         */
        private boolean pdnrSpxw;
        /**
         * detailUrl is a plain String with no URL parsing or validation, so malformed or empty
         * values are kept as given.
         */
        private String detailUrl;
        private String pdnrBt;
        private String pdnrXxnr;
        /**
         * syCreatetime is text, not a date, and syCreateusername is likewise stored unchecked.
         */
        private String syCreatetime;
        private String syCreateusername;

        public String getPdglPdnrId() {
            return pdglPdnrId;
        }

        public void setPdglPdnrId(String pdglPdnrId) {
            this.pdglPdnrId = pdglPdnrId;
        }

        public String getFm() {
            return fm;
        }

        public void setFm(String fm) {
            this.fm = fm;
        }

        public String getPdnrSpfj() {
            return pdnrSpfj;
        }

        public void setPdnrSpfj(String pdnrSpfj) {
            this.pdnrSpfj = pdnrSpfj;
        }

        public boolean isPdnrSpxw() {
            return pdnrSpxw;
        }

        public void setPdnrSpxw(boolean pdnrSpxw) {
            this.pdnrSpxw = pdnrSpxw;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getPdnrBt() {
            return pdnrBt;
        }

        public void setPdnrBt(String pdnrBt) {
            this.pdnrBt = pdnrBt;
        }

        public String getPdnrXxnr() {
            return pdnrXxnr;
        }

        public void setPdnrXxnr(String pdnrXxnr) {
            this.pdnrXxnr = pdnrXxnr;
        }

        public String getSyCreatetime() {
            return syCreatetime;
        }

        public void setSyCreatetime(String syCreatetime) {
            this.syCreatetime = syCreatetime;
        }

        public String getSyCreateusername() {
            return syCreateusername;
        }

        public void setSyCreateusername(String syCreateusername) {
            this.syCreateusername = syCreateusername;
        }
    }
}
