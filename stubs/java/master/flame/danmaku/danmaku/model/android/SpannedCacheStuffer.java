// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: like SimpleTextCacheStuffer; spanned text is
// measured and drawn as its plain characters.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends SimpleTextCacheStuffer {
}
