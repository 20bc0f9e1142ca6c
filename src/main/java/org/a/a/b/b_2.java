package org.a.a.b;

import java.nio.ByteOrder;

/**
 * Base {@link e_2} that keeps a default byte order.
 */
public abstract class b_2 implements e_2{

    private final ByteOrder a;

    /**
     * Defaults to big-endian when no order is given.
     */
    protected b_2() {
        this(ByteOrder.BIG_ENDIAN);
    }

    protected b_2(ByteOrder defaultOrder) {
        if (defaultOrder == null) {
            throw new NullPointerException("defaultOrder");
        }
        a = defaultOrder;
    }

    @Override
    public ByteOrder a() {
        return a;
    }

    @Override
    public d_2 a(int capacity) {
        // Uses the default order; subclasses supply the two-argument form.
        return a(a(), capacity);
    }
}
