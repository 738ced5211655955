/*
 * Shows the navigation view and runs navigation along the route already held by the shared
 * AMapNavi instance, choosing simulated or GPS mode from the launch extras. The view's lifecycle
 * methods are forwarded from the activity's own callbacks in matching order, and navigation is
 * stopped when the activity is destroyed. Of the view callbacks, only cancel is acted on: it
 * closes the screen.
 */
package com.valvivik.hjcfk.order.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.NavigationMapVO;
import com.valvivik.hjcfk.util.NavigateManager;

/**
 * 地图导航
 * 沿着KitchenUserLocationActivity已规划好的路线导航（路线保存在AMapNavi单例中）
 */
public class NavigationActivity extends BaseActivity implements AMapNaviViewListener {

    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    private NavigationMapVO mNavigationMapVO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        // When no extras came with the launch, a freshly built object is used instead, so reading
        // mIsEmulatorNavi below never meets a null reference.
        mNavigationMapVO = NavigateManager.getParcelableExtra(this);
        if (mNavigationMapVO == null) {
            mNavigationMapVO = new NavigationMapVO();
        }

        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view must get onCreate with the saved state before use; the later
        // overrides forward onResume, onPause, onSaveInstanceState and onDestroy in the same way.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        // getInstance returns the shared navigator, so startNavi uses whatever route was computed
        // on it before this screen opened.
        mAMapNavi = AMapNavi.getInstance(this);
        // 模拟导航或真实GPS导航
        mAMapNavi.startNavi(mNavigationMapVO.mIsEmulatorNavi ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Navigation is stopped before the view is destroyed, so the shared navigator does not
        // keep running once this screen is gone.
        mAMapNavi.stopNavi();
        mAMapNaviView.onDestroy();
    }

    /** 导航界面相关 **/

    @Override
    public void onNaviCancel() {
        // Closing the activity leads to onDestroy, which is where navigation is stopped.
        finish();
    }

    /**
     * Left empty; the listener interface requires these callbacks even though this screen ignores
     * them.
     */
    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int mode) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean isLock) {

    }
}
