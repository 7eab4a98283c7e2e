/*
 * Draws a small red rounded label that hides itself whenever its text is empty and can be pinned
 * over the top end corner of another view. The constructor sets the look and gives the badge
 * FrameLayout params with END|TOP gravity. setTargetView then places the badge in a FrameLayout
 * beside the target, wrapping the target in a new FrameLayout when needed, and setBadgeMargin
 * moves it away from that corner.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // These gravity params only take effect once the badge sits in a FrameLayout, which is why
        // setTargetView only ever adds it to one.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        setLayoutParams(lp);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dip2Px(9));
        bg.setColor(Color.parseColor("#D43030"));
        setBackground(bg);
    }

    //没有文字时隐藏
    @Override
    public void setText(CharSequence text, BufferType type) {
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }

    public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
        // The cast holds while the params are still the FrameLayout ones set in the constructor,
        // and addView in setTargetView keeps them. Margins are in dip, so 4 at density 2 gives 8
        // px.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(dip2Px(leftDipMargin), dip2Px(topDipMargin), dip2Px(rightDipMargin), dip2Px(bottomDipMargin));
        setLayoutParams(lp);
    }

    /**
     * Removes the badge from any current parent first. A null target therefore just detaches it,
     * and a target with no parent leaves it detached.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            // A view can have only one parent, so the target leaves its old parent before it goes
            // into the wrapper. The wrapper then takes the target's index and old params, so the
            // layout slot stays the same.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(target);
            container.addView(this);
            parent.addView(container, index, targetParams);
        }
    }

    /**
     * Rounds to the nearest pixel: 9 dip at density 1.5 is 13.5, plus 0.5 gives 14 px.
     */
    private int dip2Px(float dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
