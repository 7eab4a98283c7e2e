/*
 * Holds a response of code, msg and a DataBean wrapper whose only content is a list of RecordsBean
 * rows. Each row pairs a courseName with score, passScore, integral and rank ints. Reaching a row
 * takes two hops, getData then getRecords, and either hop returns null until its setter has run,
 * so callers must check both. The classes only store and return values; none compares score with
 * passScore or computes rank.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class MyReportBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; a fresh MyReportBean also has code 0 and msg null.
     */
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
         * The list is stored and returned as the same reference, so an empty list and a null list
         * stay distinct.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Nested one level deeper than DataBean, so its full name is
         * MyReportBean.DataBean.RecordsBean.
         */
        public static class RecordsBean {

            private String courseName;
            private int score;
            private int passScore;
            private int integral;
            private int rank;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getPassScore() {
                return passScore;
            }

            public void setPassScore(int passScore) {
                this.passScore = passScore;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }
    }
}
