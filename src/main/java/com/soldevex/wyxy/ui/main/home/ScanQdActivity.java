/*
 * Shows one offline course's details next to the device's current position, then lets the user
 * post a check-in for that course. onCreate starts two independent asynchronous sources.
 * getLearnDeail fetches the course record (times, checked flag, target coordinates, XxpxPcqd and
 * qdfw) into fields. getLocation registers locationListener, which fills lon, lat, distance and
 * locationadress on each fix. The button handler reads these shared fields and, depending on
 * XxpxPcqd, posts at once, asks for confirmation, or refuses when distance exceeds qdfw; postqd
 * then sends the position and address. Both network calls treat codes 500210 and 500211 as a lost
 * login and send the user to LoginActivity.
 */
package com.soldevex.wyxy.ui.main.home;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.LearnDetailBean;
import com.soldevex.wyxy.data.bean.ZanInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.interfaces.BarRightClickListener;
import com.soldevex.wyxy.interfaces.OnClickListener;
import com.soldevex.wyxy.ui.base.BaseActivity;
import com.soldevex.wyxy.ui.dailog.TipDescDialog;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.MapHelper;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScanQdActivity extends BaseActivity {
    private TextView tv_course_name;
    private TextView tv_course_time;
    private TextView tv_course_dktime;
    private TextView tv_course_dkdd;
    private Button btn_qd;
    /**
     * Kept as a field so onDestroy can remove locationListener from the same manager that
     * getLocation registered it with.
     */
    private LocationManager locationManager;
    private static final String TAG = "RetroftUser";
    String pxid;
    String qdzb;
    private String res;
    /**
     * Set from the course record; while true the button only shows the already-checked-in dialog
     * and never calls postqd.
     */
    private Boolean checked = false;
    /**
     * Compared directly against distance when XxpxPcqd is neither 0 nor 1; it stays 0 until the
     * course record arrives.
     */
    private int qdfw = 0;
    /**
     * Target point from the course record; both stay 0.0 until getLearnDeail gets code 0.
     */
    private double dklon = 0.0;
    private double dklat = 0.0;
    private String locationadress;
    /**
     * Stays null when neither the network nor the GPS provider is enabled, and the button then
     * reports that location service is off.
     */
    private String locationProvider = null;
    /**
     * Current fix written by locationListener; the button reads lon == 0 as no fix received yet.
     */
    private double lon = 0.0;
    private double lat = 0.0;
    /**
     * From the course record: 0 posts at once, 1 asks for confirmation first, and any other value
     * enforces the qdfw limit; null means the record has not loaded.
     */
    private Integer XxpxPcqd;
    /**
     * Recomputed both when the course record arrives and on every fix, so whichever of the two
     * callbacks runs last sets the value the button sees.
     */
    private double distance = 0.0;
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to
     * getLocation's request.
     */
    public static final int LOCATION_CODE = 301;         //设置权限


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_scan_qd);
        btn_qd = findViewById(R.id.btn_qd);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_course_time = findViewById(R.id.tv_course_time);
        tv_course_dktime = findViewById(R.id.tv_course_dktime);
        tv_course_dkdd = findViewById(R.id.tv_course_dkdd);
        // The same Intent id is read again by getLearnDeail for the detail request and is stored
        // as pxid for the check-in post.
        tv_course_name.setText("培训课程：" + getIntent().getStringExtra("fileName"));
        pxid = getIntent().getStringExtra("id");
        // Both calls return at once and fill fields later from callbacks, so the click handler
        // below must cope with either result still missing.
        getLearnDeail();
        getLocation();
        // Tapping the title bar's right-hand action only closes the screen; the menu callback does
        // nothing.
        setTitleTV(this, true, "签到打卡", "", new BarRightClickListener() {
            @Override
            public void onBarRightClick() {
                finish();
            }

            @Override
            public void onMunuRightClick() {

            }
        }, 0);

        btn_qd.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so a single check-in is not posted twice.
                if (IntentUtils.isFastDoubleClick()) {
                    return;
                }
                if (checked) {
                    TipDescDialog tipDescDialog = new TipDescDialog(ScanQdActivity.this, "您已签到，无须重复操作");
                    tipDescDialog.show();
                    tipDescDialog.hideBtn();
                } else {
                    // The checks run in order: provider available, then both a fix and the course
                    // record present, then the XxpxPcqd mode.
                    if (locationProvider == null) {
                        ToastUtils.showShort("定位服务被关闭，请打开后重试");
                    } else if (lon == 0 || XxpxPcqd == null) {
                        ToastUtils.showShort("正在获取地理信息，请稍等~");
                    } else {
                        if (XxpxPcqd == 0) {
                            postqd();
                        } else if (XxpxPcqd == 1) {
                            TipDescDialog tipDescDialog = new TipDescDialog(ScanQdActivity.this, "你签到的位置有偏差，你确定要签到吗？", new OnClickListener() {
                                @Override
                                public void onClick(Integer type, String msg) {
                                    // Type 1 from the dialog confirms and posts; type 0 leaves
                                    // without posting.
                                    switch (type) {
                                        case 0:
                                            break;
                                        case 1:
                                            postqd();
                                            break;
                                    }
                                }
                            });
                            tipDescDialog.show();
                        } else {
                            // Only a strictly larger distance is refused: with qdfw 200, a
                            // distance of 250.3 shows the refusal dialog, while exactly 200 goes
                            // on to postqd.
                            if (distance > qdfw) {
                                TipDescDialog tipDescDialog = new TipDescDialog(ScanQdActivity.this, "您不在签到范围内，不允许签到");
                                tipDescDialog.show();
                                tipDescDialog.hideBtn();
                            } else {
                                postqd();
                            }

                        }
                    }
                }

            }
        });


    }


    /**
     * Fetches the course record for the Intent's id with an empty query map and, on code 0, copies
     * its times, checked flag, target point, qdfw and XxpxPcqd into the fields the button reads.
     */
    private void getLearnDeail() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        // A fresh Retrofit client is built per request with an HTTP inspection interceptor and
        // Gson conversion; the body is still read as raw text and parsed by JsonTool.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.OfflineDetail(Utils.getHead(), getIntent().getStringExtra("id"), map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // A response body can be read only once, so the text is kept in res for
                        // both logging and parsing.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        LearnDetailBean learnDetailBean = JsonTool.parseObject(res, LearnDetailBean.class);
                        if (learnDetailBean.getCode() == 0) {
                            String s = learnDetailBean.getData().getXxpxPxkssj();
                            // Drops the last three characters of each time string, so a value
                            // ending in 08:30:00 is shown as 08:30.
                            String substring = s.substring(0, learnDetailBean.getData().
                                    getXxpxPxkssj().length() - 3);
                            String s1 = learnDetailBean.getData().getXxpxPxjssj();
                            String substring1 = s1.substring(0, learnDetailBean.getData().
                                    getXxpxPxjssj().length() - 3);
                            tv_course_time.setText("时间：" + substring + " - " + substring1);
                            checked = learnDetailBean.getData().isChecked();
                            qdfw = learnDetailBean.getData().getXxpxPcfw();
                            dklat = learnDetailBean.getData().getLat();
                            dklon = learnDetailBean.getData().getLng();
                            XxpxPcqd = learnDetailBean.getData().getXxpxPcqd();
                            // Uses whatever fix is held at this moment; if none has arrived, lon
                            // and lat are still 0.0 and the next onLocationChanged overwrites the
                            // result.
                            distance = MapHelper.distance(dklon, dklat, lon, lat) * 1000;
                        } else if (learnDetailBean.getCode() == 500210) {
                            if (tv_course_time != null) {
                                ToastUtils.showShort(learnDetailBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(ScanQdActivity.this, LoginActivity.class);
                            }

                        } else if (learnDetailBean.getCode() == 500211) {
                            if (tv_course_time != null) {
                                ToastUtils.showShort(learnDetailBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(ScanQdActivity.this, LoginActivity.class);
                            }

                        } else {
                            // Any other code only shows the server's message; the fields keep
                            // their defaults, so XxpxPcqd stays null and the button keeps asking
                            // the user to wait.
                            ToastUtils.showShort(learnDetailBean.getMsg());
                        }

                    } else {
                        // A null body, as Retrofit gives for non-2xx responses, gets a generic
                        // not-found toast.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures are logged and their message is toasted; no field
                // changes.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });


    }

    /**
     * Picks a provider, preferring network over GPS. It then either requests runtime permission or
     * registers locationListener for updates every 3000 ms or 1 m of movement. After a permission
     * grant, onRequestPermissionsResult calls this method again.
     */
    private void getLocation() {
        // 获取LocationManager 服务
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // 判断当前是否有可用的定位组件(GPS 或者网络都可以更新位置)
        List<String> providers = locationManager.getProviders(true);
        // The true argument limits the list to enabled providers, so a disabled GPS is never
        // chosen.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }


        // Below API 23 permissions are granted at install time, so updates are registered straight
        // away in the final branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Both fine and coarse location are requested; if either is missing, no listener
                // is registered on this pass.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            } else {
                // 获取监听者从而获得地理位置坐标信息(经纬度)
                if (locationProvider != null) {
                    //第二个参数表示每隔3000毫秒回调一次获取方法，第三个参数表示多远距离发生变化就会返回（1表示1m）
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    // The returned last-known fix is not stored; fields only change when
                    // locationListener receives a fix.
                    locationManager.getLastKnownLocation(locationProvider);


                } else {
                    // Only the API 23+ path shows this message; on older versions a missing
                    // provider passes silently.
                    ToastUtils.showShort("定位服务不可用，请打开定位服务，重新定位打卡");
                }
            }
        } else if (locationProvider != null) {
            // 获取监听者从而获得地理位置坐标信息(经纬度)
            //第二个参数表示每隔3000毫秒回调一次获取方法，第三个参数表示多远距离发生变化就会返回（1表示1m）
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            locationManager.getLastKnownLocation(locationProvider);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location in the array that getLocation
        // builds.
        if (requestCode == LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates registered in getLocation so locationListener, which writes to this
        // activity's views, gets no fixes after the screen is gone.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Reverse-geocodes one point with the device's default locale and returns its first address
     * line, or the failure text when the lookup throws or finds nothing.
     */
    public String getAddress(double latitude, double longitude) {
        String addressStr = "获取失败";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // Asks for at most one result.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            return "获取失败";
        }
        // A null or empty list leaves the failure text as the result.
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            String mapAddress = address.toString();
            mapAddress.substring(mapAddress.indexOf("1:\"") + 3, mapAddress.indexOf("\"", mapAddress.indexOf("1:\"") + 3));
            mapAddress.substring(mapAddress.indexOf("feature=") + 8, mapAddress.indexOf(",", mapAddress.indexOf("feature=") + 8));

            // 地址
            addressStr = address.getAddressLine(0);
        }
        return addressStr;
    }

    /**
     * Runs on each fix from the provider picked in getLocation and updates the shared position
     * fields that the button and postqd read.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                getAddress(location.getLatitude(), location.getLongitude());
                // The address shown here comes from its own geocoder lookup, separate from the one
                // stored in locationadress.
                tv_course_dkdd.setText("打卡地点：" + getAddress(location.getLatitude(), location.getLongitude()));
                // Stamps the moment the fix was handled on this device, in 24-hour format.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                String time = simpleDateFormat.format(date);
                lon = location.getLongitude();
                lat = location.getLatitude();
                // Scaled by 1000 just as in getLearnDeail, so both paths give qdfw a value in the
                // same unit.
                distance = MapHelper.distance(dklon, dklat, location.getLongitude(), location.getLatitude());
                distance = distance * 1000;
                // Kept for the addr field that postqd sends; it is set in the same call that makes
                // lon non-zero, which the button requires before posting.
                locationadress = getAddress(location.getLatitude(), location.getLongitude());

                tv_course_dktime.setText("打卡时间：" + time);
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Posts the current lat and lng, locationadress and a fixed qdfs of 2 for course pxid. Success
     * and any non-login error code both close the screen, while a login error opens LoginActivity
     * instead.
     */
    public void postqd() {
        String qdfs = "2";
        Map<String, String> map = new HashMap<String, String>();
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lon));
        map.put("addr", locationadress);
        map.put("qdfs", qdfs);
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder()
                        .addInterceptor(new ChuckInterceptor(MyApplication.getContext()))
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://training.example:5678")
                .build();
        ApiUrl apiUrl = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = apiUrl.offlineclickqd(Utils.getHead(), pxid, map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);

                        ZanInfoBean zanBean = JsonTool.parseObject(res, ZanInfoBean.class);

                        // Code 0 means the check-in was accepted; the toast confirms it before the
                        // screen closes.
                        if (zanBean.getCode() == 0) {
                            ToastUtils.showShort("签到成功");
                            finish();

                        } else if (zanBean.getCode() == 500210) {
                            if (tv_course_time != null) {
                                ToastUtils.showShort(zanBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(ScanQdActivity.this, LoginActivity.class);

                            }

                        } else if (zanBean.getCode() == 500211) {
                            if (tv_course_time != null) {
                                ToastUtils.showShort(zanBean.getMsg());
                                SPUtil.setString("loginstate", "no");
                                IntentUtils.goLoginIntent(ScanQdActivity.this, LoginActivity.class);

                            }

                        } else {
                            // Other codes show the server's message and close the screen as well,
                            // so the user returns without retrying here.
                            ToastUtils.showShort(zanBean.getMsg());
                            finish();

                        }

                    } else {
                        // A null body leaves the screen open so the user can tap again.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the screen stays open, so another tap can retry the post.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
