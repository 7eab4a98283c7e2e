/*
 * Callback receiving an integer code and a string id; AnswerItemAdapter sends codes 1 to 4.
 */
package com.soldevex.wyxy.interfaces;

public interface OnClickListener {

     void  onClick(Integer type,String id);
}
