/*
 * A loading dialog with a transparent window whose content is inflated from dialog_loading in
 * onCreate. The platform runs onCreate during the first show(). show and hide also switch that
 * content view's visibility.
 */
package com.soldevex.wyxy.customs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.wang.avi.AVLoadingIndicatorView;
import com.soldevex.wyxy.R;

public class MyDialog extends Dialog {

    private Context mContext;
    private AVLoadingIndicatorView avi;
    View view;

    public MyDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = View.inflate(mContext,R.layout.dialog_loading, null);
        avi = view.findViewById(R.id.avi);

        setContentView(view);
        // 设置背景透明
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so onCreate has already inflated view.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        super.hide();
        // hide keeps the dialog for reuse, and the content is set to GONE until the next show.
        view.setVisibility(View.GONE);
    }
}
