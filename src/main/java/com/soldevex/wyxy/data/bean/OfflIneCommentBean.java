/*
 * Carries an int code, a String msg and one DataBean of seven String fields with direct accessors
 * and no behaviour. Its DataBean has the same layout as the one in NewCommentBean, except that the
 * first two fields are xxappPxplId and pxid instead of xwplId and xwid.
 */
package com.soldevex.wyxy.data.bean;

public class OfflIneCommentBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; getData returns the stored reference without copying.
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

        private String xxappPxplId;
        /**
         * pxid is a String and is stored unchanged, including null or empty values.
         */
        private String pxid;
        private String plnr;
        private String photo;
        private String syCreateusername;
        private String syCreateuserid;
        /**
         * The time is kept as text, so comparing or ordering it requires parsing by the caller.
         */
        private String syCreatetime;

        public String getXxappPxplId() {
            return xxappPxplId;
        }

        public void setXxappPxplId(String xxappPxplId) {
            this.xxappPxplId = xxappPxplId;
        }

        public String getPxid() {
            return pxid;
        }

        public void setPxid(String pxid) {
            this.pxid = pxid;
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
