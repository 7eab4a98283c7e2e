/*
 * Holds a position, one string and a list of strings, and copies list contents into its own
 * ArrayList on set, as DtBean does.
 */
package com.soldevex.wyxy.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * getXtid and setXtid work on userchooseList, while getUserchoose and setUserchoose work on the
 * string field xtid.
 */
public class DtVoBean implements Serializable {
    private int position;
    private String xtid;
    private List<String> userchooseList = new ArrayList<>();

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getXtid() {
        return userchooseList;
    }

    /**
     * Replaces the contents in place, so a list obtained earlier from getXtid sees the new
     * entries; a null list throws.
     */
    public void setXtid(List<String> list) {
        userchooseList.clear();
        userchooseList.addAll(list);
    }

    public int getPosition() {
        return position;
    }

    public String getUserchoose() {
        return xtid;
    }

    public void setUserchoose(String xtid) {
        this.xtid = xtid;
    }
}
