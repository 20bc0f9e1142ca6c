package org.a.a.c;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;

/** Stands in for Netty 3's ChannelPipelineFactory: a() builds a new pipeline. */
public interface s extends ChannelPipelineFactory {

    q a() throws Exception;

    @Override
    default ChannelPipeline getPipeline() throws Exception {
        return a();
    }
}
