/*
 * Mutable holder for an int code, a message and a data object that carries counts, a score, a
 * flag, several string fields and a list of option objects, each with its own checked flag. Every
 * accessor only reads or replaces its field, so no count is computed from the list and no value is
 * validated. The int counts and the flag read 0 or false when unset, while the strings and the
 * list stay null.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class TzDtBean {

    private int code;
    /**
     * Null until set; check it before reading counts or the option list.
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

    public static class DataBean {

        /**
         * errNum and rightNum are stored as given. Nothing here derives them from xtxx or keeps
         * their sum equal to the list size.
         */
        private int errNum;
        private String exerciseSign;
        private int rightNum;
        /**
         * score and integral are independent ints, each 0 when unset, and their setters do no
         * range check.
         */
        private int score;
        private int integral;
        /**
         * Primitive boolean, false when unset. TzDtPostBean has a boxed field of the same name,
         * and nothing here copies values between the two classes.
         */
        private boolean rightFlag;
        private String ksglXtglId;
        private String xtglDtscs;
        private String xtglTg;
        private String xtglTxglCode;
        private int xtglXtfs;
        /**
         * Null, or the list given to setXtxx. getXtxx returns that same list, so marking options
         * checked through it changes this bean.
         */
        private List<XtxxBean> xtxx;

        public int getErrNum() {
            return errNum;
        }

        public void setErrNum(int errNum) {
            this.errNum = errNum;
        }

        public String getExerciseSign() {
            return exerciseSign;
        }

        public void setExerciseSign(String exerciseSign) {
            this.exerciseSign = exerciseSign;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getKsglXtglId() {
            return ksglXtglId;
        }

        public void setKsglXtglId(String ksglXtglId) {
            this.ksglXtglId = ksglXtglId;
        }

        public boolean isRightFlag() {
            return rightFlag;
        }

        public void setRightFlag(boolean rightFlag) {
            this.rightFlag = rightFlag;
        }

        public int getRightNum() {
            return rightNum;
        }

        public void setRightNum(int rightNum) {
            this.rightNum = rightNum;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getXtglDtscs() {
            return xtglDtscs;
        }

        public void setXtglDtscs(String xtglDtscs) {
            this.xtglDtscs = xtglDtscs;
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

        public List<XtxxBean> getXtxx() {
            return xtxx;
        }

        public void setXtxx(List<XtxxBean> xtxx) {
            this.xtxx = xtxx;
        }

        /**
         * One option. xtxxzqda and checked are two separate flags, and no code here sets one from
         * the other.
         */
        public static class XtxxBean {

            private String xtxxXtid;
            private String xtxxXtnr;
            private String xtxxid;
            private boolean xtxxzqda;
            /**
             * Mutable flag with its own setter; it starts false for each new instance.
             */
            private boolean checked;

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
