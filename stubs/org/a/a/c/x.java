package org.a.a.c;

/** Stands in for Netty 3's Channels: a() makes an empty pipeline. */
public class x {

    public static q a() {
        return new q();
    }
}
