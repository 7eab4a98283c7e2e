/*
 * Holds an int code, a message string and a DataBean with a list of RecordsBean entries. Each
 * entry holds six strings, an int and a nullable Boolean. The accessors store and return values as
 * they are, without checks.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class MsgNoticeBean {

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
         * Returns the same list object the bean holds, so callers share it; it is null until
         * setRecords.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String title;
            private String dateStr;
            private String fdetail;
            /**
             * A boxed Boolean, so it has three states: true, false and null when unset.
             */
            private Boolean alreadyRead;
            /**
             * Defaults to 0 as a primitive int.
             */
            private int type;
            /**
             * This string and the two id strings after it are independent and each null until set.
             */
            private String fid;
            private String id;
            private String lid;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDateStr() {
                return dateStr;
            }

            public void setDateStr(String dateStr) {
                this.dateStr = dateStr;
            }

            public String getFdetail() {
                return fdetail;
            }

            public void setFdetail(String fdetail) {
                this.fdetail = fdetail;
            }

            /**
             * May return null; using the result directly in a condition unboxes it and throws
             * NullPointerException when it is null.
             */
            public Boolean getAlreadyRead() {
                return alreadyRead;
            }

            public void setAlreadyRead(Boolean alreadyRead) {
                this.alreadyRead = alreadyRead;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLid() {
                return lid;
            }

            public void setLid(String lid) {
                this.lid = lid;
            }
        }
    }
}
