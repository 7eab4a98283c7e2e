/*
 * Asks the user to confirm finishing the current activity. Cancel only dismisses the dialog, while
 * confirm dismisses it and then finishes the activity passed to the constructor. The window spans
 * full width with content height, and touches outside do not close it.
 */
package com.soldevex.wyxy.ui.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldevex.wyxy.R;

public class OutAnswerDialog extends Dialog implements View.OnClickListener {
    TextView btn_cancel, tv_confirm;
    Activity activity;

    public OutAnswerDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        // The context must be an Activity. Any other Context, such as an application context,
        // makes this cast throw ClassCastException.
        activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_out_answer, null);
        setContentView(view);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        btn_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                dismiss();
                activity.finish();
                break;
        }
    }
}
