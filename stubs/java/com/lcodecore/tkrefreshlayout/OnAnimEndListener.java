// Stand-in for TwinklingRefreshLayout's OnAnimEndListener: a header tells its end animation is done.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
