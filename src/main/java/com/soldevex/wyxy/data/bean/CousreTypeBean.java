/*
 * Holds an int code, a msg string and a data object that wraps a list of records. Each record has
 * three strings: kcflFlmc, xxglkcflId and kcflTb. There is no logic beyond getters and setters.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class CousreTypeBean {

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
         * Null until setRecords is called, so iterate only after a null check.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String kcflFlmc;
            private String xxglkcflId;
            private String kcflTb;

            public String getKcflFlmc() {
                return kcflFlmc;
            }

            public void setKcflFlmc(String kcflFlmc) {
                this.kcflFlmc = kcflFlmc;
            }

            public String getXxglkcflId() {
                return xxglkcflId;
            }

            public void setXxglkcflId(String xxglkcflId) {
                this.xxglkcflId = xxglkcflId;
            }

            public String getKcflTb() {
                return kcflTb;
            }

            public void setKcflTb(String kcflTb) {
                this.kcflTb = kcflTb;
            }
        }
    }
}
