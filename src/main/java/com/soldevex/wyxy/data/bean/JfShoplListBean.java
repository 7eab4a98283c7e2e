/*
 * Holds an int code, a message string and a DataBean wrapping a list of RecordsBean entries, each
 * with three strings and one int. The accessors store and return values unchanged, so any checking
 * is left to the code that reads them.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class JfShoplListBean {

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
         * Returns the list reference as stored, so callers share it with the bean, and it returns
         * null until setRecords is called.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String spglSptp;
            private String spglSpmc;
            /**
             * An unset value reads as 0 because it is a primitive int, not a nullable Integer.
             */
            private int spglSxflb;
            /**
             * Stays null until setJfscSpglId is called; nothing here checks that it is unique or
             * well formed.
             */
            private String jfscSpglId;

            public String getSpglSptp() {
                return spglSptp;
            }

            public void setSpglSptp(String spglSptp) {
                this.spglSptp = spglSptp;
            }

            public String getSpglSpmc() {
                return spglSpmc;
            }

            public void setSpglSpmc(String spglSpmc) {
                this.spglSpmc = spglSpmc;
            }

            public int getSpglSxflb() {
                return spglSxflb;
            }

            public void setSpglSxflb(int spglSxflb) {
                this.spglSxflb = spglSxflb;
            }

            public String getJfscSpglId() {
                return jfscSpglId;
            }

            public void setJfscSpglId(String jfscSpglId) {
                this.jfscSpglId = jfscSpglId;
            }
        }
    }
}
