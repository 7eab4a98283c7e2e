/*
 * Callback interface with two no-argument void methods for implementers to define.
 */
package com.soldevex.wyxy.interfaces;

public interface BarRightClickListener {
    void onBarRightClick();

    void onMunuRightClick();
}
