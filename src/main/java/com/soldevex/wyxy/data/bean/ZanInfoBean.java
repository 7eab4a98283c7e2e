/*
 * Holds a response with code, msg and a DataBean of two booleans, favourit and zan, and two
 * counts, favouritNum and zanNum.
 */
package com.soldevex.wyxy.data.bean;

public class ZanInfoBean {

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
         * The flags and the counts are independent fields. For example, zan true with zanNum 0 is
         * stored as given, since nothing keeps the two consistent.
         */
        private boolean favourit;
        private boolean zan;
        private int favouritNum;
        private int zanNum;

        /**
         * The boolean fields use is getters, isFavourit and isZan, and they read false when never
         * set.
         */
        public boolean isFavourit() {
            return favourit;
        }

        public void setFavourit(boolean favourit) {
            this.favourit = favourit;
        }

        public boolean isZan() {
            return zan;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }

        public int getFavouritNum() {
            return favouritNum;
        }

        public void setFavouritNum(int favouritNum) {
            this.favouritNum = favouritNum;
        }

        public int getZanNum() {
            return zanNum;
        }

        public void setZanNum(int zanNum) {
            this.zanNum = zanNum;
        }
    }
}
