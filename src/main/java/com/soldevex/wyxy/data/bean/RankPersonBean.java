/*
 * Holds a response whose data is one DataBean, not a list, with rankIndex, name, score and photo
 * for a single entry. No List is imported, since nothing here is a collection. All members are
 * stored as set, so a rankIndex of 0 can also mean it was never set.
 */
package com.soldevex.wyxy.data.bean;

public class RankPersonBean {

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
         * Stored as received; nothing here derives it from score.
         */
        private int rankIndex;
        private String name;
        private int score;
        private String photo;

        public int getRankIndex() {
            return rankIndex;
        }

        public void setRankIndex(int rankIndex) {
            this.rankIndex = rankIndex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
