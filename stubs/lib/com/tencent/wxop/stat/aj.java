// Stand-in for the MTA statistics SDK (com.tencent.wxop.stat, not served by any registry): the custom logger hook that b.b_2 mirrors its lines to (a info, b warn, c error, d debug).
package com.tencent.wxop.stat;

public interface aj {
    void a(String msg);

    void b(String msg);

    void c(Object msg);

    void d(String msg);
}
