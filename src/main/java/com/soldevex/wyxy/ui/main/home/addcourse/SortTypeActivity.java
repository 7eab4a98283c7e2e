/*
 * Shows course categories from the intent as a drag-to-reorder grid and, when the screen is
 * destroyed, posts the resulting id order to the server. Names and ids arrive as two parallel
 * string-list extras and are handed to GridViewAdapter. A long press on a non-fixed item switches
 * the grid into touch mode, and setMode keeps the adapter's edit flag matching that mode. While
 * the grid is not in none mode, a drawer paints a hint text near the point it is given.
 * categoryCustomSort reads the final order from GridViewAdapter's static mDataId and, on success,
 * triggers auto-refresh on AllTypeActivity and AllCourseTypeActivity through their static refresh
 * layouts.
 */
package com.soldevex.wyxy.ui.main.home.addcourse;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huxq17.handygridview.HandyGridView;
import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.UserInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.adpter.GridViewAdapter;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.DensityUtil;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.SetBgUtils;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SortTypeActivity extends BaseActivity {
    private HandyGridView mGridView;
    private GridViewAdapter adapter;

    private List<String> strList = new ArrayList<>();
    /**
     * Created lazily on the first drawTips call; textHeight and textWidth are measured from it at
     * the same moment and reused afterwards.
     */
    private TextPaint mTextPaint;
    String paintText = "长按排序或删除";
    /**
     * Built once, on the first draw, with a width taken from that draw's position, and reused for
     * every later draw.
     */
    StaticLayout tipsLayout;
    int textHeight;
    int textWidth;


    private final static String TAG = "RetroftUser";
    private String res;
    private List<String> mListId = new ArrayList<>();
    private List<String> mListName = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        setContentView(R.layout.activity_sort_type);
        // These replace the empty initial lists; getStringArrayListExtra returns null when the
        // extra is absent, and the adapter receives whatever comes back.
        mListId = getIntent().getStringArrayListExtra("typesortlistId");
        mListName = getIntent().getStringArrayListExtra("typesortlistName");
        SetBgUtils.setAndroidNativeLightStatusBar(SortTypeActivity.this, true);
        setTitleTVT(SortTypeActivity.this, true, "拖动排序", "", null, 0);
        mGridView = findViewById(R.id.grid_tips);

        adapter = new GridViewAdapter(this, mListName, mListId);
        mGridView.setAdapter(adapter);
        // The grid starts in long-press mode, so dragging only begins after the long-click
        // listener below switches it to touch mode.
        setMode(HandyGridView.MODE.LONG_PRESS);
        mGridView.setAutoOptimize(false);
        mGridView.setScrollSpeed(750);

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches to touch mode only from a mode that is neither touch nor none, and only
                // for an item the adapter does not report as fixed; returning true consumes the
                // long press, false lets it fall through.
                if (!mGridView.isTouchMode() && !mGridView.isNoneMode()) {
                    //固定的item不会触发拖动模式
                    if (!adapter.isFixed(position)) {
                        setMode(HandyGridView.MODE.TOUCH);
                        return true;
                    }
                }
                return false;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(SortTypeActivity.this, "click item at " + position, Toast.LENGTH_SHORT).show();
            }
        });
        mGridView.setOnItemCapturedListener(new OnItemCapturedListener() {
            @Override
            public void onItemCaptured(View oldView, int oldPosition) {
                // The captured item is enlarged to 120% while dragged; onItemReleased puts it back
                // to normal scale.
                oldView.setScaleX(1.2f);
                oldView.setScaleY(1.2f);
            }

            @Override
            public void onItemReleased(View view, int position) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        });
        mGridView.setDrawer(new IDrawer() {

            @Override
            public void onDraw(Canvas canvas, int x, int y) {
                // The hint is drawn in every mode except none; the point is first moved 10 dp (via
                // dip2px) up and left, and drawTips then moves it a further text width and height,
                // so the text ends above and to the left of the point.
                if (!mGridView.isNoneMode()) {
                    int offsetX = -DensityUtil.dip2px(SortTypeActivity.this, 10.0f);
                    int offsetY = -DensityUtil.dip2px(SortTypeActivity.this, 10.0f);
                    drawTips(canvas, x + offsetX, y + offsetY);
                }
            }
        }, false);
    }

    private void drawTips(Canvas canvas, int x, int y) {
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setColor(Color.parseColor("#cccccc"));
            mTextPaint.setTextSize(DensityUtil.dip2px(this, 12.0f));
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // Casting truncates, so 1 is added to round the measured height and width up; e.g. a
            // font spanning 15.4 px gives textHeight 16.
            textHeight = (int) (fontMetrics.bottom - fontMetrics.top) + 1;
            textWidth = (int) (mTextPaint.measureText(paintText)) + 1;
        }
        // Top-left corner of the text block, so that its bottom-right lands at (x, y); e.g. x=300
        // and textWidth=90 give tipsX=210.
        int tipsX = x - textWidth;
        int tipsY = y - textHeight;
        if (tipsLayout == null) {
            tipsLayout = new StaticLayout(paintText, mTextPaint,
                    tipsX, Layout.Alignment.ALIGN_NORMAL, 1.5f,
                    0, false);
        }
        // The canvas is translated instead of passing coordinates, because StaticLayout.draw
        // paints from the canvas origin.
        canvas.translate(tipsX, tipsY);
        tipsLayout.draw(canvas);
    }

    private void setMode(HandyGridView.MODE mode) {
        mGridView.setMode(mode);
        // Edit mode is on only while the grid is in TOUCH mode.
        adapter.setInEditMode(mode == HandyGridView.MODE.TOUCH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order is sent on every destroy, whether or not it changed, after the superclass
        // teardown.
        categoryCustomSort();

    }


    private void categoryCustomSort() {
        // Takes the order held in GridViewAdapter's static mDataId, then drops the first and last
        // characters and all spaces; a string form like "[3, 7, 9]" becomes "3,7,9", which is sent
        // as idList.
        String sortedIds = GridViewAdapter.mDataId.toString();
        String substring = sortedIds.substring(1, sortedIds.length() - 1);
        String replace = substring.replace(" ", "");
        HashMap<String, String> map = new HashMap();
        map.put("idList", replace);

        // A new client and Retrofit instance is built for this call; the Chuck interceptor records
        // the traffic, and the reply is read as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://courses.example:5678")
                .build();
        //创建访问API的请求
        ApiUrl request = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = request.categoryCustomSort(Utils.getHead(), map);
        // The callback arrives after onDestroy has run, so it works through static refresh
        // layouts, toasts and the application context rather than through this screen.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        // string() reads the body once and may throw IOException, which is caught
                        // below and only printed.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        UserInfoBean cateGoryBean = JsonTool.parseObject(res, UserInfoBean.class);
                        // Code 0 is success. Codes 500210 and 500211 are handled identically: the
                        // server message is shown, "loginstate" is stored as "no", and
                        // LoginActivity is opened. Any other code only shows the server message.
                        if (cateGoryBean.getCode() == 0) {

                            // Each list screen is refreshed only if its static refresh layout is
                            // non-null.
                            if (AllTypeActivity.smartRefreshLayout != null) {
                                AllTypeActivity.smartRefreshLayout.autoRefresh();
                            }
                            if (AllCourseTypeActivity.smartRefreshLayout != null) {
                                AllCourseTypeActivity.smartRefreshLayout.autoRefresh();
                            }

                        } else if (cateGoryBean.getCode() == 500210) {

                            if (mGridView != null) {
                                ToastUtils.showShort(cateGoryBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }

                        } else if (cateGoryBean.getCode() == 500211) {

                            if (mGridView != null) {
                                ToastUtils.showShort(cateGoryBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);

                            }

                        } else {
                            ToastUtils.showShort(cateGoryBean.getMsg());

                        }

                    } else {
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //请求失败
                Log.e(TAG, "请求失败信息: " + throwable.getMessage() + throwable.toString());
                // A failure only logs and shows a toast; the new order is not sent again.
                ToastUtils.showShort(throwable.getMessage());


            }
        });
    }
}
