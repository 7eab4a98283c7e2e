/*
 * Mutable holder for an int code, a message and a data tree: a list of courses, each with one
 * exam-settings object and a list of items, plus a single plan-header object beside that list. No
 * type here has logic. Each getter returns its field exactly as stored and each setter replaces
 * it, so a list passed to a setter is the same list later returned, and later edits to it show
 * through. Object fields stay null until set and primitives read as 0 or false, so code walking
 * the tree must check data, courceList, sjgl, kjList and xxjh for null at each level.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class PlanDetailBean {

    /**
     * Primitive int, so a code that was never set reads 0, and a caller cannot tell it apart from
     * an explicit 0.
     */
    private int code;
    /**
     * Null until setData is called. getData does not create an empty payload, so callers check it
     * before reading courses or the header.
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
     * Payload with two independent parts, the course list and the plan header; either may be null
     * without affecting the other.
     */
    public static class DataBean {
        /**
         * Element order is the order the list was built in. Nothing here sorts the list or checks
         * it against each element's syOrderindex, so code that needs study order should read that
         * field rather than rely on list position.
         */
        private List<CourceListBean> courceList;
        private XxjhBean xxjh;

        public XxjhBean getXxjh() {
            return xxjh;
        }

        public void setXxjh(XxjhBean xxjh) {
            this.xxjh = xxjh;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through it
         * changes this bean.
         */
        public List<CourceListBean> getCourceList() {
            return courceList;
        }

        public void setCourceList(List<CourceListBean> courceList) {
            this.courceList = courceList;
        }

        /**
         * One course: identifiers and name as strings, exam settings in sjgl, progress in
         * syOrderindex and ywc, and its items in kjList.
         */
        public static class CourceListBean {

            private String kcbxId;
            private String kcglId;
            private String kcmc;
            /**
             * Null until set; nothing here supplies default exam settings.
             */
            private SjglBean sjgl;
            /**
             * Separate from the syOrderindex on each KjListBean; the two are stored independently
             * and nothing here keeps them consistent.
             */
            private int syOrderindex;//当前对象学习序号，从0开始
            /**
             * Primitive boolean, so an unset value reads false and looks the same as not
             * completed. It is not derived from the ywc flags of the items in kjList.
             */
            private boolean ywc;//当前对象是否完成
            /**
             * May be null or empty; getKjList returns this same list, not a copy.
             */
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
             * Exam settings for a course; the dates are numbers carried as strings.
             */
            public static class SjglBean {

                /**
                 * A number carried as a String, so it must be parsed before comparing or doing
                 * arithmetic.
                 */
                private String endDate;//考试结束时间，数字类型
                private String exerciseSign;//uuid,考试id
                private String kcglSjmc;//string,考试名称
                private String ksglSjglId;//uuid,试卷id
                /**
                 * An unset value reads 0, which is none of the codes listed beside it, so a branch
                 * over this field needs a case for values outside that list.
                 */
                private int sjglKszt;//数字类型; -1:考完并提交成绩  1:正在考试  2:未开始或者考试未结束  3:考试结束
                /**
                 * Primitive int, 0 when never set.
                 */
                private int sjglYkrs;//数字型，考试次数
                /**
                 * Carried as a String like endDate, so string ordering gives wrong answers:
                 * "10".compareTo("9") is negative although 10 is greater than 9. Parse both
                 * values, for example with Long.parseLong, before comparing them; Long.parseLong
                 * throws NumberFormatException on null or non-numeric text.
                 */
                private String startDate;//考试开始时间，数字类型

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

            /**
             * One item of a course, with its own order index and completion flag. All its numeric
             * fields are int and read 0 when unset.
             */
            public static class KjListBean {

                private String did;
                private String kjglId;
                private String kjglSckj;
                private String kjlbId;
                private String kjlxCode;
                private String kjlxName;
                private String kjmc;
                private int sn;
                /**
                 * Int with no unit stated here. studyMinTime and viewTime are stored separately,
                 * and nothing in this class compares them.
                 */
                private int studyMinTime;
                /**
                 * Independent of the owning course's syOrderindex; each item keeps its own.
                 */
                private int syOrderindex;
                /**
                 * Primitive boolean, so an item whose flag was never set reads false, the
                 * not-allowed case in the comment beside it.
                 */
                private boolean viewForward;//是否允许视频快进查询  (true 允许、false 不允许)
                private int viewTime;
                private int xxcs;
                /**
                 * Per-item completion flag; false when unset, and not linked to the course's ywc.
                 */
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
        }

        /**
         * Plan header.
         */
        public static class XxjhBean {
            private String xxjhWcsj;

            public String getXxjhWcsj() {
                return xxjhWcsj;
            }

            public void setXxjhWcsj(String xxjhWcsj) {
                this.xxjhWcsj = xxjhWcsj;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            /**
             * Boolean getter with the is prefix, matching the primitive field rykcYxx; it reads
             * false when never set.
             */
            public boolean isRykcYxx() {
                return rykcYxx;
            }

            public void setRykcYxx(boolean rykcYxx) {
                this.rykcYxx = rykcYxx;
            }

            public int getXxHdjf() {
                return xxHdjf;
            }

            public void setXxHdjf(int xxHdjf) {
                this.xxHdjf = xxHdjf;
            }

            public String getXxglXxjhId() {
                return xxglXxjhId;
            }

            public void setXxglXxjhId(String xxglXxjhId) {
                this.xxglXxjhId = xxglXxjhId;
            }

            public String getXxjhJhfm() {
                return xxjhJhfm;
            }

            public void setXxjhJhfm(String xxjhJhfm) {
                this.xxjhJhfm = xxjhJhfm;
            }

            public String getXxjhJhmc() {
                return xxjhJhmc;
            }

            public void setXxjhJhmc(String xxjhJhmc) {
                this.xxjhJhmc = xxjhJhmc;
            }

            public String getXxjhJssj() {
                return xxjhJssj;
            }

            public void setXxjhJssj(String xxjhJssj) {
                this.xxjhJssj = xxjhJssj;
            }

            public String getXxjhMs() {
                return xxjhMs;
            }

            public void setXxjhMs(String xxjhMs) {
                this.xxjhMs = xxjhMs;
            }

            public String getXxjhYxq() {
                return xxjhYxq;
            }

            public void setXxjhYxq(String xxjhYxq) {
                this.xxjhYxq = xxjhYxq;
            }

            public String getXxjhteacher() {
                return xxjhteacher;
            }

            public void setXxjhteacher(String xxjhteacher) {
                this.xxjhteacher = xxjhteacher;
            }
            /**
             * The remaining fields are declared after the accessors. Java allows this, and each
             * field still starts at its default of 0, false or null before any accessor can run.
             */
            private int num;

            private boolean rykcYxx;

            private int xxHdjf;

            private String xxglXxjhId;

            private String xxjhJhfm;

            private String xxjhJhmc;

            private String xxjhJssj;

            private String xxjhMs;

            private String xxjhYxq;

            private String xxjhteacher;
        }
    }
}
