/*
 * Mutable holder of strings, two int fields, and a latitude and longitude as boxed Float values,
 * with setters listed before getters and no logic in any accessor.
 */
package com.soldevex.wyxy.data.bean;

public class UpQdBean {

    private String note;

    /**
     * ftype and qdfs are primitive ints and read 0 when never set.
     */
    private int ftype;

    /**
     * Boxed Float, null when unset. Assigning getLng() to a float unboxes it and throws
     * NullPointerException if the value is null.
     */
    private Float lng;

    private int qdfs;

    private String pxid;

    private String qdid;

    private String addr;

    private String userName;

    private String userid;

    /**
     * Boxed the same way as lng, so set both coordinates before reading either as a primitive.
     */
    private Float lat;

    public void setNote(String note) {
        this.note = note;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    public void setQdfs(int qdfs) {
        this.qdfs = qdfs;
    }

    public void setPxid(String pxid) {
        this.pxid = pxid;
    }

    public void setQdid(String qdid) {
        this.qdid = qdid;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public String getNote() {
        return note;
    }

    public int getFtype() {
        return ftype;
    }

    public Float getLng() {
        return lng;
    }

    public int getQdfs() {
        return qdfs;
    }

    public String getPxid() {
        return pxid;
    }

    public String getQdid() {
        return qdid;
    }

    public String getAddr() {
        return addr;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserid() {
        return userid;
    }

    public Float getLat() {
        return lat;
    }
}
