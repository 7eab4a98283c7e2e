/*
 * Holds a response with code, msg and a single DataBean rather than a list. The DataBean carries
 * six ints (matureScore, welfareScore, weekIndex, deptIndex, groupIndex, level) and a levelName
 * string. Unlike most sibling beans, this file imports no List, since nothing in it is a
 * collection. Values are stored as set, and nothing keeps level and levelName in step.
 */
package com.soldevex.wyxy.data.bean;

public class PersonLearnReportBean {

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
         * Int fields default to 0, so an unset score and a real score of 0 read the same. This
         * class alone cannot tell them apart.
         */
        private int matureScore;
        private int welfareScore;
        private int weekIndex;
        private int deptIndex;
        private int groupIndex;
        private int level;
        /**
         * Set independently of level; changing one leaves the other unchanged.
         */
        private String levelName;

        public int getMatureScore() {
            return matureScore;
        }

        public void setMatureScore(int matureScore) {
            this.matureScore = matureScore;
        }

        public int getWelfareScore() {
            return welfareScore;
        }

        public void setWelfareScore(int welfareScore) {
            this.welfareScore = welfareScore;
        }

        public int getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(int weekIndex) {
            this.weekIndex = weekIndex;
        }

        public int getDeptIndex() {
            return deptIndex;
        }

        public void setDeptIndex(int deptIndex) {
            this.deptIndex = deptIndex;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }
}
