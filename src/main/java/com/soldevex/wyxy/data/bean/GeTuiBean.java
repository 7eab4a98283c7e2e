/*
 * Holds three strings and an int type with plain getters and setters. It does not implement
 * Serializable, and type reads 0 until it is set.
 */
package com.soldevex.wyxy.data.bean;

public class GeTuiBean {
    private String lid;
    private String msgId;
    private String ID;
    private int type;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
