/*
 * Shows a message in a dialog with a single confirm control that dismisses it. The window is set
 * to full width and content height, and touches outside are ignored.
 */
package com.soldevex.wyxy.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldevex.wyxy.R;

public class AnswerTipDialog extends Dialog implements View.OnClickListener {
    TextView tv_desc, tv_confirm;
    Context context;

    public AnswerTipDialog(Context context, String desc) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_tip, null);
        setContentView(view);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        // The message is set only here, so showing a different message needs a new dialog.
        tv_desc.setText(desc);
        tv_confirm.setOnClickListener(this);
        // Only touches outside the dialog are blocked. The back key can still cancel it, since the
        // dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }
}
