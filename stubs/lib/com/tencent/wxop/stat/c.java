// Stand-in for the MTA statistics SDK (com.tencent.wxop.stat, not served by any registry): the configuration that holds the custom logger; none is installed here.
package com.tencent.wxop.stat;

public class c {
    static aj customLogger;

    public static aj s() {
        return customLogger;
    }
}
