/*
 * Mutable holder of values to send: string identifiers and a type, a nullable Boolean flag and a
 * list of choice entries, each pairing an xtid with a list of strings.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class TzDtPostBean {

    private String dtid;
    private String exerciseSign;
    /**
     * Boxed Boolean, so it may be null; unboxing a null value in a boolean context throws
     * NullPointerException.
     */
    private Boolean rightFlag;
    private String type;

    public Boolean getRightFlag() {
        return rightFlag;
    }

    public void setRightFlag(Boolean rightFlag) {
        this.rightFlag = rightFlag;
    }

    public String getDtid() {
        return dtid;
    }

    public void setDtid(String dtid) {
        this.dtid = dtid;
    }

    public String getExerciseSign() {
        return exerciseSign;
    }

    public void setExerciseSign(String exerciseSign) {
        this.exerciseSign = exerciseSign;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<UserChooseBean> getUserChoose() {
        return userChoose;
    }

    public void setUserChoose(List<UserChooseBean> userChoose) {
        this.userChoose = userChoose;
    }

    /**
     * Declared after its accessors, which Java permits; it is null until setUserChoose is called.
     */
    private List<UserChooseBean> userChoose;

    public static class UserChooseBean {

        private String xtid;

        public String getXtid() {
            return xtid;
        }

        public void setXtid(String xtid) {
            this.xtid = xtid;
        }

        public List<String> getUserchooseList() {
            return userchooseList;
        }

        public void setUserchooseList(List<String> userchooseList) {
            this.userchooseList = userchooseList;
        }

        /**
         * Null until set; getUserchooseList returns the stored list itself.
         */
        private List<String> userchooseList;

        public static class ExtIdBean {
        }
    }
}
