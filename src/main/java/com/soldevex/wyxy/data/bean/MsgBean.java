/*
 * Holds an int code, a message string and a DataBean whose list holds RecordsBean entries of four
 * strings. Nothing is checked or converted, so every field keeps whatever was last set, including
 * null.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class MsgBean {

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
         * Returns the stored list itself, so edits through it change the bean; it is null until
         * setRecords.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            /**
             * Stays null until set, and no code here checks that it is unique.
             */
            private String xxgggId;
            private String xxgggBt;
            private String syCreateusername;
            /**
             * Kept as text; this class never parses it into a date type.
             */
            private String syCreatetime;

            public String getXxgggId() {
                return xxgggId;
            }

            public void setXxgggId(String xxgggId) {
                this.xxgggId = xxgggId;
            }

            public String getXxgggBt() {
                return xxgggBt;
            }

            public void setXxgggBt(String xxgggBt) {
                this.xxgggBt = xxgggBt;
            }

            public String getSyCreateusername() {
                return syCreateusername;
            }

            public void setSyCreateusername(String syCreateusername) {
                this.syCreateusername = syCreateusername;
            }

            public String getSyCreatetime() {
                return syCreatetime;
            }

            public void setSyCreatetime(String syCreatetime) {
                this.syCreatetime = syCreatetime;
            }
        }
    }
}
