/*
 * Holds a response with code, msg and a nested DataBean that carries two strings, path and title,
 * each stored exactly as it was set.
 */
package com.soldevex.wyxy.data.bean;

public class VedioBean {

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
         * path and title are independent of each other and both are null until set. Nothing here
         * checks that path is non-empty or well formed.
         */
        private String path;
        private String title;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
