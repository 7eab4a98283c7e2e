/*
 * Holds an int code, a message string and a DataBean with an int total and a list of RecordsBean
 * entries. Each entry has seven strings and two ints behind plain accessors. No method derives one
 * field from another or checks that values agree.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class KnowlegeJbBean {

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
         * Stored apart from records, and nothing ties it to the list size; for example, a total of
         * 25 alongside a list of 10 entries is kept exactly as set.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, so edits through it affect this bean; it is null until
         * setRecords runs.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String keyWord;
            private String keyWordStyle;
            private String zsjsJsmc;
            private String zsjsJssm;
            private String zsjsFmdz;
            /**
             * Both this int and rightNum default to 0 and are set independently, with no check
             * between them, so rightNum 8 with num 5 is stored unchanged.
             */
            private int num;
            private int rightNum;
            /**
             * This string and the two id strings after it are separate fields with no link between
             * them, and each stays null until its setter is called.
             */
            private String xxappZsjsId;
            private String dtglZsjsId;
            private String sjId;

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

            public String getZsjsJsmc() {
                return zsjsJsmc;
            }

            public void setZsjsJsmc(String zsjsJsmc) {
                this.zsjsJsmc = zsjsJsmc;
            }

            public String getZsjsJssm() {
                return zsjsJssm;
            }

            public void setZsjsJssm(String zsjsJssm) {
                this.zsjsJssm = zsjsJssm;
            }

            public String getZsjsFmdz() {
                return zsjsFmdz;
            }

            public void setZsjsFmdz(String zsjsFmdz) {
                this.zsjsFmdz = zsjsFmdz;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getRightNum() {
                return rightNum;
            }

            public void setRightNum(int rightNum) {
                this.rightNum = rightNum;
            }

            public String getXxappZsjsId() {
                return xxappZsjsId;
            }

            public void setXxappZsjsId(String xxappZsjsId) {
                this.xxappZsjsId = xxappZsjsId;
            }

            public String getDtglZsjsId() {
                return dtglZsjsId;
            }

            public void setDtglZsjsId(String dtglZsjsId) {
                this.dtglZsjsId = dtglZsjsId;
            }

            public String getSjId() {
                return sjId;
            }

            public void setSjId(String sjId) {
                this.sjId = sjId;
            }
        }
    }
}
