package org.a.a.c;

import org.jboss.netty.channel.ChannelFactory;

/** Stands in for Netty 3's ChannelFactory: a() opens a channel on a pipeline. */
public interface j extends ChannelFactory {

    e_2 a(q pipeline);
}
