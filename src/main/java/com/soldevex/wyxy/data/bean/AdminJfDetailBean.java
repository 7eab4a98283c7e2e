/*
 * Holds an int code, a msg string and a list of entries. Each entry has a scoreDate string, an int
 * scoreNum and a name, behind plain getters and setters with no checks.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class AdminJfDetailBean {

    private int code;
    private String msg;
    /**
     * DataBean here means the nested class below, which shadows the package-level DataBean. The
     * list is null until setData is called.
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

    /**
     * One entry of the list. scoreDate is kept as a String and not parsed.
     */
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
