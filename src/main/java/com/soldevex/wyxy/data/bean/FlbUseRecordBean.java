/*
 * Holds an int code, a message string and a DataBean whose list holds RecordsBean entries, each
 * with a name string, an int and a time string. The accessors only read and write fields, with no
 * checks.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class FlbUseRecordBean {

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

        private List<RecordsBean> records;

        /**
         * Hands back the stored list itself, so changes made through the returned reference are
         * visible to every holder of this bean; it returns null before setRecords.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String flbmxSpmc;
            private int flbmxSxflb;
            /**
             * Kept as a raw string; nothing in this class parses it or checks its format.
             */
            private String syCreatetime;

            public String getFlbmxSpmc() {
                return flbmxSpmc;
            }

            public void setFlbmxSpmc(String flbmxSpmc) {
                this.flbmxSpmc = flbmxSpmc;
            }

            public int getFlbmxSxflb() {
                return flbmxSxflb;
            }

            public void setFlbmxSxflb(int flbmxSxflb) {
                this.flbmxSxflb = flbmxSxflb;
            }

            public String getSyCreatetime() {
                return syCreatetime;
            }

            public void setSyCreatetime(String syCreatetime) {
                this.syCreatetime = syCreatetime;
            }
        }
    }
}
