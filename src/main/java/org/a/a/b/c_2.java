package org.a.a.b;

import java.nio.ByteOrder;

/**
 * Big-endian {@link d_2} backed by a byte array.
 */
public class c_2 extends k {
    	
    public c_2(int capacity) {
       super(capacity);
    }

    public c_2(byte[] byteArray) {
        super(byteArray);
    }

    private c_2(byte[] byteArray, int position, int limit) {
        super(byteArray,position,limit);
    }

    @Override
	public d_2 c(int offset, int length) {
        // Rejects ranges past the array end. For example, offset 6 with length 4 on 8 bytes needs
        // 10.
        if (offset < 0 ||
            length < 0 ||
            (offset + length) > a.length) {
            throw new IndexOutOfBoundsException(
                    "Too many bytes to copy - Need " +
                    (offset + length)+", maximum is "+ a.length);
        }

        // Returns an independent copy; writes to it do not reach this buffer.
        byte[] copiedArray = new byte[length];
        System.arraycopy(a, offset, copiedArray, 0, length);
        return new c_2(copiedArray);
    }        
    
    @Override
	public short i(int position) {
        // Most significant byte first, so bytes 0x12 0x34 give 0x1234. Masking with 0xff stops
        // sign extension of negative bytes.
        return (short) (
                ((a[position    ] & 0xff) << 8) |
                (a[position + 1] & 0xff));
    }

    @Override
	public int j(int position) {
        return ((a[position    ] & 0xff) << 24) |
               ((a[position + 1] & 0xff) << 16) |
               ((a[position + 2] & 0xff) <<  8) |
                (a[position + 3] & 0xff);
    }
    
    @Override
    public long k(int position) {
        // Each byte is cast to long before shifting, because an int shift by 32 or more would wrap
        // around.
        return ((long) a[position    ] & 0xff) << 56 |
               ((long) a[position + 1] & 0xff) << 48 |
               ((long) a[position + 2] & 0xff) << 40 |
               ((long) a[position + 3] & 0xff) << 32 |
               ((long) a[position + 4] & 0xff) << 24 |
               ((long) a[position + 5] & 0xff) << 16 |
               ((long) a[position + 6] & 0xff) <<  8 |
                (long) a[position + 7] & 0xff;
    }
    
    @Override
	public ByteOrder k() {
		return ByteOrder.BIG_ENDIAN;
	}

	@Override
	public d_2 l() {

		
        // Shares the same backing array instead of copying it, and keeps the current a() and b()
        // values.
        return new c_2(a,this.a(),this.b());
	}

	@Override
	public e_2 j(){
		return l.a(ByteOrder.BIG_ENDIAN);
	}
}
