/*
 * Holds only an int code, which reads 0 until setCode runs.
 */
package com.soldevex.wyxy.data.bean;

public class RecordReadTimeBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
