package org.a.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteOrder;

import org.junit.Test;

public class c_2Test {

    @Test
    public void bigEndianReadsCopyAndDuplicate() {
        c_2 buffer = new c_2(new byte[] { 0x12, 0x34, (byte) 0xff, (byte) 0xfe, 1, 2, 3, 4 });
        assertEquals(0x1234, buffer.i(0));
        assertEquals((short) 0xfffe, buffer.i(2));
        assertEquals(0xfffe0102, buffer.j(2));
        assertEquals(0x1234fffe01020304L, buffer.k(0));
        assertEquals(0xfffe0102L, buffer.e(2));
        assertEquals(ByteOrder.BIG_ENDIAN, buffer.j().a(4).k());
        assertEquals(0, buffer.a());

        d_2 copy = buffer.c(2, 2);
        copy.a(0, 0);
        assertEquals((byte) 0xff, buffer.l(2));
        assertEquals(2, copy.d());
        try {
            buffer.c(6, 4);
            throw new AssertionError("copy past the end");
        } catch (IndexOutOfBoundsException expected) {
        }

        buffer.a(3);
        d_2 duplicate = buffer.l();
        assertEquals(3, duplicate.a());
        assertEquals(8, duplicate.b());
        duplicate.a(0, 0x7f);
        assertEquals(0x7f34, buffer.i(0));
        assertSame(ByteOrder.BIG_ENDIAN, duplicate.k());
    }
}
