/*
 * Holds an int code, a message string and a DataBean with two int totals and a list of
 * DayScoreListBean entries. Each entry carries three strings and three ints. The accessors only
 * store and return values, so no total is computed from the list.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class LeaderReportBean {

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
         * This field and totalScore are set independently; neither is summed from dayScoreList, so
         * they can disagree with the entries' scores.
         */
        private int todayScore;
        private int totalScore;
        private List<DayScoreListBean> dayScoreList;

        public int getTodayScore() {
            return todayScore;
        }

        public void setTodayScore(int todayScore) {
            this.todayScore = todayScore;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * Returns the stored list reference, so callers share it with the bean; it is null before
         * setDayScoreList.
         */
        public List<DayScoreListBean> getDayScoreList() {
            return dayScoreList;
        }

        public void setDayScoreList(List<DayScoreListBean> dayScoreList) {
            this.dayScoreList = dayScoreList;
        }

        public static class DayScoreListBean {

            private String name;
            private String rule;
            /**
             * A string kept apart from the int maxScore and never derived from it, so the two can
             * differ.
             */
            private String maxScoreDesc;
            /**
             * No clamp applies between score and maxScore, so a score of 7 with a maxScore of 5 is
             * stored as given.
             */
            private int score;
            private int maxScore;
            /**
             * Defaults to 0 when never set, since it is a primitive int.
             */
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            public String getMaxScoreDesc() {
                return maxScoreDesc;
            }

            public void setMaxScoreDesc(String maxScoreDesc) {
                this.maxScoreDesc = maxScoreDesc;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getMaxScore() {
                return maxScore;
            }

            public void setMaxScore(int maxScore) {
                this.maxScore = maxScore;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
