/*
 * Turns a button into a resend countdown that runs once updateCode is called. During the countdown
 * the button is disabled and shows the seconds left, ticking once per second. At the end it is
 * re-enabled with a grey retry label. The duration and whether counting starts at once come from
 * the cbCountDownTime and cbAutoCount XML attributes, which init reads. Only the two-argument
 * constructor calls init.
 */
package com.soldevex.wyxy.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.soldevex.wyxy.R;

public class CodeButton extends AppCompatButton {

    public static final int DEFAULT_TIME = 60;	//默认60秒
    private boolean canClick = true;
    private CountDownTimer downTimer;
    /**
     * Held in seconds; updateCode multiplies by 1000 for the timer.
     */
    private long countDownTime;
    private boolean isAutoCount;
    private IViewClick iViewClick;

    public CodeButton(Context context) {
        super(context);
    }

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeButton);
        countDownTime = typedArray.getInteger(R.styleable.CodeButton_cbCountDownTime, DEFAULT_TIME);
        isAutoCount = typedArray.getBoolean(R.styleable.CodeButton_cbAutoCount, false);
        // Recycled only after both attributes are read, since the TypedArray must not be used once
        // released.
        typedArray.recycle();
        if (isAutoCount) {
            updateCode();
        }
    }

    public void setAutoCount(boolean autoCount) {
        isAutoCount = autoCount;
        updateCode();
    }

    public void updateCode() {
        // Runs for countDownTime seconds plus 50 ms, ticking each second. With 60, the timer lasts
        // 60050 ms, so the first tick's integer division still shows 60 rather than 59.
        downTimer = new CountDownTimer(countDownTime * 1000 + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                canClick = false;
                CodeButton.this.setText(millisUntilFinished / 1000 + "秒后重发");
                CodeButton.this.setEnabled(false);
            }

            @Override
            public void onFinish() {
                downTimer.cancel();
                canClick = true;
                CodeButton.this.setEnabled(true);
                // onTick never sets a colour, so this grey stays on the text during any later
                // countdowns too.
                CodeButton.this.setTextColor(Color.parseColor("#ff9a9a9a"));
                CodeButton.this.setText("重新获取");
            }
        }.start();
    }

    public void setIViewClick(IViewClick iViewClick) {
        this.iViewClick = iViewClick;
    }

    public interface IViewClick {
        public void clickCode(String Ticket);
    }

}
