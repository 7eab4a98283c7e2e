/*
 * Carries an int code, a String msg and a single DataBean whose 27 fields are stored and returned
 * exactly as given, with one getter and one setter per field and no other behaviour. Times, ids
 * and texts are kept as String, so any parsing or comparison of the time values is left to
 * callers. Numeric fields are int or double and flags are primitive boolean, so unset fields read
 * as 0, 0.0 or false rather than null.
 */
package com.soldevex.wyxy.data.bean;

public class LearnDetailBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs. getData returns this same DataBean, so edits made through it are
     * seen by every holder of this LearnDetailBean.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String sjid;
        private String sjmc;
        private String xxpxMc;
        private String xxpxPxjs;
        /**
         * xxpxPxkssj and xxpxPxjssj are plain strings; no format is enforced, and the setters
         * accept null or empty text unchanged.
         */
        private String xxpxPxkssj;
        private String xxpxPxjssj;
        private String xxpxFmdzlj;
        private String xxpxXmdz;
        private String pxglXxpxId;
        private String xxpxFj;
        private String xxpxQdfs;
        /**
         * xxpxPcfw and xxpxPcqd are primitive ints, so a DataBean built without setting them holds
         * 0 for both.
         */
        private int xxpxPcfw;
        private int xxpxPcqd;
        /**
         * A primitive boolean, so its accessor is isXxpxQdxxqy rather than a get-prefixed name.
         * The same naming holds for xxpxQyfm and checked, and all three default to false.
         */
        private boolean xxpxQdxxqy;
        private String xxpxQdkssj;
        private String xxpxQdjssj;
        private String xxpxQdmc;
        private boolean xxpxQyfm;
        /**
         * ksxqYkcs, ksxqKstgrs and kszt are ints read and written as is. No range is enforced, so
         * negative values are stored unchanged.
         */
        private int ksxqYkcs;
        private int ksxqKstgrs;
        /**
         * checked has no link to any other field here; toggling it with setChecked changes only
         * this flag.
         */
        private boolean checked;
        private int kszt;
        /**
         * lat and lng are doubles defaulting to 0.0, so an unset pair reads as the point 0.0, 0.0
         * instead of signalling absence. Callers that need to detect a missing position cannot do
         * so from these fields alone.
         */
        private double lat;
        private double lng;
        /**
         * The last three fields are declared after the rest but behave the same way: direct String
         * storage with no checks.
         */
        private String xxpxKskssj;
        private String xxpxKsjssj;
        private String xxappXxpxId;

        public String getXxappXxpxId() {
            return xxappXxpxId;
        }

        public void setXxappXxpxId(String xxappXxpxId) {
            this.xxappXxpxId = xxappXxpxId;
        }

        public String getXxpxKskssj() {
            return xxpxKskssj;
        }

        public void setXxpxKskssj(String xxpxKskssj) {
            this.xxpxKskssj = xxpxKskssj;
        }

        public String getXxpxKsjssj() {
            return xxpxKsjssj;
        }

        public void setXxpxKsjssj(String xxpxKsjssj) {
            this.xxpxKsjssj = xxpxKsjssj;
        }

        public int getKsxqYkcs() {
            return ksxqYkcs;
        }

        public void setKsxqYkcs(int ksxqYkcs) {
            this.ksxqYkcs = ksxqYkcs;
        }

        public int getKsxqKstgrs() {
            return ksxqKstgrs;
        }

        public void setKsxqKstgrs(int ksxqKstgrs) {
            this.ksxqKstgrs = ksxqKstgrs;
        }

        public int getKszt() {
            return kszt;
        }

        public void setKszt(int kszt) {
            this.kszt = kszt;
        }

        public String getSjid() {
            return sjid;
        }

        public void setSjid(String sjid) {
            this.sjid = sjid;
        }

        public String getSjmc() {
            return sjmc;
        }

        public void setSjmc(String sjmc) {
            this.sjmc = sjmc;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getPxglXxpxId() {
            return pxglXxpxId;
        }

        public void setPxglXxpxId(String pxglXxpxId) {
            this.pxglXxpxId = pxglXxpxId;
        }

        public String getXxpxFj() {
            return xxpxFj;
        }

        public void setXxpxFj(String xxpxFj) {
            this.xxpxFj = xxpxFj;
        }

        public String getXxpxFmdzlj() {
            return xxpxFmdzlj;
        }

        public void setXxpxFmdzlj(String xxpxFmdzlj) {
            this.xxpxFmdzlj = xxpxFmdzlj;
        }

        public String getXxpxMc() {
            return xxpxMc;
        }

        public void setXxpxMc(String xxpxMc) {
            this.xxpxMc = xxpxMc;
        }

        public int getXxpxPcfw() {
            return xxpxPcfw;
        }

        public void setXxpxPcfw(int xxpxPcfw) {
            this.xxpxPcfw = xxpxPcfw;
        }

        public int getXxpxPcqd() {
            return xxpxPcqd;
        }

        public void setXxpxPcqd(int xxpxPcqd) {
            this.xxpxPcqd = xxpxPcqd;
        }

        public String getXxpxPxjs() {
            return xxpxPxjs;
        }

        public void setXxpxPxjs(String xxpxPxjs) {
            this.xxpxPxjs = xxpxPxjs;
        }

        public String getXxpxPxjssj() {
            return xxpxPxjssj;
        }

        public void setXxpxPxjssj(String xxpxPxjssj) {
            this.xxpxPxjssj = xxpxPxjssj;
        }

        public String getXxpxPxkssj() {
            return xxpxPxkssj;
        }

        public void setXxpxPxkssj(String xxpxPxkssj) {
            this.xxpxPxkssj = xxpxPxkssj;
        }

        public String getXxpxQdfs() {
            return xxpxQdfs;
        }

        public void setXxpxQdfs(String xxpxQdfs) {
            this.xxpxQdfs = xxpxQdfs;
        }

        public String getXxpxQdjssj() {
            return xxpxQdjssj;
        }

        public void setXxpxQdjssj(String xxpxQdjssj) {
            this.xxpxQdjssj = xxpxQdjssj;
        }

        public String getXxpxQdkssj() {
            return xxpxQdkssj;
        }

        public void setXxpxQdkssj(String xxpxQdkssj) {
            this.xxpxQdkssj = xxpxQdkssj;
        }

        public String getXxpxQdmc() {
            return xxpxQdmc;
        }

        public void setXxpxQdmc(String xxpxQdmc) {
            this.xxpxQdmc = xxpxQdmc;
        }

        public boolean isXxpxQdxxqy() {
            return xxpxQdxxqy;
        }

        public void setXxpxQdxxqy(boolean xxpxQdxxqy) {
            this.xxpxQdxxqy = xxpxQdxxqy;
        }

        public boolean isXxpxQyfm() {
            return xxpxQyfm;
        }

        public void setXxpxQyfm(boolean xxpxQyfm) {
            this.xxpxQyfm = xxpxQyfm;
        }

        public String getXxpxXmdz() {
            return xxpxXmdz;
        }

        public void setXxpxXmdz(String xxpxXmdz) {
            this.xxpxXmdz = xxpxXmdz;
        }
    }
}
