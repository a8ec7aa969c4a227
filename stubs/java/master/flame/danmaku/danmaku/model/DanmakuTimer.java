// Stand-in for DanmakuFlameMaster's DanmakuTimer: the playback clock, ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }

    public long add(long mills) {
        return update(currMillisecond + mills);
    }
}
