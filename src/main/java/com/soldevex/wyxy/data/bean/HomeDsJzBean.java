/*
 * Holds a response with a message, a code and a DataEntity page. The page holds page numbers and
 * counts plus a list of RecordsEntity items, each made of strings, ints and booleans. DataEntity
 * and RecordsEntity are inner classes, not static, so each instance is tied to an instance of the
 * class that encloses it. The accessors only store and return values; nothing checks that current,
 * pages, size and total agree.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

/**
 * Paged response wrapper.
 */
public class HomeDsJzBean {
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * These fields are declared after the accessors; Java allows that, and the placement has no
     * effect on behaviour.
     */
    private String msg;
    private int code;
    private DataEntity data;

    /**
     * Non-static inner class: creating one needs an existing HomeDsJzBean, written as outer.new
     * DataEntity(), and each instance keeps a hidden reference to that outer object.
     */
    public class DataEntity {
        private int current;

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setRecords(List<RecordsEntity> records) {
            this.records = records;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public int getCurrent() {
            return current;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public int getSize() {
            return size;
        }

        public List<RecordsEntity> getRecords() {
            return records;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        /**
         * total, pages, size and current are separate ints, each set on its own. Nothing here
         * derives pages from total and size: for total 25 and size 10, pages is 3 only if it was
         * set to 3.
         */
        private int total;
        private int pages;
        private int size;
        /**
         * Null until setRecords is called; getRecords returns the stored list itself.
         */
        private List<RecordsEntity> records;
        private boolean searchCount;

        /**
         * Also a non-static inner class, nested in DataEntity. Creating one needs a DataEntity
         * instance, which in turn needs a HomeDsJzBean.
         */
        public class RecordsEntity {
            public void setKeyWord(String keyWord) {
                this.keyWord = keyWord;
            }

            public void setKeyWordStyle(String keyWordStyle) {
                this.keyWordStyle = keyWordStyle;
            }

            public String getKeyWord() {
                return keyWord;
            }

            public String getKeyWordStyle() {
                return keyWordStyle;
            }

            public void setPdnrZd(boolean pdnrZd) {
                this.pdnrZd = pdnrZd;
            }

            public void setPdglPdnrId(String pdglPdnrId) {
                this.pdglPdnrId = pdglPdnrId;
            }

            public void setFm(String fm) {
                this.fm = fm;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setSyCreateusername(String syCreateusername) {
                this.syCreateusername = syCreateusername;
            }

            public void setPdnrBt(String pdnrBt) {
                this.pdnrBt = pdnrBt;
            }

            public void setTpwz(int tpwz) {
                this.tpwz = tpwz;
            }

            public void setPdnrTj(boolean pdnrTj) {
                this.pdnrTj = pdnrTj;
            }

            public void setStoreDate(String storeDate) {
                this.storeDate = storeDate;
            }

            public void setSyCreatetime(String syCreatetime) {
                this.syCreatetime = syCreatetime;
            }

            public boolean isPdnrZd() {
                return pdnrZd;
            }

            public String getPdglPdnrId() {
                return pdglPdnrId;
            }

            public String getFm() {
                return fm;
            }

            public int getNum() {
                return num;
            }

            public String getSyCreateusername() {
                return syCreateusername;
            }

            public String getPdnrBt() {
                return pdnrBt;
            }

            public int getTpwz() {
                return tpwz;
            }

            public boolean isPdnrTj() {
                return pdnrTj;
            }

            public String getStoreDate() {
                return storeDate;
            }

            public String getSyCreatetime() {
                return syCreatetime;
            }

            /**
             * keyWord and keyWordStyle are stored as given; this class neither applies one to the
             * other nor checks either.
             */
            private String keyWord;
            private String keyWordStyle;
            /**
             * The booleans pdnrZd and pdnrTj default to false, and the ints num and tpwz default
             * to 0 when unset.
             */
            private boolean pdnrZd;
            private String pdglPdnrId;
            private String fm;
            private int num;
            private String syCreateusername;
            private String pdnrBt;
            private int tpwz;
            private boolean pdnrTj;
            /**
             * storeDate and syCreatetime are plain strings. Nothing here parses them, so any
             * comparison of them is a text comparison.
             */
            private String storeDate;
            private String syCreatetime;
        }
    }
}
