/*
 * Holds a response whose DataBean describes one entry with strings, a boolean and a list of
 * CourceListBean items, and each course holds a SjglBean and a list of KjListBean items. All
 * nested classes are static, and none implements Serializable. Completion flags at the entry,
 * course and KjListBean levels are set separately, and no method derives one from another. Only
 * courceList starts as an empty list; every other reference field, kjList included, is null until
 * its setter runs.
 */
package com.soldevex.wyxy.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * code and msg default to 0 and null, and data is null until setData runs, so callers can reach
 * courceList only after checking getData.
 */
public class JsKhDetailBean {

    private int code;
    private DataBean data;
    private String msg;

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

        /**
         * All the string fields here are stored exactly as set; nothing in this class parses,
         * trims or checks them.
         */
        private String jskhJssj;
        private String jskhMc;
        private String jskhMs;
        /**
         * Defaults to false; nothing here sets it from the ywc flags of the courses in courceList.
         */
        private boolean jskhSfwc;
        private String jskhYxq;
        private String tgtj;
        private String wcsj;
        private String xxappJskhId;
        private String xxglJskhId;
        /**
         * Starts as an empty ArrayList, so getCourceList returns a usable empty list until
         * setCourceList replaces it. Passing null to setCourceList makes the getter return null.
         */
        private List<CourceListBean> courceList = new ArrayList<>();

        public String getJskhJssj() {
            return jskhJssj;
        }

        public void setJskhJssj(String jskhJssj) {
            this.jskhJssj = jskhJssj;
        }

        public String getJskhMc() {
            return jskhMc;
        }

        public void setJskhMc(String jskhMc) {
            this.jskhMc = jskhMc;
        }

        public String getJskhMs() {
            return jskhMs;
        }

        public void setJskhMs(String jskhMs) {
            this.jskhMs = jskhMs;
        }

        public boolean isJskhSfwc() {
            return jskhSfwc;
        }

        public void setJskhSfwc(boolean jskhSfwc) {
            this.jskhSfwc = jskhSfwc;
        }

        public String getJskhYxq() {
            return jskhYxq;
        }

        public void setJskhYxq(String jskhYxq) {
            this.jskhYxq = jskhYxq;
        }

        public String getTgtj() {
            return tgtj;
        }

        public void setTgtj(String tgtj) {
            this.tgtj = tgtj;
        }

        public String getWcsj() {
            return wcsj;
        }

        public void setWcsj(String wcsj) {
            this.wcsj = wcsj;
        }

        public String getXxappJskhId() {
            return xxappJskhId;
        }

        public void setXxappJskhId(String xxappJskhId) {
            this.xxappJskhId = xxappJskhId;
        }

        public String getXxglJskhId() {
            return xxglJskhId;
        }

        public void setXxglJskhId(String xxglJskhId) {
            this.xxglJskhId = xxglJskhId;
        }

        public List<CourceListBean> getCourceList() {
            return courceList;
        }

        /**
         * Replaces the reference rather than copying, unlike DtBean.setXtid, so later changes to
         * the caller's list show up here.
         */
        public void setCourceList(List<CourceListBean> courceList) {
            this.courceList = courceList;
        }

        /**
         * Course entry. kjList has no initial value, so getKjList returns null until setKjList is
         * called, unlike the empty default of courceList.
         */
        public static class CourceListBean {

            private String kcbxId;
            private String kcglId;
            private String kcmc;
            private SjglBean sjgl;
            /**
             * syOrderindex is only stored. The order of courceList is whatever order the entries
             * were added in, and nothing here sorts by this value.
             */
            private int syOrderindex;
            /**
             * Set on its own; it is not derived from the ywc flags of the kjList entries.
             */
            private boolean ywc;
            private List<KjListBean> kjList;

            public String getKcbxId() {
                return kcbxId;
            }

            public void setKcbxId(String kcbxId) {
                this.kcbxId = kcbxId;
            }

            public String getKcglId() {
                return kcglId;
            }

            public void setKcglId(String kcglId) {
                this.kcglId = kcglId;
            }

            public String getKcmc() {
                return kcmc;
            }

            public void setKcmc(String kcmc) {
                this.kcmc = kcmc;
            }

            public SjglBean getSjgl() {
                return sjgl;
            }

            public void setSjgl(SjglBean sjgl) {
                this.sjgl = sjgl;
            }

