/*
 * Holds an int code, a message string and a DataBean with an int total and a list of RecordsBean
 * entries. Each entry mixes strings, primitive ints and one nullable Integer. The accessors pass
 * values through unchanged, so relations between the counts are not enforced.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class LearnPlanBean {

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
         * Kept apart from records and never derived from the list's size.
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

            private String xxjhJhmc;
            private String xxjhMs;
            private String xxjhJhfm;
            /**
             * This int and ywcNum default to 0 and are set independently, so ywcNum 6 with num 4
             * is stored as given.
             */
            private int num;
            /**
             * Declared as Integer rather than int, so unlike the other counts here it can be null,
             * which keeps an absent value distinct from 0.
             */
            private Integer total;
            private int ywcNum;
            private int xxjf;
            /**
             * Stays null until setXxglXxjhId is called.
             */
            private String xxglXxjhId;

            public String getXxjhJhmc() {
                return xxjhJhmc;
            }

            public void setXxjhJhmc(String xxjhJhmc) {
                this.xxjhJhmc = xxjhJhmc;
            }

            public String getXxjhMs() {
                return xxjhMs;
            }

            public void setXxjhMs(String xxjhMs) {
                this.xxjhMs = xxjhMs;
            }

            public String getXxjhJhfm() {
                return xxjhJhfm;
            }

            public void setXxjhJhfm(String xxjhJhfm) {
                this.xxjhJhfm = xxjhJhfm;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            /**
             * Can return null; assigning the result to an int unboxes it and throws
             * NullPointerException in that case.
             */
            public Integer getTotal() {
                return total;
            }

            public void setTotal(Integer total) {
                this.total = total;
            }

            public int getYwcNum() {
                return ywcNum;
            }

            public void setYwcNum(int ywcNum) {
                this.ywcNum = ywcNum;
            }

            public int getXxjf() {
                return xxjf;
            }

            public void setXxjf(int xxjf) {
                this.xxjf = xxjf;
            }

            public String getXxglXxjhId() {
                return xxglXxjhId;
            }

            public void setXxglXxjhId(String xxglXxjhId) {
                this.xxglXxjhId = xxglXxjhId;
            }
        }
    }
}
