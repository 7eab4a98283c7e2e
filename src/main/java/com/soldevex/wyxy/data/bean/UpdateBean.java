/*
 * Holds a response made of an int code, a msg string and a nested DataBean with two strings,
 * androVer and androAddr. Each setter stores its value unchanged, and no field is checked or
 * derived.
 */
package com.soldevex.wyxy.data.bean;

public class UpdateBean {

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
         * Both strings stay null until they are set, and nothing here compares androVer with any
         * other value.
         */
        private String androVer;
        private String androAddr;

        public String getAndroVer() {
            return androVer;
        }

        public void setAndroVer(String androVer) {
            this.androVer = androVer;
        }

        public String getAndroAddr() {
            return androAddr;
        }

        public void setAndroAddr(String androAddr) {
            this.androAddr = androAddr;
        }
    }
}
