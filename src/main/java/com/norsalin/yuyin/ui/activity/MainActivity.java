/*
 * Hosts a four-page ViewPager (chat list, find, match, me). A page is chosen by swiping, by
 * clicking one of four tab layouts, or through the page(int) callback registered with
 * ListenerManager. Every page change goes through onPageSelected into setViewPagerPage, which
 * marks the matching tab selected. initData registers the static instance and the callback, asks
 * for phone, storage and location permissions, and builds the pages. A granted location result
 * starts initLocation, which stores the last known position and keeps listening until onDestroy
 * removes the listener. The back key never finishes the activity: two presses within two seconds
 * move the task to the background.
 */
package com.norsalin.yuyin.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.callback.SelectPageListener;
import com.norsalin.yuyin.enumeration.AuthEnum;
import com.norsalin.yuyin.enumeration.RefreshUserInfoEnum;
import com.norsalin.yuyin.ui.adapter.HomePageTabAdapter;
import com.norsalin.yuyin.ui.dialog.NoticeOpenHintDialog;
import com.norsalin.yuyin.ui.fragment.mainfragment.ChatListFragment;
import com.norsalin.yuyin.ui.fragment.mainfragment.FindFragment;
import com.norsalin.yuyin.ui.fragment.mainfragment.MatchFragment;
import com.norsalin.yuyin.ui.fragment.mainfragment.MeFragment;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SelectPageListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.conversation)
    RelativeLayout conversation;
    @BindView(R.id.find)
    RelativeLayout find;
    @BindView(R.id.speedDating)
    RelativeLayout speedDating;
    @BindView(R.id.my)
    RelativeLayout my;
    /**
     * Tab layouts in page order, so index i of this list belongs to page i of fragmentList;
     * setViewPagerPage relies on that pairing.
     */
    private List<RelativeLayout> relativeLayoutList;
    /**
     * Pages in tab order; index 2 is the MatchFragment that onActivityResult forwards every result
     * to.
     */
    private List<Fragment> fragmentList;
    /**
     * Set in initData to the most recently created instance, so it points at whichever
     * MainActivity ran initData last; cleared when that instance is destroyed.
     */
    public static MainActivity mainActivity;
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void initLayout() {
        setContent(R.layout.activity_main);
    }

    @Override
    public void initData() {
        mainActivity = this;
        // The hint dialog is built only when the app's notifications are disabled.
        if (!AppUtils.areNotificationsEnabled(this)) {
            new NoticeOpenHintDialog(this);
        }
        // Registers this instance as the target of page(int); onDestroy unregisters it only if it
        // is still the registered one.
        ListenerManager.getInstance().setSelectPageListener(this);
        // Runtime permission requests exist only from API 23, so below that nothing is asked and
        // initLocation is never reached from here. The order of this array matters:
        // onRequestPermissionsResult reads index 3 (coarse) and index 4 (fine location).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    PERMISSION_REQUEST_CODE);
        }
        initFragment();
    }

    @Override
    public void initListener() {
        // The listener is attached before the jump to page 1, so the jump reaches onPageSelected
        // and moves the highlight from the chat tab, which initFragment selected, to the find tab.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
    }
    @OnClick({R.id.conversation, R.id.find, R.id.my, R.id.speedDating})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.conversation:
                viewPager.setCurrentItem(0);
                break;
            case R.id.find:
                viewPager.setCurrentItem(1);
                break;
            case R.id.speedDating:
                viewPager.setCurrentItem(2);
                break;
            case R.id.my:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Pairs each tab with its fragment by index, attaches the adapter and preselects the tab of
     * page 0.
     */
    private void initFragment() {
        relativeLayoutList = new ArrayList<>();
        relativeLayoutList.add(conversation);
        relativeLayoutList.add(find);
        relativeLayoutList.add(speedDating);
        relativeLayoutList.add(my);

        fragmentList = new ArrayList<>();
        fragmentList.add(new ChatListFragment());
        fragmentList.add(new FindFragment());
        fragmentList.add(new MatchFragment());
        fragmentList.add(new MeFragment());
        viewPager.setAdapter(new HomePageTabAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count (4) keeps every page's fragment alive while any other
        // page is shown, because the limit counts pages on each side of the current one.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        setViewPagerPage(0);
        // The upload_head flag triggers one user-info refresh and is then cleared, so the event
        // fires once each time the flag is set.
        if (PreferenceHelper.getBoolean("upload_head", false)){
            EventBus.getDefault().post(RefreshUserInfoEnum.REFRESH);
            PreferenceHelper.putBoolean("upload_head",false);
        }
    }
    /**
     * Request code shared by the first permission request, the re-request in initLocation and the
     * write-settings check in onActivityResult.
     */
    public final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Highlights exactly the tab whose index equals position; for position 2 only speedDating is
     * selected and the other three are cleared. Opening the me page (3) while logged in also posts
     * a user-info refresh, on every visit.
     */
    private void setViewPagerPage(int position) {
        for (int i = 0; i < relativeLayoutList.size(); i++) {
            relativeLayoutList.get(i).setSelected(position == i);
        }
        if (position==3&&AppUtils.isLogin()){
            EventBus.getDefault().post(RefreshUserInfoEnum.REFRESH);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Indexes 3 and 4 are coarse and fine location in initData's request array; the
            // location lookup starts only when both are granted.
            if (grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED)
                initLocation();
        }else if (requestCode == 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(AuthEnum.INIT);
            }else{
                ToastUtil.showShort(R.string.real_head_need_camera_permission);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is passed on to the match page
        // fragment at index 2.
        fragmentList.get(2).onActivityResult(requestCode,resultCode,data);
        //这里可以获取到返回的Intent
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    MLog.d("main_onActivityResult","同意权限");
                } else {
                    MLog.d("main_onActivityResult","拒绝权限");
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setViewPagerPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called through ListenerManager to switch tabs from elsewhere; the null check covers calls
     * that arrive while viewPager is not set.
     */
    @Override
    public void page(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }


    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
    /**
     * Kept so onDestroy can remove the listener; stays null when initLocation never ran.
     */
    private LocationManager locationManager;
    private String locationProvider;
    /**
     * Prefers GPS over network among the enabled providers and returns without listening when
     * neither is enabled. Without either location permission it asks again (API 23+), saves only
     * the network provider's last fix and returns without registering for updates. With a
     * permission it saves the chosen provider's last fix, falling back to the network provider's,
     * then requests updates with a 10000 ms minimum interval and a 1 m minimum distance.
     */
    private void initLocation() {
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_CODE);
            }
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                //不为空,显示地理位置经纬度
                saveLocation(location);
            }
            return;
        }
        //获取Location
        @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            //不为空,显示地理位置经纬度
            saveLocation(location);
        }else{
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                //不为空,显示地理位置经纬度
                saveLocation(location);
            }
        }
        //监视地理位置变化
        locationManager.requestLocationUpdates(locationProvider, 10000, 1, locationListener);
    }
    /**
     * Only position changes are handled; each new fix overwrites the stored one through
     * saveLocation.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
        }
        //位置提供器状态发生变化
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
        /**
         * 位置提供器启用
         * @param s
         */
        @Override
        public void onProviderEnabled(String s) {
        }
        @Override
        public void onProviderDisabled(String s) {
        }
    };
    /**
     * Logs and stores longitude first, then latitude, each turned into a string by concatenation,
     * e.g. 116.4 becomes "116.4".
     */
    public void saveLocation(Location location){

        Log.d("Location", "LocationX:" + location.getLongitude() + ",LocationY:" + location.getLatitude());
        PreferenceHelper.saveLocation(location.getLongitude()+"",location.getLatitude()+"");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener no longer receives fixes for a destroyed
        // activity.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        // Both shared references are cleared only when they still point at this instance, so
        // destroying an older MainActivity leaves a newer one's registrations in place.
        if (mainActivity == this) mainActivity = null;
        if (ListenerManager.getInstance().getSelectPageListener() == this) ListenerManager.getInstance().setSelectPageListener(null);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handled by doubleClickOut, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return doubleClickOut();
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true); // 设置该activity及时任务中返回
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    long firstTime;
    public boolean doubleClickOut() {
        // A second press within 2000 ms moves the task to the background instead of finishing it.
        // For example, presses at t and t+1500 send the app back, while a press at t+2500 shows
        // the toast again and restarts the window.
        if (System.currentTimeMillis() - firstTime < 2000) {
            moveTaskToBack(true); //设置该activity及时任务中返回
        } else {
            ToastUtil.showShort(R.string.one_more_press_exit);
            firstTime = System.currentTimeMillis();
        }
        return true;
    }

}
