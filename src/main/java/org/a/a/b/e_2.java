package org.a.a.b;

import java.nio.ByteOrder;

/**
 * Buffer factory; a() returns the byte order it uses by default.
 */
public interface e_2 {
    d_2 a(int capacity);
    d_2 a(ByteOrder order, int capacity);
    ByteOrder a();
}
