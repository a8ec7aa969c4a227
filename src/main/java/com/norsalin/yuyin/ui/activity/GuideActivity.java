/*
 * Shows four guide images in a Banner carousel with a circle indicator. Tapping the last image
 * hands control back to SplashActivity, found through ActivityCollector: it clears that activity's
 * show-guide flag, calls its toMainActivity, and then finishes this screen. Back and Home key
 * events are consumed, so that tap is the way out shown here.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.KeyEvent;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.adapter.GuideAdapter;
import com.norsalin.yuyin.utils.ActivityCollector;
import com.norsalin.yuyin.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    private List<Integer> guideList;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_guide);
    }

    @Override
    public void initData() {
        guideList = new ArrayList<>();
        guideList.add(R.mipmap.guide1);
        guideList.add(R.mipmap.guide2);
        guideList.add(R.mipmap.guide3);
        guideList.add(R.mipmap.guide4);
        // Indicator sizes are given in dp and converted to pixels: 5dp dots in both states, 11dp
        // between dots and a 30dp bottom margin.
        banner.setAdapter(new GuideAdapter(this, guideList))
                .setIndicator(new CircleIndicator(this))
                .setIndicatorNormalColor(getResources().getColor(R.color.banner_indicator_normal_color))
                .setIndicatorSelectedColor(getResources().getColor(R.color.white))
                .setIndicatorNormalWidth(Util.dp2px(this, 5f))
                .setIndicatorSelectedWidth(Util.dp2px(this, 5f))
                .setIndicatorSpace(Util.dp2px(this, 11f))
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, Util.dp2px(this, 30f)));
    }

    @Override
    public void initListener() {
        banner.setOnBannerListener((data, position) -> {
            // position is zero-based, so with four images only a tap on position 3 passes. If
            // SplashActivity is no longer alive, the tap does nothing and this screen stays open.
            if (position + 1 == guideList.size()) {
                if (ActivityCollector.isActivityExist(SplashActivity.class)) {
                    SplashActivity splashActivity = ActivityCollector.getActivity(SplashActivity.class);
                    splashActivity.setShowGuide(false);
                    splashActivity.toMainActivity();
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the key, so this screen does not react to those keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
