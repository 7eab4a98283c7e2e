/*
 * Mutable holder for a submission: identifying strings, two int codes and a list of UserChooseBean
 * entries. Each entry holds a string, an xtid, a list of strings and an ExtIdBean that has no
 * fields. Accessors store and return references directly, with no validation or copying, so a list
 * passed to a setter stays shared with the caller.
 */
package com.soldevex.wyxy.data.bean;

import java.util.ArrayList;
import java.util.List;

public class CommitVoBean {

    private String exerciseSign;
    private String id;
    private String kcid;
    private int ksys;
    private String sjglSjid;
    private int type;
    /**
     * Starts empty, so the list is not null unless setUserChoose(null) is called, and callers can
     * add entries straight through getUserChoose.
     */
    private List<UserChooseBean> userChoose=new ArrayList<>();

    /**
     * Leaves every field at its default: null strings, zero for ksys and type, and the empty list
     * above.
     */
    public CommitVoBean() {
    }

    public String getExerciseSign() {
        return exerciseSign;
    }

    public void setExerciseSign(String exerciseSign) {
        this.exerciseSign = exerciseSign;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKcid() {
        return kcid;
    }

    public void setKcid(String kcid) {
        this.kcid = kcid;
    }

    public int getKsys() {
        return ksys;
    }

    public void setKsys(int ksys) {
        this.ksys = ksys;
    }

    public String getSjglSjid() {
        return sjglSjid;
    }

    public void setSjglSjid(String sjglSjid) {
        this.sjglSjid = sjglSjid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<UserChooseBean> getUserChoose() {
        return userChoose;
    }

    public void setUserChoose(List<UserChooseBean> userChoose) {
        this.userChoose = userChoose;
    }

    public static class UserChooseBean {

        private ExtIdBean extId;
        private String userchoose;
        private String xtid;
        /**
         * Unlike the outer userChoose list, this field has no initializer, so getUserchooseList
         * returns null until setUserchooseList runs.
         */
        private List<String> userchooseList;

        public ExtIdBean getExtId() {
            return extId;
        }

        public void setExtId(ExtIdBean extId) {
            this.extId = extId;
        }

        public String getUserchoose() {
            return userchoose;
        }

        public void setUserchoose(String userchoose) {
            this.userchoose = userchoose;
        }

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
         * Declares no fields, so an instance carries no data of its own beyond being present or
         * null.
         */
        public static class ExtIdBean {
        }
    }
}
