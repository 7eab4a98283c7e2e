/*
 * Holds an int code, a message string and a DataBean with a list of RecordsBean entries. Each
 * entry mixes strings, ints and one primitive boolean. The accessors simply pass values in and
 * out, so no relation between fields is enforced.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class MyCourseBean {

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
         * Returns the stored list reference rather than a copy, so edits through it reach the
         * bean; it is null before setRecords.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * This id and xxappRykcId are separate strings; nothing links or compares them.
             */
            private String xxglKcglId;
            /**
             * A primitive boolean, so it reads false when never set and cannot be null.
             */
            private boolean rykcBX;
            private String keyWord;
            private String keyWordStyle;
            private String kcglKcfm;
            private String kcglKcmc;
            private String kcglKcjj;
            /**
             * This int and rykcKjsl are set independently with no check between them, so 12 here
             * with 10 in rykcKjsl is kept as given.
             */
            private int rykcYxkj;
            private int rykcKjsl;
            /**
             * This string and endDate are stored as raw text; nothing parses them or checks their
             * order.
             */
            private String startDate;
            private String endDate;
            private String xxappRykcId;
            /**
             * Defaults to 0 like the other ints in this entry.
             */
            private int num;

            public String getXxglKcglId() {
                return xxglKcglId;
            }

            public void setXxglKcglId(String xxglKcglId) {
                this.xxglKcglId = xxglKcglId;
            }

            /**
             * Follows the is-prefix getter form used for primitive boolean properties, unlike the
             * get-prefix used elsewhere in this class.
             */
            public boolean isRykcBX() {
                return rykcBX;
            }

            public void setRykcBX(boolean rykcBX) {
                this.rykcBX = rykcBX;
            }

            public String getKeyWord() {
                return keyWord;
            }

            public void setKeyWord(String keyWord) {
                this.keyWord = keyWord;
            }

            public String getKeyWordStyle() {
                return keyWordStyle;
            }

            public void setKeyWordStyle(String keyWordStyle) {
                this.keyWordStyle = keyWordStyle;
            }

            public String getKcglKcfm() {
                return kcglKcfm;
            }

            public void setKcglKcfm(String kcglKcfm) {
                this.kcglKcfm = kcglKcfm;
            }

            public String getKcglKcmc() {
                return kcglKcmc;
            }

            public void setKcglKcmc(String kcglKcmc) {
                this.kcglKcmc = kcglKcmc;
            }

            public String getKcglKcjj() {
                return kcglKcjj;
            }

            public void setKcglKcjj(String kcglKcjj) {
                this.kcglKcjj = kcglKcjj;
            }

            public int getRykcYxkj() {
                return rykcYxkj;
            }

            public void setRykcYxkj(int rykcYxkj) {
                this.rykcYxkj = rykcYxkj;
            }

            public int getRykcKjsl() {
                return rykcKjsl;
            }

            public void setRykcKjsl(int rykcKjsl) {
                this.rykcKjsl = rykcKjsl;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getXxappRykcId() {
                return xxappRykcId;
            }

            public void setXxappRykcId(String xxappRykcId) {
                this.xxappRykcId = xxappRykcId;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
