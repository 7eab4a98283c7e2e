/*
 * Holds a response whose DataBean lists RecordsBean entries, each with pdflPdmc and pdglPdflId
 * strings plus a childList of ChildListBean entries. Each ChildListBean holds flsId and mc
 * strings. The result is a two-level tree, read through getData, getRecords and getChildList in
 * that order. Nothing links a child back to its parent record, so the parent is known only from
 * the list the child sits in.
 */
package com.soldevex.wyxy.data.bean;

import java.util.List;

public class NewsCategoryBean {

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

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private String pdflPdmc;
            private String pdglPdflId;
            /**
             * Stored and returned as the same reference. A record with no children may hold either
             * null or an empty list, depending on what was set, so readers need to handle both
             * cases.
             */
            private List<ChildListBean> childList;

            public String getPdflPdmc() {
                return pdflPdmc;
            }

            public void setPdflPdmc(String pdflPdmc) {
                this.pdflPdmc = pdflPdmc;
            }

            public String getPdglPdflId() {
                return pdglPdflId;
            }

            public void setPdglPdflId(String pdglPdflId) {
                this.pdglPdflId = pdglPdflId;
            }

            public List<ChildListBean> getChildList() {
                return childList;
            }

            public void setChildList(List<ChildListBean> childList) {
                this.childList = childList;
            }

            /**
             * Static nested class, so a child can be created without an outer RecordsBean
             * instance.
             */
            public static class ChildListBean {

                private String flsId;
                private String mc;

                public String getFlsId() {
                    return flsId;
                }

                public void setFlsId(String flsId) {
                    this.flsId = flsId;
                }

                public String getMc() {
                    return mc;
                }

                public void setMc(String mc) {
                    this.mc = mc;
                }
            }
        }
    }
}
