package com.soldevex.wyxy.data.retrofit;

/**
 * Empty class with no fields or methods; nothing in the shown code refers to it.
 */
public class DataBean {
}
