package org.a.a.b;

import java.nio.ByteOrder;

/**
 * Stands in for Netty 3's HeapChannelBufferFactory: makes array-backed buffers. This code has only
 * the big-endian one (c_2), so only that order is served.
 */
public class l extends b_2 {

    private static final l BIG_ENDIAN = new l();

    public static e_2 a(ByteOrder order) {
        if (order != ByteOrder.BIG_ENDIAN) {
            throw new IllegalArgumentException("Only big-endian heap buffers: " + order);
        }
        return BIG_ENDIAN;
    }

    private l() {
        super(ByteOrder.BIG_ENDIAN);
    }

    @Override
    public d_2 a(ByteOrder order, int capacity) {
        a(order);
        return new c_2(capacity);
    }
}