            public int getSyOrderindex() {
                return syOrderindex;
            }

            public void setSyOrderindex(int syOrderindex) {
                this.syOrderindex = syOrderindex;
            }

            public boolean isYwc() {
                return ywc;
            }

            public void setYwc(boolean ywc) {
                this.ywc = ywc;
            }

            public List<KjListBean> getKjList() {
                return kjList;
            }

            public void setKjList(List<KjListBean> kjList) {
                this.kjList = kjList;
            }

            /**
             * Holds two date strings, a name, an id and two ints. It has no link back to the
             * course that holds it, so one instance can be shared by several courses if it is set
             * that way.
             */
            public static class SjglBean {

                /**
                 * endDate and startDate are strings, and nothing checks that startDate comes
                 * before endDate.
                 */
                private String endDate;
                private String kcglSjmc;
                private String ksglSjglId;
                /**
                 * sjglKszt and sjglYkrs default to 0 when unset.
                 */
                private int sjglKszt;
                private int sjglYkrs;
                private String startDate;

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public String getKcglSjmc() {
                    return kcglSjmc;
                }

                public void setKcglSjmc(String kcglSjmc) {
                    this.kcglSjmc = kcglSjmc;
                }

                public String getKsglSjglId() {
                    return ksglSjglId;
                }

                public void setKsglSjglId(String ksglSjglId) {
                    this.ksglSjglId = ksglSjglId;
                }

                public int getSjglKszt() {
                    return sjglKszt;
                }

                public void setSjglKszt(int sjglKszt) {
                    this.sjglKszt = sjglKszt;
                }

                public int getSjglYkrs() {
                    return sjglYkrs;
                }

                public void setSjglYkrs(int sjglYkrs) {
                    this.sjglYkrs = sjglYkrs;
                }

                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDate = startDate;
                }
            }

            /**
             * Element type of a course's kjList. Its own syOrderindex and ywc are separate from
             * the course fields with the same names.
             */
            public static class KjListBean {

                private String did;
                private String kjglId;
                private String kjglSckj;
                private String kjlbId;
                private String kjlxCode;
                private String kjlxName;
                private String kjmc;
                /**
                 * sn, syOrderindex, xxcs and yxrs are independent ints that default to 0. Nothing
                 * here keeps sn and syOrderindex in step or orders entries by either.
                 */
                private int sn;
                private int syOrderindex;
                private int xxcs;
                private boolean ywc;
                private int yxrs;

                public int getXxcs() {
                    return xxcs;
                }

                public void setXxcs(int xxcs) {
                    this.xxcs = xxcs;
                }

                public String getDid() {
                    return did;
                }

                public void setDid(String did) {
                    this.did = did;
                }

                public String getKjglId() {
                    return kjglId;
                }

                public void setKjglId(String kjglId) {
                    this.kjglId = kjglId;
                }

                public String getKjglSckj() {
                    return kjglSckj;
                }

                public void setKjglSckj(String kjglSckj) {
                    this.kjglSckj = kjglSckj;
                }

                public String getKjlbId() {
                    return kjlbId;
                }

                public void setKjlbId(String kjlbId) {
                    this.kjlbId = kjlbId;
                }

                public String getKjlxCode() {
                    return kjlxCode;
                }

                public void setKjlxCode(String kjlxCode) {
                    this.kjlxCode = kjlxCode;
                }

                public String getKjlxName() {
                    return kjlxName;
                }

                public void setKjlxName(String kjlxName) {
                    this.kjlxName = kjlxName;
                }

                public String getKjmc() {
                    return kjmc;
                }

                public void setKjmc(String kjmc) {
                    this.kjmc = kjmc;
                }

                public int getSn() {
                    return sn;
                }

                public void setSn(int sn) {
                    this.sn = sn;
                }

                public int getSyOrderindex() {
                    return syOrderindex;
                }

                public void setSyOrderindex(int syOrderindex) {
                    this.syOrderindex = syOrderindex;
                }

                public boolean isYwc() {
                    return ywc;
                }

                public void setYwc(boolean ywc) {
                    this.ywc = ywc;
                }

                public int getYxrs() {
                    return yxrs;
                }

                public void setYxrs(int yxrs) {
                    this.yxrs = yxrs;
                }
            }
        }
    }
}
