/*
 * Mutable holder for an int code, a message and one flat data object of string and int fields,
 * with plain getters and setters and no logic.
 */
package com.soldevex.wyxy.data.bean;

public class ShopDetailBean {

    /**
     * Primitive int, so a code that was never set reads 0.
     */
    private int code;
    /**
     * Null until setData is called, so callers check it before reading any item field.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Flat payload with no nested lists. Its string fields stay null and its two int fields read 0
     * until set.
     */
    public static class DataBean {

        private String jfscSpglId;
        private String spglCpztCode;
        private String spglCpztName;
        private String spglJldwName;
        /**
         * Primitive int: 0 when never set, and nothing here rejects a negative value.
         */
        private int spglSl;
        private String spglSpmc;
        private String spglSpsm;
        private String spglSptp;
        /**
         * Primitive int with the same 0 default as spglSl; the setter enforces no range.
         */
        private int spglSxflb;

        public String getJfscSpglId() {
            return jfscSpglId;
        }

        public void setJfscSpglId(String jfscSpglId) {
            this.jfscSpglId = jfscSpglId;
        }

        public String getSpglCpztCode() {
            return spglCpztCode;
        }

        public void setSpglCpztCode(String spglCpztCode) {
            this.spglCpztCode = spglCpztCode;
        }

        public String getSpglCpztName() {
            return spglCpztName;
        }

        public void setSpglCpztName(String spglCpztName) {
            this.spglCpztName = spglCpztName;
        }

        public String getSpglJldwName() {
            return spglJldwName;
        }

        public void setSpglJldwName(String spglJldwName) {
            this.spglJldwName = spglJldwName;
        }

        public int getSpglSl() {
            return spglSl;
        }

        public void setSpglSl(int spglSl) {
            this.spglSl = spglSl;
        }

        public String getSpglSpmc() {
            return spglSpmc;
        }

        public void setSpglSpmc(String spglSpmc) {
            this.spglSpmc = spglSpmc;
        }

        public String getSpglSpsm() {
            return spglSpsm;
        }

        public void setSpglSpsm(String spglSpsm) {
            this.spglSpsm = spglSpsm;
        }

        public String getSpglSptp() {
            return spglSptp;
        }

        public void setSpglSptp(String spglSptp) {
            this.spglSptp = spglSptp;
        }

        public int getSpglSxflb() {
            return spglSxflb;
        }

        public void setSpglSxflb(int spglSxflb) {
            this.spglSxflb = spglSxflb;
        }
    }
}
