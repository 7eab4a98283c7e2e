/*
 * Holds a response whose data is a list of DataEntity items, each with startTime, endTime,
 * stopTime, fid and qdmc strings. The three time values are plain strings, so the class does not
 * parse them or check that they run in order. Comparing them as text works only if all three share
 * one fixed format. getData hands back the stored list, which is null until set.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class QdTimeBean {

    private int code;
    private String msg;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A separate class from the DataEntity in QdRecordBean. The two share a simple name, so
     * imports or qualified names must say which one is meant.
     */
    public static class DataEntity {

        private String startTime;
        private String endTime;
        private String stopTime;
        private String fid;
        private String qdmc;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getQdmc() {
            return qdmc;
        }

        public void setQdmc(String qdmc) {
            this.qdmc = qdmc;
        }
    }
}
