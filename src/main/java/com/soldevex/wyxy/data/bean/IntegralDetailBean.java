/*
 * Declares no state of its own; all data sits in the nested DataBean, which holds a date string,
 * an int and a name string behind plain getters and setters.
 */
package com.soldevex.wyxy.data.bean;

public class IntegralDetailBean {

    public static class DataBean {

        private String scoreDate;
        private int scoreNum;
        private String name;

        public String getScoreDate() {
            return scoreDate;
        }

        public void setScoreDate(String scoreDate) {
            this.scoreDate = scoreDate;
        }

        public int getScoreNum() {
            return scoreNum;
        }

        public void setScoreNum(int scoreNum) {
            this.scoreNum = scoreNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
