/*
 * Holds an int code, a message string and one DataBean of three strings, each with a plain getter
 * and setter.
 */
package com.soldevex.wyxy.data.bean;

public class MyDtBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setUsername is called; no check is made on its content.
         */
        private String username;
        /**
         * This field and userjljf are Strings, not ints, so callers must parse them before doing
         * arithmetic.
         */
        private String userdtcs;
        private String userjljf;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserdtcs() {
            return userdtcs;
        }

        public void setUserdtcs(String userdtcs) {
            this.userdtcs = userdtcs;
        }

        public String getUserjljf() {
            return userjljf;
        }

        public void setUserjljf(String userjljf) {
            this.userjljf = userjljf;
        }
    }
}
