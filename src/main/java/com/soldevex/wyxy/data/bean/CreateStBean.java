/*
 * Holds a response made of a numeric code, a message and a DataBean payload. The payload carries
 * counters, a sign string, one CurrentExerciseBean and a list of ExerciseListBean entries, and
 * each exercise has its own list of option beans. Every class in the tree implements Serializable
 * and is a static nested class, so the whole object graph can go through Java serialization and
 * any level can be built without an outer instance. The classes only store values: no method
 * checks, copies or derives anything, so setters keep the caller's references and getters hand
 * back those same objects.
 */
package com.soldevex.wyxy.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder. code and msg default to 0 and null, and data stays null until setData is
 * called, so readers must check getData before reaching the exercise fields.
 */
public class CreateStBean implements Serializable {

    private int code;
    /**
     * Holds the caller's DataBean itself, so a later change made through that reference also shows
     * up here.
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
     * Payload of the response. Its int counters default to 0 when not set, which a reader cannot
     * tell apart from an explicit 0.
     */
    public static class DataBean  implements Serializable {

        private CurrentExerciseBean currentExercise;
        private int examTime;
        private int exerciseNum;
        private int passedNum;
        private int totalScore;
        /**
         * DataBean has its own exerciseSign alongside the one in each exercise bean. Nothing here
         * keeps them equal, so each copy holds only what was set on it.
         */
        private String exerciseSign;
        /**
         * Stored by reference. Serializing a DataBean succeeds only if the List object assigned
         * here is itself serializable, because the declared List type does not guarantee it.
         */
        private List<ExerciseListBean> exerciseList;

        public String getExerciseSign() {
            return exerciseSign;
        }

        public void setExerciseSign(String exerciseSign) {
            this.exerciseSign = exerciseSign;
        }

        public CurrentExerciseBean getCurrentExercise() {
            return currentExercise;
        }

        public void setCurrentExercise(CurrentExerciseBean currentExercise) {
            this.currentExercise = currentExercise;
        }

        public int getExamTime() {
            return examTime;
        }

        public void setExamTime(int examTime) {
            this.examTime = examTime;
        }

        public int getExerciseNum() {
            return exerciseNum;
        }

        public void setExerciseNum(int exerciseNum) {
            this.exerciseNum = exerciseNum;
        }

        public int getPassedNum() {
            return passedNum;
        }

        public void setPassedNum(int passedNum) {
            this.passedNum = passedNum;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * bean; it is null if never set.
         */
        public List<ExerciseListBean> getExerciseList() {
            return exerciseList;
        }

        public void setExerciseList(List<ExerciseListBean> exerciseList) {
            this.exerciseList = exerciseList;
        }


        /**
         * Has the same field set as ExerciseListBean but is a separate type. An instance of one
         * cannot be assigned to the other, so moving an exercise between currentExercise and
         * exerciseList means copying each field by hand.
         */
        public static class CurrentExerciseBean  implements Serializable {
            /**
             * This checked flag is not linked to the checked flags of the option entries; nothing
             * here sets one from the other.
             */
            private boolean checked;
            private String exerciseSign;
            private String extID;
            private String ksglSjglId;
            private String ksglXtglId;
            private int ksxxIndex;
            private int xtglDtscs;
            private String xtglTg;
            private String xtglTxglCode;
            private String xtglTxglName;
            private int xtglXtfs;
            private String xtglXttwjx;
            /**
             * The element type is XtglXxBean, not ExerciseListBean's XtglXxBeanX, so option lists
             * cannot be shared between the two exercise types.
             */
            private List<XtglXxBean> xtglXx;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getExerciseSign() {
                return exerciseSign;
            }

            public void setExerciseSign(String exerciseSign) {
                this.exerciseSign = exerciseSign;
            }

            public String getExtID() {
                return extID;
            }

            public void setExtID(String extID) {
                this.extID = extID;
            }

            public String getKsglSjglId() {
                return ksglSjglId;
            }

            public void setKsglSjglId(String ksglSjglId) {
                this.ksglSjglId = ksglSjglId;
            }

            public String getKsglXtglId() {
                return ksglXtglId;
            }

            public void setKsglXtglId(String ksglXtglId) {
                this.ksglXtglId = ksglXtglId;
            }

            public int getKsxxIndex() {
                return ksxxIndex;
            }

            public void setKsxxIndex(int ksxxIndex) {
                this.ksxxIndex = ksxxIndex;
            }

            public int getXtglDtscs() {
                return xtglDtscs;
            }

            public void setXtglDtscs(int xtglDtscs) {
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

            public String getXtglTxglName() {
                return xtglTxglName;
            }

            public void setXtglTxglName(String xtglTxglName) {
                this.xtglTxglName = xtglTxglName;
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

            /**
             * Returns the live list, which is null unless setXtglXx was called.
             */
            public List<XtglXxBean> getXtglXx() {
                return xtglXx;
            }

            public void setXtglXx(List<XtglXxBean> xtglXx) {
                this.xtglXx = xtglXx;
            }

            /**
             * Option entry of the current exercise.
             */
            public static class XtglXxBean  implements Serializable {

                /**
                 * checked and xtxxzqda are separate booleans that both default to false; this
                 * class never compares or combines them.
                 */
                private boolean checked;
                private String xtxxXtid;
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

        /**
         * Element type of DataBean.exerciseList. It mirrors CurrentExerciseBean field for field,
         * so a change to one field set must be made in both classes to keep them alike.
         */
        public static class ExerciseListBean  implements Serializable {

            private boolean checked;
            private String exerciseSign;
            private String extID;
            private String ksglSjglId;
            private String ksglXtglId;
            private int ksxxIndex;
            private int xtglDtscs;
            private String xtglTg;
            private String xtglTxglCode;
            private String xtglTxglName;
            private int xtglXtfs;
            private String xtglXttwjx;
            /**
             * Holds XtglXxBeanX entries, the option type used by list exercises.
             */
            private List<XtglXxBeanX> xtglXx;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getExerciseSign() {
                return exerciseSign;
            }

            public void setExerciseSign(String exerciseSign) {
                this.exerciseSign = exerciseSign;
            }

            public String getExtID() {
                return extID;
            }

            public void setExtID(String extID) {
                this.extID = extID;
            }

            public String getKsglSjglId() {
                return ksglSjglId;
            }

            public void setKsglSjglId(String ksglSjglId) {
                this.ksglSjglId = ksglSjglId;
            }

            public String getKsglXtglId() {
                return ksglXtglId;
            }

            public void setKsglXtglId(String ksglXtglId) {
                this.ksglXtglId = ksglXtglId;
            }

            public int getKsxxIndex() {
                return ksxxIndex;
            }

            public void setKsxxIndex(int ksxxIndex) {
                this.ksxxIndex = ksxxIndex;
            }

            public int getXtglDtscs() {
                return xtglDtscs;
            }

            public void setXtglDtscs(int xtglDtscs) {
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

            public String getXtglTxglName() {
                return xtglTxglName;
            }

            public void setXtglTxglName(String xtglTxglName) {
                this.xtglTxglName = xtglTxglName;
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

            /**
             * Returns the stored list itself, so edits through the result change this exercise.
             */
            public List<XtglXxBeanX> getXtglXx() {
                return xtglXx;
            }

            public void setXtglXx(List<XtglXxBeanX> xtglXx) {
                this.xtglXx = xtglXx;
            }

            /**
             * Has the same five fields as XtglXxBean under a separate type name, so the two option
             * types cannot be used in place of each other even though they hold the same data.
             */
            public static class XtglXxBeanX  implements Serializable {

                private boolean checked;
                private String xtxxXtid;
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
