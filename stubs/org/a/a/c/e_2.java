package org.a.a.c;

import java.net.SocketAddress;

import org.jboss.netty.channel.Channel;

/** Stands in for Netty 3's Channel: hands each call on to the Netty channel it wraps. */
public class e_2 {

    private final Channel channel;

    public e_2(Channel channel) {
        this.channel = channel;
    }

    /** Configuration. */
    public f i() {
        return new f(channel.getConfig());
    }

    /** Bind. */
    public k a(SocketAddress localAddress) {
        return new k(channel.bind(localAddress));
    }

    /** Connect. */
    public k b(SocketAddress remoteAddress) {
        return new k(channel.connect(remoteAddress));
    }

    public k close() {
        return new k(channel.close());
    }
}
