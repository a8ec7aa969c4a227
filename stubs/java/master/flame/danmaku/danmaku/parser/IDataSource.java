// Stand-in for DanmakuFlameMaster's IDataSource: where a parser reads danmaku data from.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
