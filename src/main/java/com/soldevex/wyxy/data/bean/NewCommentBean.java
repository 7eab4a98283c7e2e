/*
 * Carries an int code, a String msg and one DataBean of seven String fields, each read and written
 * directly with no checks or conversion.
 */
package com.soldevex.wyxy.data.bean;

public class NewCommentBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called. getData returns the stored reference, so callers must test for
     * null before reading any DataBean field.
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

        /**
         * xwplId and xwid are separate String fields; nothing here checks that they are set or
         * related to each other.
         */
        private String xwplId;
        private String xwid;
        private String plnr;
        private String photo;
        private String syCreateusername;
        private String syCreateuserid;
        /**
         * The creation time is a String, not a date type, so any ordering or date arithmetic needs
         * parsing by the caller. This class stores whatever text it is given, including null.
         */
        private String syCreatetime;

        public String getXwplId() {
            return xwplId;
        }

        public void setXwplId(String xwplId) {
            this.xwplId = xwplId;
        }

        public String getXwid() {
            return xwid;
        }

        public void setXwid(String xwid) {
            this.xwid = xwid;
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

        public String getSyCreateusername() {
            return syCreateusername;
        }

        public void setSyCreateusername(String syCreateusername) {
            this.syCreateusername = syCreateusername;
        }

        public String getSyCreateuserid() {
            return syCreateuserid;
        }

        public void setSyCreateuserid(String syCreateuserid) {
            this.syCreateuserid = syCreateuserid;
        }

        public String getSyCreatetime() {
            return syCreatetime;
        }

        public void setSyCreatetime(String syCreatetime) {
            this.syCreatetime = syCreatetime;
        }
    }
}
