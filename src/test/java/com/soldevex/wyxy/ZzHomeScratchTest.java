package com.soldevex.wyxy;

import android.widget.TextView;
import com.soldevex.wyxy.customs.VerticalTextview;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZzHomeScratchTest {
    @Test
    public void t() {
        VerticalTextview v = new VerticalTextview(RuntimeEnvironment.getApplication());
        v.setTextStillTime(9000);
        v.setAnimTime(1000);
        v.setTextList(Arrays.asList("a", "b"));
        v.startAutoScroll();
        for (int k = 0; k < 20; k++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            System.out.println("DBG3 " + k + " c0=" + ((TextView) v.getChildAt(0)).getText() + " c1=" + ((TextView) v.getChildAt(1)).getText() + " disp=" + v.getDisplayedChild());
        }
    }
}
