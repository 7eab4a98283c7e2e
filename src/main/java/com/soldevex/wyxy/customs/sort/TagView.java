/*
 * A TextView that can show or clear the platform delete icon on its right side.
 */
package com.soldevex.wyxy.customs.sort;

import android.content.Context;
import android.widget.TextView;

public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public void showDeleteIcon(boolean show) {
        // Resource id 0 removes the right drawable. The other three sides are always cleared.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? android.R.drawable.ic_delete : 0, 0);
    }
}
