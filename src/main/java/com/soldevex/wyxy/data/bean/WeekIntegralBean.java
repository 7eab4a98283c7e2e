/*
 * Holds a response whose data is a list of DataBean rows rather than a single object. Each row has
 * a date string and the ints score, incrScore and decrScore.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class WeekIntegralBean {

    private int code;
    private String msg;
    /**
     * data is null until setData is called, and getData hands back the same list instance that was
     * set.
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
         * Nothing ties score to incrScore and decrScore. For example, score 10 with incrScore 5
         * and decrScore 2 is stored as given, and no sum is checked.
         */
        private int score;
        private String date;
        private int incrScore;
        private int decrScore;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIncrScore() {
            return incrScore;
        }

        public void setIncrScore(int incrScore) {
            this.incrScore = incrScore;
        }

        public int getDecrScore() {
            return decrScore;
        }

        public void setDecrScore(int decrScore) {
            this.decrScore = decrScore;
        }
    }
}
