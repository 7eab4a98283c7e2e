/*
 * Callback receiving an integer code together with a DtBean item.
 */
package com.soldevex.wyxy.interfaces;

import com.soldevex.wyxy.data.bean.DtBean;

public interface OnClickListenerDtBean {
     void  onClick(Integer type, DtBean bean);
}
