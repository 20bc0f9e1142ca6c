package org.a.a.b;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Stands in for Netty 3's HeapChannelBuffer (with the AbstractChannelBuffer parts it inherits):
 * a {@link d_2} over the byte array {@code a}, with a reader index a() and a writer index b().
 * The multi-byte reads, copy, duplicate, order and factory are left to the subclass (c_2).
 */
public abstract class k implements d_2 {

    protected final byte[] a;
    private int readerIndex;
    private int writerIndex;

    /** An empty buffer of the given capacity. */
    protected k(int capacity) {
        this(new byte[capacity], 0, 0);
    }

    /** Wraps the array; all of it is readable. */
    protected k(byte[] array) {
        this(array, 0, array.length);
    }

    protected k(byte[] array, int readerIndex, int writerIndex) {
        if (array == null) {
            throw new NullPointerException("array");
        }
        a = array;
        d(readerIndex, writerIndex);
    }

    /** Reader index. */
    public int a() {
        return readerIndex;
    }

    /** Writer index. */
    public int b() {
        return writerIndex;
    }

    public void a(int readerIndex) {
        d(readerIndex, writerIndex);
    }

    public void b(int writerIndex) {
        d(readerIndex, writerIndex);
    }

    /** Sets both indexes; 0 <= reader <= writer <= capacity. */
    public void d(int readerIndex, int writerIndex) {
        if (readerIndex < 0 || readerIndex > writerIndex || writerIndex > a.length) {
            throw new IndexOutOfBoundsException("readerIndex " + readerIndex + ", writerIndex "
                    + writerIndex + ", capacity " + a.length);
        }
        this.readerIndex = readerIndex;
        this.writerIndex = writerIndex;
    }

    /** Number of readable bytes. */
    public int d() {
        return writerIndex - readerIndex;
    }

    /** True when there are readable bytes. */
    public boolean c() {
        return d() > 0;
    }

    /** True when there is room to write. */
    public boolean n() {
        return writerIndex < a.length;
    }

    /** Capacity. */
    public int m() {
        return a.length;
    }

    /** Skips readable bytes. */
    public void f(int length) {
        a(readerIndex + length);
    }

    public byte l(int index) {
        return a[index];
    }

    /** Unsigned byte. */
    public short d(int index) {
        return (short) (a[index] & 0xff);
    }

    /** Unsigned 4-byte value, in the subclass's order. */
    public long e(int index) {
        return j(index) & 0xffffffffL;
    }

    /** Sets one byte. */
    public void a(int index, int value) {
        a[index] = (byte) value;
    }

    /** Writes one byte at the writer index. */
    public void g(int value) {
        a(writerIndex, value);
        b(writerIndex + 1);
    }

    /** Copies bytes from index into dst (as many as fit in both). */
    public void a(int index, ByteBuffer dst) {
        dst.put(a, index, Math.min(a.length - index, dst.remaining()));
    }

    /** Copies src's remaining bytes to index. */
    public void b(int index, ByteBuffer src) {
        src.get(a, index, src.remaining());
    }

    /** Copies bytes from index into dst at dstIndex. */
    public void a(int index, d_2 dst, int dstIndex, int length) {
        dst.b(dstIndex, a, index, length);
    }

    /** Copies bytes of src from srcIndex to index. */
    public void b(int index, d_2 src, int srcIndex, int length) {
        src.a(srcIndex, a, index, length);
    }

    /** Copies bytes from index into dst at dstIndex. */
    public void a(int index, byte[] dst, int dstIndex, int length) {
        System.arraycopy(a, index, dst, dstIndex, length);
    }

    /** Copies bytes of src from srcIndex to index. */
    public void b(int index, byte[] src, int srcIndex, int length) {
        System.arraycopy(src, srcIndex, a, index, length);
    }

    /** Writes src's readable bytes and moves src's reader index past them. */
    public void a(d_2 src) {
        int length = src.d();
        a(src, src.a(), length);
        src.a(src.a() + length);
    }

    /** Writes length bytes of src from srcIndex. */
    public void a(d_2 src, int srcIndex, int length) {
        b(writerIndex, src, srcIndex, length);
        b(writerIndex + length);
    }

    /** Writes the array. */
    public void a(byte[] src) {
        b(writerIndex, src, 0, src.length);
        b(writerIndex + src.length);
    }

    /** A view sharing this array whose readable bytes are index..index+length. */
    public d_2 e(int index, int length) {
        d_2 view = l();
        view.d(index, index + length);
        return view;
    }

    /** A copy of the readable bytes. */
    public d_2 g() {
        return c(readerIndex, d());
    }

    public ByteBuffer f(int index, int length) {
        return ByteBuffer.wrap(a, index, length).order(k());
    }

    /** The readable bytes as a ByteBuffer sharing this array. */
    public ByteBuffer h() {
        return f(readerIndex, d());
    }

    public ByteBuffer[] i() {
        return new ByteBuffer[] { h() };
    }

    /** The readable bytes decoded with charset. */
    public String a(Charset charset) {
        return new String(a, readerIndex, d(), charset);
    }

    /** Compares readable bytes as unsigned values, then by their number. */
    public int compareTo(d_2 that) {
        int length = Math.min(d(), that.d());
        for (int i = 0; i < length; i++) {
            int diff = d(readerIndex + i) - that.d(that.a() + i);
            if (diff != 0) {
                return diff;
            }
        }
        return d() - that.d();
    }
}
