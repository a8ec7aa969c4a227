// Stand-in for DanmakuFlameMaster's BiliDanmakuLoader: takes the Bilibili XML danmaku stream (or file/URL)
// as an AndroidFileSource.
package master.flame.danmaku.danmaku.loader.android;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

public class BiliDanmakuLoader implements ILoader {
    private AndroidFileSource dataSource;

    @Override
    public AndroidFileSource getDataSource() {
        return dataSource;
    }

    @Override
    public void load(String uri) throws IllegalDataException {
        try {
            load(uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri));
        } catch (java.io.IOException e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public void load(InputStream in) throws IllegalDataException {
        if (in == null) throw new IllegalDataException("no data");
        dataSource = new AndroidFileSource(in);
    }
}
