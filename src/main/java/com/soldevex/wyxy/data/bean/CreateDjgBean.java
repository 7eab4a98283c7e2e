/*
 * Mutable holder for a response of code, msg and one nested DataBean. The nested DataBean carries
 * string ids, names and time-style values alongside int counters and two Boolean flags. Getters
 * and setters pass each value through unchanged, with no validation or derived fields, so keeping
 * related counters consistent is left to whoever fills the object.
 */
package com.soldevex.wyxy.data.bean;

public class CreateDjgBean {

    private int code;
    /**
     * Refers to the nested CreateDjgBean.DataBean below; it shares only its simple name with
     * CourseDetail.DataBean and com.soldevex.wyxy.data.DataBean.
     */
    private DataBean data;
    private String msg;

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

    /**
     * Static nested, so it can be built without a CreateDjgBean. Every field starts as null or 0
     * until set; the two Boolean fields start as null rather than false.
     */
    public static class DataBean {

        private String ksxqId;
        /**
         * ksxqJssj, ksxqKssj and ksxqKstjsj are plain strings, stored and returned exactly as set,
         * with no parsing or format check.
         */
        private String ksxqJssj;
        private String ksxqKcid;
        /**
         * ksxqKscs, ksxqKsrs, ksxqKstgrs and ksxqYkcs are independent ints; nothing keeps one
         * within another, so values such as 5 and 8 are kept exactly as set.
         */
        private int ksxqKscs;
        private int ksxqKsdf;
        private int ksxqKsrs;
        private String ksxqKssj;
        private int ksxqKssx;
        private String ksxqKstgfs;
        private int ksxqKstgrs;
        private String ksxqKstjsj;
        /**
         * Stored as a String, unlike the int counters around it, so text that is not a number is
         * kept without error.
         */
        private String ksxqKsys;
        private String ksxqKszf;
        private int ksxqLszgf;
        private String ksxqLxid;
        /**
         * Boolean wrappers, so they can be null; a condition such as if (getKsxqSfjx()) unboxes
         * and throws NullPointerException on null, while Boolean.TRUE.equals(getKsxqSfjx()) treats
         * null as false.
         */
        private Boolean ksxqSfjx;
        private Boolean ksxqSfkckbd;
        private String ksxqSjid;
        private String ksxqSjmc;
        private int ksxqSjts;
        private String ksxqUserGw;
        private String ksxqUserid;
        private String ksxqUsername;
        private String ksxqYhtx;
        /**
         * Last field; like the other int fields, it reads 0 when never set, which looks the same
         * as a stored 0.
         */
        private int ksxqYkcs;

        public String getKsxqId() {
            return ksxqId;
        }

        public void setKsxqId(String ksxqId) {
            this.ksxqId = ksxqId;
        }

        public String getKsxqJssj() {
            return ksxqJssj;
        }

        public void setKsxqJssj(String ksxqJssj) {
            this.ksxqJssj = ksxqJssj;
        }

        public String getKsxqKcid() {
            return ksxqKcid;
        }

        public void setKsxqKcid(String ksxqKcid) {
            this.ksxqKcid = ksxqKcid;
        }

        public int getKsxqKscs() {
            return ksxqKscs;
        }

        /**
         * Like every setter in this class, accepts any value, including negatives and null for
         * object types, and overwrites the previous one.
         */
        public void setKsxqKscs(int ksxqKscs) {
            this.ksxqKscs = ksxqKscs;
        }

        public int getKsxqKsdf() {
            return ksxqKsdf;
        }

        public void setKsxqKsdf(int ksxqKsdf) {
            this.ksxqKsdf = ksxqKsdf;
        }

        public int getKsxqKsrs() {
            return ksxqKsrs;
        }

        public void setKsxqKsrs(int ksxqKsrs) {
            this.ksxqKsrs = ksxqKsrs;
        }

        public String getKsxqKssj() {
            return ksxqKssj;
        }

        public void setKsxqKssj(String ksxqKssj) {
            this.ksxqKssj = ksxqKssj;
        }

        public int getKsxqKssx() {
            return ksxqKssx;
        }

        public void setKsxqKssx(int ksxqKssx) {
            this.ksxqKssx = ksxqKssx;
        }

        public String getKsxqKstgfs() {
            return ksxqKstgfs;
        }

        public void setKsxqKstgfs(String ksxqKstgfs) {
            this.ksxqKstgfs = ksxqKstgfs;
        }

        public int getKsxqKstgrs() {
            return ksxqKstgrs;
        }

        public void setKsxqKstgrs(int ksxqKstgrs) {
            this.ksxqKstgrs = ksxqKstgrs;
        }

        public String getKsxqKstjsj() {
            return ksxqKstjsj;
        }

        public void setKsxqKstjsj(String ksxqKstjsj) {
            this.ksxqKstjsj = ksxqKstjsj;
        }

        public String getKsxqKsys() {
            return ksxqKsys;
        }

        public void setKsxqKsys(String ksxqKsys) {
            this.ksxqKsys = ksxqKsys;
        }

        public String getKsxqKszf() {
            return ksxqKszf;
        }

        public void setKsxqKszf(String ksxqKszf) {
            this.ksxqKszf = ksxqKszf;
        }

        public int getKsxqLszgf() {
            return ksxqLszgf;
        }

        public void setKsxqLszgf(int ksxqLszgf) {
            this.ksxqLszgf = ksxqLszgf;
        }

        public String getKsxqLxid() {
            return ksxqLxid;
        }

        public void setKsxqLxid(String ksxqLxid) {
            this.ksxqLxid = ksxqLxid;
        }

        /**
         * Uses the get prefix because the field is a Boolean wrapper, and may return null.
         */
        public Boolean getKsxqSfjx() {
            return ksxqSfjx;
        }

        public void setKsxqSfjx(Boolean ksxqSfjx) {
            this.ksxqSfjx = ksxqSfjx;
        }

        public Boolean getKsxqSfkckbd() {
            return ksxqSfkckbd;
        }

        public void setKsxqSfkckbd(Boolean ksxqSfkckbd) {
            this.ksxqSfkckbd = ksxqSfkckbd;
        }

        public String getKsxqSjid() {
            return ksxqSjid;
        }

        public void setKsxqSjid(String ksxqSjid) {
            this.ksxqSjid = ksxqSjid;
        }

        public String getKsxqSjmc() {
            return ksxqSjmc;
        }

        public void setKsxqSjmc(String ksxqSjmc) {
            this.ksxqSjmc = ksxqSjmc;
        }

        public int getKsxqSjts() {
            return ksxqSjts;
        }

        public void setKsxqSjts(int ksxqSjts) {
            this.ksxqSjts = ksxqSjts;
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

        public int getKsxqYkcs() {
            return ksxqYkcs;
        }

        /**
         * Accepts any int, including negatives; no range check is applied.
         */
        public void setKsxqYkcs(int ksxqYkcs) {
            this.ksxqYkcs = ksxqYkcs;
        }
    }
}
