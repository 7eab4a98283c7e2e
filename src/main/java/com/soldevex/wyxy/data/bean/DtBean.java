/*
 * Holds one position, one choice string and a list of ids, and copies list contents on set so the
 * caller's list stays separate from the bean's own.
 */
package com.soldevex.wyxy.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DtBean implements Serializable {
    private int position;
    private String userchoosetmid;
    private List<String> xtid = new ArrayList<>();

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getXtid() {
        return xtid;
    }

    /**
     * Clears, then adds all. A null list throws, and passing the list from getXtid() leaves it
     * empty because it is cleared before being read.
     */
    public void setXtid(List<String> list) {
        xtid.clear();
        xtid.addAll(list);
    }

    public int getPosition() {
        return position;
    }

    public String getUserchoose() {
        return userchoosetmid;
    }

    public void setUserchoose(String userchoosetmid) {
        this.userchoosetmid = userchoosetmid;
    }
}
