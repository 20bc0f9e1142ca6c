package org.a.a.c;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.DefaultChannelFuture;

/** Stands in for Netty 3's ChannelFuture: completes as the Netty future it follows does. */
public class k extends DefaultChannelFuture {

    k(ChannelFuture future) {
        super(future.getChannel(), false);
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture done) {
                if (done.isSuccess()) {
                    setSuccess();
                } else if (done.isCancelled()) {
                    cancel();
                } else {
                    setFailure(done.getCause());
                }
            }
        });
    }
}
