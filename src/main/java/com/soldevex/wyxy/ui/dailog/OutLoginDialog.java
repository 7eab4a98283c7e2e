/*
 * Confirmation dialog for logging out: it runs the parent's click handling first, then calls
 * outlogin() only when the tapped view is the confirm button.
 */
package com.soldevex.wyxy.ui.dailog;

import android.content.Context;
import android.view.View;

import com.soldevex.wyxy.R;

/**
 * @explain 退出登录确认框：确定后调用 TipDescDialog 的退出登录
 */
public class OutLoginDialog extends TipDescDialog {

    public OutLoginDialog(Context context) {
        super(context, "确定退出登录吗？");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            outlogin();
        }
    }
}
