/*
 * A check-in dialog that gets the device location, shows the address and current time, and posts a
 * check-in record to the server. On creation it inflates its layout and calls getLocation, which
 * asks for permission or registers locationListener. The last known fix and each later update fill
 * lon, lat, locationadress and distance, which is the distance in meters to the check-in point
 * dklat/dklon. A click on the check-in button reads that shared state and, depending on the
 * XxpxPcqd mode, posts at once, asks for confirmation through TipDescDialog, or checks distance
 * against the radius fw. postqd then sends the record as JSON and acts on the result code in the
 * response.
 */
package com.soldevex.wyxy.ui.dailog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.soldevex.wyxy.R;
import com.soldevex.wyxy.data.bean.UpQdBean;
import com.soldevex.wyxy.data.bean.ZanInfoBean;
import com.soldevex.wyxy.data.manage.ApiUrl;
import com.soldevex.wyxy.data.manage.MyApplication;
import com.soldevex.wyxy.ui.login.LoginActivity;
import com.soldevex.wyxy.ui.main.home.learn.LearnDeailActivity;
import com.soldevex.wyxy.ui.utils.IntentUtils;
import com.soldevex.wyxy.ui.utils.JsonTool;
import com.soldevex.wyxy.ui.utils.MapHelper;
import com.soldevex.wyxy.ui.utils.SPUtil;
import com.soldevex.wyxy.ui.utils.ToastUtils;
import com.soldevex.wyxy.ui.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QdDialog extends Dialog implements View.OnClickListener {
    /**
     * Log tag for the request success and failure messages in postqd.
     */
    private static final String TAG = "RetroftUser";
    View view;
    private Context mContext;
   TextView tv_qd,tv_address,tv_time;
    private  LocationManager locationManager;
    private String locationProvider = null;
    /**
     * lon and lat stay at -1 until a fix arrives, and onClick reads that as "no location yet";
     * dklon and dklat are the target point given by the caller.
     */
    private double lon=-1,lat=-1,dklon=0,dklat=0;
    /**
     * Passed to requestPermissions; Android delivers the result to the host activity, not to this
     * dialog.
     */
    public static final int LOCATION_CODE = 301;     //权限请求码
    private  String qdid;
    /**
     * Check-in mode: 0 posts directly, 1 asks the user to confirm first, and any other value
     * enforces the fw radius.
     */
    private  Integer XxpxPcqd;
    private String  locationadress;
    private  int ftype;
    String  pxid;
    private EditText et_bz;
    private String res;
    /**
     * fw is the allowed radius in meters, compared with distance, which is also in meters.
     */
    private  int fw=0;
    private double  distance=0;

    /**
     * mContext must be an Activity: getLocation casts it to request permissions, and a successful
     * postqd casts it to LearnDeailActivity.
     */
    public QdDialog(Context mContext,String qdid,Integer  type,String pxid,double dklat,double dklon,Integer pcqd,int fw){
        super(mContext);
        this.mContext=mContext;
        this.pxid=pxid;
        this.qdid=qdid;
        this.ftype=type;
        this.XxpxPcqd=pcqd;
        this.dklon=dklon;
        this.dklat=dklat;
        this.fw=fw;
    }
    /**
     * Prefers the network provider over GPS. On Android M and later, both fine and coarse location
     * must be granted. Otherwise it only requests them and leaves lon and lat at -1, so the user
     * has to reopen the dialog after granting.
     */
    @SuppressLint("MissingPermission")
    public void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true); // 可用的位置提供器，true：返回当前可用的值，false：返回所有的值
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {   //网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {    //GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        // Below M there are no runtime permissions. This branch only registers for updates and
        // ignores the last known location, so the first fix comes from locationListener.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (locationProvider != null) {
                    // 监听位置变化更新位置信息
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                    // The cached fix fills the dialog at once, while updates arrive at most every
                    // 3 s or 1 m of movement.
                    Location location = locationManager.getLastKnownLocation(locationProvider);  //获取最近一次的位置
                    if (location != null) {
                        String m = getAddress(location.getLatitude(),location.getLongitude());
                        tv_address.setText("打卡地点："+m);
                        lon = location.getLongitude();
                        lat = location.getLatitude();
                        Log.i("打卡坐标：", dklon + "," +  dklat);
                        Log.i("定位坐标：", lon + "," +  lat);
                       // Scaled by 1000 so distance is in meters, as logged and as compared with
                       // fw in onClick.
                       distance= MapHelper.distance(dklon,dklat,location.getLongitude(),location.getLatitude())*1000;
                        Log.i("定位距打卡坐标，", distance+"米");
                        locationadress=m;
                    }
                } else {
                    // With permissions granted but no enabled provider, locationProvider stays
                    // null, and onClick later dismisses the dialog.
                    ToastUtils.showShort("定位服务不可用，请打开定位服务，重新定位打卡");
                }
            } else {
                // 申请授权
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        LOCATION_CODE);
            }
        } else if (locationProvider != null) {
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            locationManager.getLastKnownLocation(locationProvider);
        }
    }
    // 添加位置变化监听
    public  LocationListener locationListener = new LocationListener() {
        // 位置发生改变后调用
        @Override
        public void onLocationChanged(Location location) {
            // Repeats the cached-fix work for each new fix, so the address, coordinates and
            // distance follow the device until onStop removes the listener; each getAddress call
            // is a separate Geocoder lookup.
            if(location!=null) {
                getAddress(location.getLatitude(),location.getLongitude());
                tv_address.setText("打卡地点："+getAddress(location.getLatitude(),location.getLongitude()));
                lon = location.getLongitude();
                lat = location.getLatitude();
                Log.i("打卡坐标：", dklon + "," +  dklat);
                Log.i("定位坐标：", lon + "," +  lat);
               distance= MapHelper.distance(dklon,dklat,location.getLongitude(),location.getLatitude())*1000;
                Log.i("定位距打卡坐标，", distance+"米");
                locationadress=getAddress(location.getLatitude(),location.getLongitude());
            }

        }

        // provider 被用户关闭后调用
        @Override
        public void onProviderDisabled(String provider) {
        }

        // provider 被用户开启后调用
        @Override
        public void onProviderEnabled(String provider) {
        }

        // provider 状态变化时调用
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    //通过经纬度获取地址
    public String getAddress(double latitude, double longitude) {
        // Returned unchanged when the geocoder finds nothing or throws IOException.
        String m = "获取失败";
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one result, so only the best match is used.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String addstr = address.toString();
                // The text parsed from Address.toString() is only logged; the returned value is
                // built from the address lines below.
                int cs = addstr.indexOf("1:\"") + "1:\"".length();
                int ce = addstr.indexOf("\"", cs);
                addstr.substring(cs, ce);

                Log.i("datadre", addstr);
                int fs = addstr.indexOf("feature=") + "feature=".length();
                int fe = addstr.indexOf(",", fs);
                String fy = addstr.substring(fs, fe);
                Log.i("datadre", fy);

                // Cleared so that only the joined address lines are returned; for example, lines
                // "A" and "B" give "AB", with no separator.
                m = "";

                if(address.getAddressLine(0)!=null){
                    m=m+address.getAddressLine(0);
                }
                if(address.getAddressLine(1)!=null){
                    m=m+address.getAddressLine(1);
                }
                if(address.getAddressLine(2)!=null){
                    m=m+address.getAddressLine(2);
                }
            }
        } catch (IOException e) {
            // The IOException is only printed, and the default text is returned.
            e.printStackTrace();
        }
        return m;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view=View.inflate(mContext, R.layout.dialog_qd,null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog spans the full display width, centered on a transparent background.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        tv_qd=view.findViewById(R.id.tv_qd);
        tv_address=view.findViewById(R.id.tv_address);
        tv_time=view.findViewById(R.id.tv_time);
        et_bz=view.findViewById(R.id.et_bz);
        tv_qd.setOnClickListener(this);
        // Must come after the findViewById calls, because getLocation writes to tv_address.
        getLocation();
        // Shows the time when the dialog was created; this time is not part of the posted
        // UpQdBean.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date(System.currentTimeMillis());
        String m =sdf.format(date);
        tv_time.setText("打卡时间："+m);
    }
    @Override
    public void show() {
        super.show();
        // The root view's visibility is toggled along with the dialog window.
        view.setVisibility(View.VISIBLE);
    }
    @Override
    public void hide() {
        super.hide();
        view.setVisibility(View.GONE);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates whenever the dialog stops, including after each dismiss.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_qd:
                // Ignores rapid repeat taps so that one check-in is not posted twice.
                if (IntentUtils.isFastDoubleClick()){
                    return;
                }
                // With no provider there can be no fix, so the dialog closes instead of waiting.
                if (locationProvider == null) {
                    ToastUtils.showShort("定位服务被关闭，请打开后重试");
                    dismiss();
                    return;
                }
                // lon or lat still at -1 means no fix yet; the dialog stays open so the user can
                // tap again.
                if (lon==-1){
                    ToastUtils.showShort("正在获取地理信息，请稍等~");
                    return;
                }
                if (lat==-1){
                    ToastUtils.showShort("正在获取地理信息，请稍等~");
                    return;
                }
                if (XxpxPcqd==0){
                    // 不校验范围，直接签到
                        postqd();

                }else if (XxpxPcqd==1){
                    // 先让用户确认后再签到
                    new TipDescDialog(mContext, "你签到的位置有偏差，你确定要签到吗？", new com.soldevex.wyxy.interfaces.OnClickListener() {
                        @Override
                        public void onClick(Integer type, String content) {
                            // Cancel (0) closes this dialog. Confirm (1) posts, and the dialog
                            // stays open until the response code decides.
                            if (type==0){
                                dismiss();
                            }else if (type==1){

                                    postqd();
                            }
                        }
                    }).show();

                }else {
                    // For example, with fw=100 a distance of 150.3 shows a refusal tip without a
                    // cancel button, while 80 posts the check-in.
                    if (distance>fw){
                       // hideBtn is called after show because btn_cancel is only bound in
                       // TipDescDialog.onCreate, which runs during the first show.
                       TipDescDialog tipDescDialog=new TipDescDialog(mContext, "您不在签到范围内，不允许签到");
                       tipDescDialog.show();
                       tipDescDialog.hideBtn();
                    }else {
                        postqd();
                    }
                    // Closes at once in both branches, so a posted check-in reports its result
                    // only as a toast.
                    dismiss();

                }
                break;
        }
    }

    public void postqd(){
        //打卡
        UpQdBean upQdBean=new UpQdBean();
        // Coordinates are narrowed to float for the request bean.
        upQdBean.setLat((float) lat);
        upQdBean.setLng((float) lon);
        upQdBean.setAddr(locationadress);
        // The check-in method is always sent as 1; the note is the trimmed text from et_bz.
        upQdBean.setQdfs(1);
        upQdBean.setNote(et_bz.getText().toString().trim());
        upQdBean.setFtype(ftype);
        upQdBean.setPxid(pxid);
        upQdBean.setQdid(qdid);
        Gson gson = new Gson();
        String usersStr = gson.toJson(upQdBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), usersStr);
        // A new Retrofit and OkHttp client is built for every check-in. Utils.getHead supplies the
        // request headers, and enqueue runs the call asynchronously.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient().newBuilder().addInterceptor(new ChuckInterceptor(MyApplication.getContext())).build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.service.example:5678")
                .build();
        ApiUrl api = retrofit.create(ApiUrl.class);
        Call<ResponseBody> call = api.clockIn(Utils.getHead(),requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() != null) {
                        // The body can be read only once, so it is kept in res before parsing.
                        res = response.body().string();
                        Log.e(TAG, "请求成功信息: " + res);
                        ZanInfoBean  commentBean= JsonTool.parseObject(res,ZanInfoBean.class);
                        // Code 0 means success: the host activity reloads its check-in records,
                        // then the dialog closes.
                        if (commentBean.getCode()==0){
                            ToastUtils.showShort("签到成功");
                            ((LearnDeailActivity)mContext).checkinRecord();
                            dismiss();
                        }else if (commentBean.getCode()==500210){
                            ToastUtils.showShort(commentBean.getMsg());
                            SPUtil.setString("loginstate","no");
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                        }else if (commentBean.getCode()==500211){
                            ToastUtils.showShort(commentBean.getMsg());
                            IntentUtils.goLoginIntent(MyApplication.getContext(), LoginActivity.class);
                            SPUtil.setString("loginstate","no");
                        }else {
                            // Any other code shows the server message and closes the dialog.
                            ToastUtils.showShort(commentBean.getMsg());
                            dismiss();
                        }
                    } else {
                        // An empty body shows a toast and leaves the dialog open.
                        ToastUtils.showShort("数据没找到哟~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the error is logged and shown, and the dialog stays open so
                // the user can tap again.
                Log.e(TAG, "请求失败信息: " + t.getMessage() + t.toString());
                ToastUtils.showShort(t.getMessage());
            }
        });
    }
}
