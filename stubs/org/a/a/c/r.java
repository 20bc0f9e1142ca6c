package org.a.a.c;

import org.jboss.netty.channel.ChannelPipelineException;

/** Stands in for Netty 3's ChannelPipelineException. */
public class r extends ChannelPipelineException {

    public r(String message, Throwable cause) {
        super(message, cause);
    }
}
