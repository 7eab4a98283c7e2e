/*
 * Holds a response whose DataBean pairs an int total with a list of RecordsBean rows. Each row
 * holds keyWord, keyWordStyle, xxjhJhfm, jskhMc, jskhMs and xxglJskhId strings plus jskhKjsl and
 * wysl ints. Rows are reached through getData then getRecords, and each returns null until set.
 * Every member is a stored field, and no method computes or checks anything.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class PromotionBean {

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
         * Kept separately from records, so nothing forces total to equal the list size. For
         * example, total can be 40 while records holds 10 rows, so callers must choose which count
         * they rely on.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String keyWord;
            /**
             * Stored beside keyWord as its own string; the class applies nothing from it to
             * keyWord.
             */
            private String keyWordStyle;
            private String xxjhJhfm;
            private String jskhMc;
            private String jskhMs;
            /**
             * Both int fields default to 0 when never set, which reads the same as a real value of
             * 0.
             */
            private int jskhKjsl;
            private int wysl;
            private String xxglJskhId;

            public String getKeyWord() {
                return keyWord;
            }

            public void setKeyWord(String keyWord) {
                this.keyWord = keyWord;
            }

            public String getKeyWordStyle() {
                return keyWordStyle;
            }

            public void setKeyWordStyle(String keyWordStyle) {
                this.keyWordStyle = keyWordStyle;
            }

            public String getXxjhJhfm() {
                return xxjhJhfm;
            }

            public void setXxjhJhfm(String xxjhJhfm) {
                this.xxjhJhfm = xxjhJhfm;
            }

            public String getJskhMc() {
                return jskhMc;
            }

            public void setJskhMc(String jskhMc) {
                this.jskhMc = jskhMc;
            }

            public String getJskhMs() {
                return jskhMs;
            }

            public void setJskhMs(String jskhMs) {
                this.jskhMs = jskhMs;
            }

            public int getJskhKjsl() {
                return jskhKjsl;
            }

            public void setJskhKjsl(int jskhKjsl) {
                this.jskhKjsl = jskhKjsl;
            }

            public int getWysl() {
                return wysl;
            }

            public void setWysl(int wysl) {
                this.wysl = wysl;
            }

            public String getXxglJskhId() {
                return xxglJskhId;
            }

            public void setXxglJskhId(String xxglJskhId) {
                this.xxglJskhId = xxglJskhId;
            }
        }
    }
}
