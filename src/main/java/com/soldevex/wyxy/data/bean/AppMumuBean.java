/*
 * Holds an int code, a msg string and a list of entries, each pairing an int findex with a boolean
 * showFlag, behind getters and setters only.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class AppMumuBean {

    private int code;
    private String msg;
    /**
     * Refers to the nested DataBean, not the package-level one. Null until set.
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

        private int findex;
        /**
         * False until setShowFlag is called. Its getter uses the boolean-style name isShowFlag.
         */
        private boolean showFlag;

        public int getFindex() {
            return findex;
        }

        public void setFindex(int findex) {
            this.findex = findex;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
