/*
 * Holds userCode and pwd strings, set only through the Info constructor; with no accessors, only
 * code in this package can read them.
 */
package com.soldevex.wyxy.data;

public class DataBean {

    public  static  class Info {

        public Info(String userCode, String pwd) {
            this.userCode = userCode;
            this.pwd = pwd;
        }

        String userCode;
        String pwd;

    }
}
