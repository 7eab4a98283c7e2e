/*
 * Holds an int code, a message string and a DataBean with a list of RecordsBean entries, each made
 * up of four strings. No accessor validates or transforms anything, so each field keeps whatever
 * was last set, including null.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class KcfbBean {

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
         * Gives back the stored list, not a copy, so a caller that adds or removes entries changes
         * this bean's contents.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * This id and the three strings after it all default to null, so readers must allow
             * for any of them being absent.
             */
            private String xxglKcglId;
            private String kcglKcmc;
            private String kcglKcjj;
            private String kcglKcfm;

            public String getXxglKcglId() {
                return xxglKcglId;
            }

            public void setXxglKcglId(String xxglKcglId) {
                this.xxglKcglId = xxglKcglId;
            }

            public String getKcglKcmc() {
                return kcglKcmc;
            }

            public void setKcglKcmc(String kcglKcmc) {
                this.kcglKcmc = kcglKcmc;
            }

            public String getKcglKcjj() {
                return kcglKcjj;
            }

            public void setKcglKcjj(String kcglKcjj) {
                this.kcglKcjj = kcglKcjj;
            }

            public String getKcglKcfm() {
                return kcglKcfm;
            }

            public void setKcglKcfm(String kcglKcfm) {
                this.kcglKcfm = kcglKcfm;
            }
        }
    }
}
