/*
 * Launch screen that asks for phone-state and storage permissions and, at the same time, loads an
 * AdUnion splash ad into layout_splash_container. The ad listener drives navigation. When the ad
 * is dismissed or fails to load, the activity starts the screen registered for the action
 * "LLWActivity" and finishes, so the splash does not stay in the back stack. Exposure and clicks
 * are only logged.
 */
package com.brivonex.au4399;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.elvatix.adunion.AdUnionSplash;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

public class SplashActivity extends Activity implements OnAuSplashAdListener {
    public static final String TAG = "SplashActivity";

    private static final String SPLASH_POS_ID = IDDefine.SPALASHID;

    /**
     * Lets onRequestPermissionsResult match the result to this activity's own request.
     */
    private static int REQ_PERMISSION_CODE = 1001;
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    AdUnionSplash adUnionSplash;
    /**
     * Limits re-asking to one extra round per activity instance.
     */
    private boolean permissionsAskedAgain;


    private ViewGroup container;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be looked up before fetchAD, which hands this container to loadSplashAd.
        container = this.findViewById(R.id.layout_splash_container);
        checkAndRequestPermissions();
        // The ad request starts right away and does not wait for the user's permission answer.
        fetchAD();
    }

    /**
     * 检查权限，如无权限，动态申请
     */
    private void checkAndRequestPermissions() {
        // Both permissions are requested together if either one is missing; if both are granted,
        // no dialog appears.
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE) || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        }
    }

    //判断有无权限
    private boolean hasPermission(String permission) {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, permission);
    }

    /**
     * 用户权限处理,
     * 如果权限缺失, 则重新申请一次.
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The first result triggers one more check, which asks again only if something is still
        // denied; every later result, and any other request code, only reaches super.
        if (requestCode == REQ_PERMISSION_CODE && !permissionsAskedAgain) {
            permissionsAskedAgain = true;
            checkAndRequestPermissions();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拉取开屏广告
     */
    private void fetchAD() {
        adUnionSplash = new AdUnionSplash();
        adUnionSplash.loadSplashAd(this, container, SPLASH_POS_ID, this);
    }

    @Override
    public void onSplashExposure() {
        Log.i(TAG, "Splash ad loaded");
    }

    @Override
    public void onSplashDismissed() {
        Log.i(TAG, "Splash ad dismissed");
        //广告被关闭，跳转到主页
        startActivity(new Intent().setAction("LLWActivity"));
        // Finishing keeps Back from returning to the splash.
        finish();
    }

    @Override
    public void onSplashLoadFailed(String msg) {
        Log.i(TAG, "Splash ad load failed," + msg);
        // A load failure takes the same path as dismissal, so the user always moves on to the main
        // screen.
        startActivity(new Intent().setAction("LLWActivity"));
        finish();
    }

    @Override
    public void onSplashClicked() {
        Log.i(TAG, "Splash ad clicked");
    }
}
