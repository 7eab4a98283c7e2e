/*
 * Holds an int code, a msg string and a list of entries. Each entry has the strings ksxxIndex,
 * xtglTg and xtglXttwjx, an int sfzq, a list of strings yhxx, and a list xxList of items. Each
 * item pairs an int flag with a content string.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class DtjxBean {

    private int code;
    private String msg;
    /**
     * The nested DataBean below, not the package-level class. Null until set.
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

        /**
         * Stored as a String, so any ordering on it is textual: "10" sorts before "9".
         */
        private String ksxxIndex;
        private String xtglTg;
        private int sfzq;
        /**
         * Plain strings, with no link to xxList within this class.
         */
        private List<String> yhxx;
        private String xtglXttwjx;
        private List<XxListBean> xxList;

        public String getKsxxIndex() {
            return ksxxIndex;
        }

        public void setKsxxIndex(String ksxxIndex) {
            this.ksxxIndex = ksxxIndex;
        }

        public String getXtglTg() {
            return xtglTg;
        }

        public void setXtglTg(String xtglTg) {
            this.xtglTg = xtglTg;
        }

        public int getSfzq() {
            return sfzq;
        }

        public void setSfzq(int sfzq) {
            this.sfzq = sfzq;
        }

        public List<String> getYhxx() {
            return yhxx;
        }

        public void setYhxx(List<String> yhxx) {
            this.yhxx = yhxx;
        }

        public String getXtglXttwjx() {
            return xtglXttwjx;
        }

        public void setXtglXttwjx(String xtglXttwjx) {
            this.xtglXttwjx = xtglXttwjx;
        }

        public List<XxListBean> getXxList() {
            return xxList;
        }

        public void setXxList(List<XxListBean> xxList) {
            this.xxList = xxList;
        }

        /**
         * One item of xxList. flag is an int and reads 0 when never set.
         */
        public static class XxListBean {

            private int flag;
            private String content;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
