package org.a.a.d.a.a;

import org.a.a.b.d_2;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;

/**
 * Stands in for Netty 3's DelimiterBasedFrameDecoder: splits the stream at any delimiter, which is
 * left out of the frames. Each delimiter's readable bytes are handed to Netty.
 */
public class a_2 extends DelimiterBasedFrameDecoder {

    public a_2(int maxFrameLength, d_2... delimiters) {
        super(maxFrameLength, toNetty(delimiters));
    }

    private static ChannelBuffer[] toNetty(d_2[] delimiters) {
        ChannelBuffer[] buffers = new ChannelBuffer[delimiters.length];
        for (int i = 0; i < delimiters.length; i++) {
            buffers[i] = ChannelBuffers.wrappedBuffer(delimiters[i].h());
        }
        return buffers;
    }
}
