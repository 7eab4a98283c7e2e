/*
 * Shows a full-width confirmation dialog, styled by ActionSheetDialogStyle, that has cancel and
 * confirm buttons plus two agreement links. Its content is built in the constructor, so the views
 * exist as soon as it is created. Every click is forwarded to a CurrencyDialogListenerInterface,
 * which setClicklistener must supply before the first click. Cancel and confirm call their
 * callback and then dismiss the dialog, while the two links call theirs and leave it open.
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

public class ConfirmDialog extends Dialog {
    TextView tvCancel, tvConfirm, tv_userxy, tv_ysxy;
    Context context;
    /**
     * Kept as a field so init inflates this layout; changing it requires a layout with the same
     * four view ids.
     */
    int layout = R.layout.dialog_confirm_xy;

    /**
     * init runs inside the constructor, not in onCreate, so the views and window size are set up
     * before show().
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(layout, null);
        setContentView(view);
        tv_userxy = view.findViewById(R.id.tv_userxy);
        tv_ysxy = view.findViewById(R.id.tv_ysxy);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        // Each view gets its own clickListener instance; they share no state, since they only read
        // the view id.
        tvCancel.setOnClickListener(new clickListener());
        tvConfirm.setOnClickListener(new clickListener());
        tv_userxy.setOnClickListener(new clickListener());
        tv_ysxy.setOnClickListener(new clickListener());
        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Wrap-content height with match-parent width gives a full-width sheet as tall as its
        // content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//wrap_content;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(CurrencyDialogListenerInterface currencyDialogListener) {
        this.currencyDialogListener = currencyDialogListener;
    }

    CurrencyDialogListenerInterface currencyDialogListener;

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Two separate switches: the first handles the buttons that close the dialog, the
            // second the links that keep it open; an id matches at most one case.
            switch (view.getId()) {
                case R.id.tvCancel:
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    currencyDialogListener.clickLeft();
                    ConfirmDialog.this.dismiss();
                    break;
                case R.id.tvConfirm:
                    currencyDialogListener.clickRigth();
                    ConfirmDialog.this.dismiss();
                    break;
            }
            switch (view.getId()) {
                case R.id.tv_userxy:
                    // The agreement links do not dismiss, so the dialog is still there when the
                    // user comes back from whatever the callback opens.
                    currencyDialogListener.yhxy();
                    break;
                case R.id.tv_ysxy:
                    currencyDialogListener.ysxy();

                    break;
            }
        }
    }

    /**
     * clickLeft maps to tvCancel, clickRigth to tvConfirm, yhxy to tv_userxy and ysxy to tv_ysxy.
     */
    public interface CurrencyDialogListenerInterface {
        void clickLeft();

        void clickRigth();

        void yhxy();

        void ysxy();
    }
}
