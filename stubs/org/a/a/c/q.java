package org.a.a.c;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.DefaultChannelPipeline;

/** Stands in for Netty 3's ChannelPipeline: a() adds a handler last. */
public class q extends DefaultChannelPipeline {

    public void a(String name, ChannelHandler handler) {
        addLast(name, handler);
    }
}
