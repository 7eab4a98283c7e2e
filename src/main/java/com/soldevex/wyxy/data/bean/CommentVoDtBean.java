/*
 * Plain mutable holder for one record: two strings, a correctness flag, a count of correct items,
 * an int type and a list of DtVoBean entries. Each field is read and written through a matching
 * getter and setter, with no checks or derived values.
 */
package com.soldevex.wyxy.data.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentVoDtBean {

    private String dtid;
    private String exerciseSign;
    private boolean rightFlag;
    private int rightNum;//正确项个数

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    private int type;
    /**
     * Starts as an empty list, so getUserChoose returns a non-null list until setUserChoose stores
     * null. The getter hands out this same list, so a caller's edits change the bean.
     */
    private List<DtVoBean> userChoose = new ArrayList<>();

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

    public boolean isRightFlag() {
        return rightFlag;
    }

    public void setRightFlag(boolean rightFlag) {
        this.rightFlag = rightFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DtVoBean> getUserChoose() {
        return userChoose;
    }

    public void setUserChoose(List<DtVoBean> userChoose) {
        this.userChoose = userChoose;
    }

}
