/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldevex.wyxy.data.retrofit;

public class DataBean {
}
