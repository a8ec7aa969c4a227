// Stand-in for Chuanglan Shanyan one-key login's ShanYanUIConfig: the auth page's texts, privacy links and
// custom views, built by its Builder and kept (this stand-in shows no auth page of its own).
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public String navText, logBtnText;
    public String[] privacyOne, privacyTwo;
    public boolean privacyState;
    public final List<View> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setNavText(String text) {
            c.navText = text;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacyOne = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.privacyTwo = new String[]{name, url};
            return this;
        }

        /** Whether the privacy checkbox starts checked. */
        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean type, ShanYanCustomInterface listener) {
            c.customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
