/*
 * Mutable holder for a document identifier, a page count and index, a page time and a user
 * identifier, plus two Integer flags that start at 1.
 */
package com.soldevex.wyxy.data.bean;

public class PostCallBackBean {

    /**
     * Both flags start at 1 rather than null, so a new instance carries 1 until a setter changes
     * it. Passing null to a setter clears the value.
     */
    private Integer IsCloseDoc = 1;
    private Integer BacFrom = 1;

    public Integer getBacFrom() {
        return BacFrom;
    }

    public Integer getIsCloseDoc() {
        return IsCloseDoc;
    }

    public void setIsCloseDoc(Integer isCloseDoc) {
        IsCloseDoc = isCloseDoc;
    }

    public void setBacFrom(Integer bacFrom) {
        BacFrom = bacFrom;
    }

    private String DocID;
    private int PageCount;
    private int PageIndex;
    /**
     * Boxed Long, so it stays null when unset, unlike PageCount and PageIndex, which read 0.
     */
    private Long PageTime;
    private String UserID;



    public String getDocID() {
        return DocID;
    }

    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public Long getPageTime() {
        return PageTime;
    }

    public void setPageTime(Long PageTime) {
        this.PageTime = PageTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }
}
