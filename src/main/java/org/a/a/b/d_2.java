package org.a.a.b;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Byte buffer with indexed access.
 */
public interface d_2 extends Comparable<d_2> {
	
	public int a();

	public String a(Charset charset);

	public void a(int value);

	public void a(int index, int value);

	public void a(int index, ByteBuffer buffer);

	public void a(int index, d_2 buffer, int offset, int length);

	public void a(int index, byte[] bytes, int offset, int length);

	public void a(d_2 buffer);

	public void a(d_2 buffer, int offset, int length);

	public void a(byte[] bytes);
	
	public int b();

	public void b(int value);

	public void b(int index, ByteBuffer buffer);

	public void b(int index, d_2 buffer, int offset, int length);

	public void b(int index, byte[] bytes, int offset, int length);

	public d_2 c(int index, int length);

	public boolean c();

	public int d();

	public short d(int index);

	public void d(int index, int value);

	public long e(int index);

	public d_2 e(int index, int length);

	public ByteBuffer f(int index, int length);

	public void f(int value);

	public d_2 g();

	public void g(int value);

	public ByteBuffer h();

	/**
	 * i, j and k read 2, 4 and 8 bytes at an absolute index; in c_2 they leave position untouched.
	 */
	public short i(int index);

	public ByteBuffer[] i();

	public int j(int index);

	public e_2 j();

	public long k(int index);

	/**
	 * Byte order of those multi-byte reads; c_2 always returns big-endian.
	 */
	public ByteOrder k();

	public byte l(int index);

	public d_2 l();

	public int m();

	public boolean n();
}
