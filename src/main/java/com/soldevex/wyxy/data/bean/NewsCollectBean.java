/*
 * Holds a response whose DataBean lists RecordsBean rows of five strings: pdnrBt, storeDate,
 * syCreatetime, syCreateusername and pdglPdnrId. The path to a row is getData then getRecords, and
 * both return null on a fresh object. Every field is a String, so date-like values such as
 * storeDate and syCreatetime stay exactly as received. No parsing or ordering happens here.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class NewsCollectBean {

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
         * The same reference goes in and comes out, so rows keep whatever order the list was built
         * in.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String pdnrBt;
            /**
             * Kept beside syCreatetime as a separate string; the class never relates the two
             * values.
             */
            private String storeDate;
            private String syCreatetime;
            private String syCreateusername;
            private String pdglPdnrId;

            public String getPdnrBt() {
                return pdnrBt;
            }

            public void setPdnrBt(String pdnrBt) {
                this.pdnrBt = pdnrBt;
            }

            public String getStoreDate() {
                return storeDate;
            }

            public void setStoreDate(String storeDate) {
                this.storeDate = storeDate;
            }

            public String getSyCreatetime() {
                return syCreatetime;
            }

            public void setSyCreatetime(String syCreatetime) {
                this.syCreatetime = syCreatetime;
            }

            public String getSyCreateusername() {
                return syCreateusername;
            }

            public void setSyCreateusername(String syCreateusername) {
                this.syCreateusername = syCreateusername;
            }

            public String getPdglPdnrId() {
                return pdglPdnrId;
            }

            public void setPdglPdnrId(String pdglPdnrId) {
                this.pdglPdnrId = pdglPdnrId;
            }
        }
    }
}
