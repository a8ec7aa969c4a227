// Stand-in for Chuanglan Shanyan one-key login's ShanYanCustomInterface: a custom view on the auth page was clicked.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
