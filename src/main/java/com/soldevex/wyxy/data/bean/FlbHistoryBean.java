/*
 * Holds a three-level tree of plain values: an outer object with an int code, a message string and
 * one DataBean, whose list holds RecordsBean entries of two ints and two strings. Nothing here
 * validates or converts data, since each getter returns its field as stored and each setter
 * overwrites it. Callers fill and read the tree from the top down.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class FlbHistoryBean {

    /**
     * Reads 0 until setCode runs, so an unset code cannot be told apart from a code explicitly set
     * to 0.
     */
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
         * Returns the same list object that was stored, not a copy, so edits a caller makes
         * through it change this bean; it is null until setRecords is called.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * Like the other int here, it defaults to 0, while the two strings default to null.
             */
            private int cost;
            private String syCreatetime;
            private int flbmxLx;
            private String flbmxSpmc;

            public int getCost() {
                return cost;
            }

            public void setCost(int cost) {
                this.cost = cost;
            }

            public String getSyCreatetime() {
                return syCreatetime;
            }

            public void setSyCreatetime(String syCreatetime) {
                this.syCreatetime = syCreatetime;
            }

            public int getFlbmxLx() {
                return flbmxLx;
            }

            public void setFlbmxLx(int flbmxLx) {
                this.flbmxLx = flbmxLx;
            }

            public String getFlbmxSpmc() {
                return flbmxSpmc;
            }

            public void setFlbmxSpmc(String flbmxSpmc) {
                this.flbmxSpmc = flbmxSpmc;
            }
        }
    }
}
