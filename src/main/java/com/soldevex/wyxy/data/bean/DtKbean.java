/*
 * Groups six string fields, two ints and two lists behind getters and setters. The lists are
 * exerciseList of CreateStBean.DataBean.ExerciseListBean and userChooseList of DtBean. It
 * implements Serializable, so an instance can go through Java serialization.
 */
package com.soldevex.wyxy.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields changes that value.
 */
public class DtKbean implements Serializable {

    private String sjid;
    private String id;
    private String kcid;
    private String type;
    private int ksys;
    private String exerciseSign;
    private String title;
    /**
     * Serialization also writes this list and its elements, so it succeeds only if their runtime
     * classes are Serializable as well. Otherwise writeObject throws NotSerializableException.
     */
    private List<CreateStBean.DataBean.ExerciseListBean> exerciseList;
    private List<DtBean> userChooseList;
    /**
     * Primitives read 0 until set, while strings and lists stay null.
     */
    private int score;

    public String getSjid() {
        return sjid;
    }

    public void setSjid(String sjid) {
        this.sjid = sjid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getKsys() {
        return ksys;
    }

    public void setKsys(int ksys) {
        this.ksys = ksys;
    }

    public String getExerciseSign() {
        return exerciseSign;
    }

    public void setExerciseSign(String exerciseSign) {
        this.exerciseSign = exerciseSign;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CreateStBean.DataBean.ExerciseListBean> getExerciseList() {
        return exerciseList;
    }

    public void setExerciseList(List<CreateStBean.DataBean.ExerciseListBean> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public List<DtBean> getUserChooseList() {
        return userChooseList;
    }

    public void setUserChooseList(List<DtBean> userChooseList) {
        this.userChooseList = userChooseList;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
