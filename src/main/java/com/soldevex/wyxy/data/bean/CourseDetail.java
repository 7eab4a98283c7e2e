/*
 * Mutable holder for a response of code, msg and one nested DataBean. That DataBean holds course
 * fields, one SjglBean and a list of KjlbListBean entries. Every field is private and reached from
 * outside only through its getter and setter, which pass values through unchanged. Nothing is
 * derived or validated here, so any rule on codes, counts or date strings lives with the code that
 * fills or reads these objects.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class CourseDetail {

    /**
     * An int, so a code that was never set reads as 0 rather than null.
     */
    private int code;
    /**
     * Refers to the nested CourseDetail.DataBean declared below, not to
     * com.soldevex.wyxy.data.DataBean, which has different fields.
     */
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

    /**
     * Static nested, so it can be created without an enclosing CourseDetail. The class named
     * DataBean in com.soldevex.wyxy.data is unrelated and would need its fully qualified name
     * inside this file.
     */
    public static class DataBean {

        private String js;
        private String kcbxId;
        private boolean kcglGdsx;
        private String kcglJytjName;
        private String kcglKcfm;
        private String kcglKcjf;
        private String kcglKcjj;
        private String kcglKcmc;
        /**
         * rykcBX, rykcYxx and kcglGdsx are primitive booleans that read false when never set;
         * their getters use the is prefix.
         */
        private boolean rykcBX;
        private int rykcKjsl;
        /**
         * The only wrapper-typed field in this class, so it is null when never set, and assigning
         * getRykcSfwc() to an int in that case throws NullPointerException.
         */
        private Integer rykcSfwc;
        private int rykcYxkj;
        private boolean rykcYxx;
        /**
         * Null until setSjgl runs; calling a getter on the result of getSjgl() before then throws
         * NullPointerException.
         */
        private SjglBean sjgl;
        private String xxglKcglId;
        private int zanCount;
        /**
         * Has no initializer, so getKjlbList returns null until setKjlbList runs; after that it
         * returns the stored list itself, so edits through it change this bean.
         */
        private List<KjlbListBean> kjlbList;

        public String getJs() {
            return js;
        }

        /**
         * rykcYxkj and rykcKjsl are separate ints; nothing here keeps one at or below the other,
         * so a stored 7 and 5 are returned as 7 and 5.
         */
        public int getRykcYxkj() {
            return rykcYxkj;
        }

        public void setRykcYxkj(int rykcYxkj) {
            this.rykcYxkj = rykcYxkj;
        }

        public void setJs(String js) {
            this.js = js;
        }

        public String getKcbxId() {
            return kcbxId;
        }

        public void setKcbxId(String kcbxId) {
            this.kcbxId = kcbxId;
        }

        public boolean isKcglGdsx() {
            return kcglGdsx;
        }

        public void setKcglGdsx(boolean kcglGdsx) {
            this.kcglGdsx = kcglGdsx;
        }

        public String getKcglJytjName() {
            return kcglJytjName;
        }

        public void setKcglJytjName(String kcglJytjName) {
            this.kcglJytjName = kcglJytjName;
        }

        public String getKcglKcfm() {
            return kcglKcfm;
        }

        public void setKcglKcfm(String kcglKcfm) {
            this.kcglKcfm = kcglKcfm;
        }

        public String getKcglKcjf() {
            return kcglKcjf;
        }

        public void setKcglKcjf(String kcglKcjf) {
            this.kcglKcjf = kcglKcjf;
        }

        public String getKcglKcjj() {
            return kcglKcjj;
        }

        public void setKcglKcjj(String kcglKcjj) {
            this.kcglKcjj = kcglKcjj;
        }

        public String getKcglKcmc() {
            return kcglKcmc;
        }

        public void setKcglKcmc(String kcglKcmc) {
            this.kcglKcmc = kcglKcmc;
        }

        public boolean isRykcBX() {
            return rykcBX;
        }

        public void setRykcBX(boolean rykcBX) {
            this.rykcBX = rykcBX;
        }

        public int getRykcKjsl() {
            return rykcKjsl;
        }

        public void setRykcKjsl(int rykcKjsl) {
            this.rykcKjsl = rykcKjsl;
        }

        public Integer getRykcSfwc() {
            return rykcSfwc;
        }

        public void setRykcSfwc(Integer rykcSfwc) {
            this.rykcSfwc = rykcSfwc;
        }

        public boolean isRykcYxx() {
            return rykcYxx;
        }

        public void setRykcYxx(boolean rykcYxx) {
            this.rykcYxx = rykcYxx;
        }

        public SjglBean getSjgl() {
            return sjgl;
        }

        public void setSjgl(SjglBean sjgl) {
            this.sjgl = sjgl;
        }

        public String getXxglKcglId() {
            return xxglKcglId;
        }

        public void setXxglKcglId(String xxglKcglId) {
            this.xxglKcglId = xxglKcglId;
        }

        public int getZanCount() {
            return zanCount;
        }

        public void setZanCount(int zanCount) {
            this.zanCount = zanCount;
        }


        public List<KjlbListBean> getKjlbList() {
            return kjlbList;
        }

        public void setKjlbList(List<KjlbListBean> kjlbList) {
            this.kjlbList = kjlbList;
        }

        /**
         * One entry of kjlbList: string ids and names plus int counters and two booleans. Each
         * defaults to null, 0 or false until its setter runs.
         */
        public static class KjlbListBean {

            private String did;
            private String kjglId;
            private String kjglSckj;
            private String kjlbId;
            private String kjlxCode;
            private String kjlxName;
            private String kjmc;
            private int sn;
            /**
             * studyMinTime and viewTime are independent ints; no check here ties viewTime to
             * studyMinTime or rejects negative values.
             */
            private int studyMinTime;
            /**
             * Stored as given; nothing in this class sorts kjlbList by this value, so list order
             * is whatever order the setter received.
             */
            private int syOrderindex;
            /**
             * Primitive booleans default to false, so an entry whose flags were never set reads
             * viewForward false and ywc false.
             */
            private boolean viewForward;
            private int viewTime;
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

            public int getStudyMinTime() {
                return studyMinTime;
            }

            public void setStudyMinTime(int studyMinTime) {
                this.studyMinTime = studyMinTime;
            }

            public int getSyOrderindex() {
                return syOrderindex;
            }

            public void setSyOrderindex(int syOrderindex) {
                this.syOrderindex = syOrderindex;
            }

            public boolean isViewForward() {
                return viewForward;
            }

            public void setViewForward(boolean viewForward) {
                this.viewForward = viewForward;
            }

            public int getViewTime() {
                return viewTime;
            }

            public void setViewTime(int viewTime) {
                this.viewTime = viewTime;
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

        /**
         * Holds one sjgl record of id and name strings, an exerciseSign, two int counters and
         * start and end values kept as strings.
         */
        public static class SjglBean {

            /**
             * endDate and startDate stay raw strings; no parsing or ordering check happens here,
             * so text in any format, or an end before the start, is stored unchanged.
             */
            private String endDate;
            /**
             * Same name and String type as exerciseSign in CommentVoDtBean and CommitVoBean, so a
             * value can be passed between them without conversion.
             */
            private String exerciseSign;
            private String kcglSjmc;
            private String ksglSjglId;
            /**
             * sjglKszt and sjglYkrs are ints, so an absent value reads as 0 and cannot be told
             * apart from a stored 0.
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

            public String getExerciseSign() {
                return exerciseSign;
            }

            public void setExerciseSign(String exerciseSign) {
                this.exerciseSign = exerciseSign;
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
    }
}
