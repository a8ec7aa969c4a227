// Stand-in for TwinklingRefreshLayout's IHeaderView: the pull-to-refresh header contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction = pulled distance / headHeight while the finger pulls down. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** fraction = remaining distance / headHeight while the header springs back after release. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh has ended; call listener.onAnimEnd() once the header's end animation is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
