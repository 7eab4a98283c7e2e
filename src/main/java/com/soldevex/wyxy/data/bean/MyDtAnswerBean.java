/*
 * Holds an int code, a String msg and one DataBean that nests two levels of lists: DataBean keeps
 * a list of XtinfoBean, and each XtinfoBean keeps a list of XtxxBean. Every type only stores and
 * returns its fields. Walking the structure means getData, then getXtinfo, then getXtxx, with a
 * null check at each level because none of the list fields is initialised. Lists are returned as
 * the same references that were set, so changes made through a getter alter the stored structure.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class MyDtAnswerBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, which makes getData().getXtinfo() throw NullPointerException
     * on a fresh instance.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        private String dtglDtlxId;

        public String getDtglDtlxId() {
            return dtglDtlxId;
        }

        public void setDtglDtlxId(String dtglDtlxId) {
            this.dtglDtlxId = dtglDtlxId;
        }

        /**
         * These accessors appear before the fields they use, which are declared further down. Java
         * lets a method refer to a field declared later in the class, so this order has no effect
         * on behaviour.
         */
        public int getDtlxLx() {
            return dtlxLx;
        }

        public void setDtlxLx(int dtlxLx) {
            this.dtlxLx = dtlxLx;
        }

        public String getDtlxMc() {
            return dtlxMc;
        }

        public void setDtlxMc(String dtlxMc) {
            this.dtlxMc = dtlxMc;
        }

        public String getDtlxSm() {
            return dtlxSm;
        }

        public void setDtlxSm(String dtlxSm) {
            this.dtlxSm = dtlxSm;
        }

        public int getDtlxTs() {
            return dtlxTs;
        }

        public void setDtlxTs(int dtlxTs) {
            this.dtlxTs = dtlxTs;
        }

        public String getXtbs() {
            return xtbs;
        }

        public void setXtbs(String xtbs) {
            this.xtbs = xtbs;
        }

        public List<XtinfoBean> getXtinfo() {
            return xtinfo;
        }

        public void setXtinfo(List<XtinfoBean> xtinfo) {
            this.xtinfo = xtinfo;
        }

        /**
         * dtlxLx and dtlxTs are ints defaulting to 0; xtbs is a String stored exactly as given,
         * with no parsing.
         */
        private int dtlxLx;
        private String dtlxMc;
        private String dtlxSm;
        private int dtlxTs;
        private String xtbs;
        /**
         * Null until setXtinfo is called. An empty list and a null list are different states that
         * callers must each handle.
         */
        private List<XtinfoBean> xtinfo;

        public static class XtinfoBean {
            private String ksglXtglId;
            private String xtglTg;
            private String xtglTxglCode;
            /**
             * A primitive int, so it reads as 0 when never set.
             */
            private int xtglXtfs;
            private String xtglXttwjx;
            /**
             * Each XtinfoBean holds whatever list reference it was given. Setting the same list on
             * two XtinfoBean objects makes them share entries.
             */
            private List<XtxxBean> xtxx;

            public String getKsglXtglId() {
                return ksglXtglId;
            }

            public void setKsglXtglId(String ksglXtglId) {
                this.ksglXtglId = ksglXtglId;
            }

            public String getXtglTg() {
                return xtglTg;
            }

            public void setXtglTg(String xtglTg) {
                this.xtglTg = xtglTg;
            }

            public String getXtglTxglCode() {
                return xtglTxglCode;
            }

            public void setXtglTxglCode(String xtglTxglCode) {
                this.xtglTxglCode = xtglTxglCode;
            }

            public int getXtglXtfs() {
                return xtglXtfs;
            }

            public void setXtglXtfs(int xtglXtfs) {
                this.xtglXtfs = xtglXtfs;
            }

            public String getXtglXttwjx() {
                return xtglXttwjx;
            }

            public void setXtglXttwjx(String xtglXttwjx) {
                this.xtglXttwjx = xtglXttwjx;
            }

            public List<XtxxBean> getXtxx() {
                return xtxx;
            }

            public void setXtxx(List<XtxxBean> xtxx) {
                this.xtxx = xtxx;
            }

            public static class XtxxBean {
                private String xtxxXtid;
                /**
                 * checked and xtxxzqda are independent primitive booleans, both false by default.
                 * Nothing here compares or syncs them, so any check of one against the other
                 * happens in callers.
                 */
                private boolean checked;
                private String xtxxXtnr;
                private String xtxxid;
                private boolean xtxxzqda;

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public String getXtxxXtid() {
                    return xtxxXtid;
                }

                public void setXtxxXtid(String xtxxXtid) {
                    this.xtxxXtid = xtxxXtid;
                }

                public String getXtxxXtnr() {
                    return xtxxXtnr;
                }

                public void setXtxxXtnr(String xtxxXtnr) {
                    this.xtxxXtnr = xtxxXtnr;
                }

                public String getXtxxid() {
                    return xtxxid;
                }

                public void setXtxxid(String xtxxid) {
                    this.xtxxid = xtxxid;
                }

                public boolean isXtxxzqda() {
                    return xtxxzqda;
                }

                public void setXtxxzqda(boolean xtxxzqda) {
                    this.xtxxzqda = xtxxzqda;
                }
            }
        }
    }
}
