/*
 * Holds a response with code, msg and a nested DataBean of user fields. Those fields are the ints
 * score, level and welfare, the boolean leader, and the strings userid, photo, username, orgCode
 * and appQrCode. Setters store values unchanged, with no range or format check.
 */
package com.soldevex.wyxy.data.bean;

public class UserInfoBean {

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
         * score, level and welfare default to 0, and leader defaults to false, when they are never
         * set. An unset value therefore cannot be told apart from a real zero or false.
         */
        private int score;
        /**
         * userid, photo, username, orgCode and appQrCode are null until set, so callers that
         * dereference them need a null check.
         */
        private String userid;
        private String photo;
        private boolean leader;
        private String username;
        private int level;
        private String orgCode;
        private String appQrCode;
        private int welfare;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * The getter for the primitive boolean uses the is prefix, isLeader, which follows the
         * JavaBeans convention for boolean properties.
         */
        public boolean isLeader() {
            return leader;
        }

        public void setLeader(boolean leader) {
            this.leader = leader;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getAppQrCode() {
            return appQrCode;
        }

        public void setAppQrCode(String appQrCode) {
            this.appQrCode = appQrCode;
        }

        public int getWelfare() {
            return welfare;
        }

        public void setWelfare(int welfare) {
            this.welfare = welfare;
        }
    }
}
