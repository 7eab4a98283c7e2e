/*
 * Declares an empty public class with no fields or methods.
 */
package com.soldevex.wyxy.ui.adpter;

public class MRcyViewAdapter  {
}
