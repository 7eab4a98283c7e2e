/*
 * Holds a three-level response. data holds a list of RecordsBean, each record has a dateTime
 * string and a list of MonthBean entries, and each MonthBean has weekTip, the boolean weekYN and
 * dtlbid. Lists are stored by reference, so a change to a list after setRecords or setMonth shows
 * through the getters.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class WeekBean {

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
         * records is null until setRecords is called, so a missing list and an empty list are
         * different states that callers must check separately.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String dateTime;
            /**
             * Entries in month keep the order of the list passed to setMonth. No sorting,
             * filtering or lookup by dateTime happens here.
             */
            private List<MonthBean> month;

            public String getDateTime() {
                return dateTime;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public List<MonthBean> getMonth() {
                return month;
            }

            public void setMonth(List<MonthBean> month) {
                this.month = month;
            }

            public static class MonthBean {

                private String weekTip;
                private boolean weekYN;
                private String dtlbid;

                public String getWeekTip() {
                    return weekTip;
                }

                public void setWeekTip(String weekTip) {
                    this.weekTip = weekTip;
                }

                /**
                 * weekYN reads false when it is never set.
                 */
                public boolean isWeekYN() {
                    return weekYN;
                }

                public void setWeekYN(boolean weekYN) {
                    this.weekYN = weekYN;
                }

                public String getDtlbid() {
                    return dtlbid;
                }

                public void setDtlbid(String dtlbid) {
                    this.dtlbid = dtlbid;
                }
            }
        }
    }
}
