package org.a.a.d.a.a;

import org.a.a.b.c_2;
import org.a.a.b.d_2;

/** Stands in for Netty 3's Delimiters: a() gives the line ends CR LF and LF. */
public class b_2 {

    public static d_2[] a() {
        return new d_2[] {
                new c_2(new byte[] { '\r', '\n' }),
                new c_2(new byte[] { '\n' }) };
    }
}
