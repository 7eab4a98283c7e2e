/*
 * Holds a response with an int code and a nested DataBean whose only field is the fullPath string.
 * getCode returns 0 and getData returns null until their setters run.
 */
package com.soldevex.wyxy.data.bean;

public class UpPicBean {

    private int code;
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

    public static class DataBean {

        private String fullPath;

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }
    }
}
