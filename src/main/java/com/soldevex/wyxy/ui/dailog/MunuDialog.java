/*
 * Shows a small popup in the top-right corner with two ranking entries and reports the chosen one
 * to an OnClickListener passed to the constructor. Its layout is inflated on first show through
 * onCreate. Each tap sends a fixed number and an empty string to the listener, then closes the
 * popup.
 */
package com.soldevex.wyxy.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.soldevex.wyxy.R;

public class MunuDialog extends Dialog implements View.OnClickListener {
    View view;
    private Context mContext;
    TextView tv_team_ranking, tv_bumen_ranking;
    com.soldevex.wyxy.interfaces.OnClickListener listener;

    public MunuDialog(Context context, com.soldevex.wyxy.interfaces.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation happens in onCreate, which Dialog runs during the first show(), so view is
        // ready by the time show() sets it visible.
        view = View.inflate(mContext, R.layout.dailog_mumu, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // RIGHT | TOP anchors the popup to the top-right corner; no width is set, so it keeps the
        // layout's own size.
        getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);

        tv_team_ranking = view.findViewById(R.id.tv_team_ranking);
        tv_bumen_ranking = view.findViewById(R.id.tv_bumen_ranking);
        tv_team_ranking.setOnClickListener(this);
        tv_bumen_ranking.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        super.hide();
        view.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // tv_team_ranking reports 1 and tv_bumen_ranking reports 2, each with an empty string, and
        // the listener is called before dismiss.
        switch (v.getId()) {
            case R.id.tv_bumen_ranking:
                listener.onClick(2, "");
                dismiss();
                break;
            case R.id.tv_team_ranking:
                listener.onClick(1, "");
                dismiss();
                break;
        }
    }
}
