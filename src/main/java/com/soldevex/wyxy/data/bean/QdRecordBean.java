/*
 * Holds a response whose data is a list of DataEntity items, placed directly with no wrapper
 * object. Each item carries clockDate, faddr, path and name strings. getData returns the stored
 * list reference, which is null until setData runs. Nothing here parses clockDate or checks path;
 * all four are kept as given text.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class QdRecordBean {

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
     * Named DataEntity rather than DataBean, the suffix most sibling beans use, so code referring
     * to it must use this exact name.
     */
    public static class DataEntity {

        private String clockDate;
        private String faddr;
        private String path;
        private String name;

        public String getClockDate() {
            return clockDate;
        }

        public void setClockDate(String clockDate) {
            this.clockDate = clockDate;
        }

        public String getFaddr() {
            return faddr;
        }

        public void setFaddr(String faddr) {
            this.faddr = faddr;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
