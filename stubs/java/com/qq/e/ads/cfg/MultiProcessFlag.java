// Stand-in for Tencent GDT ads' MultiProcessFlag: the flag is accepted.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static void setMultiProcess(boolean multi) {
    }
}
