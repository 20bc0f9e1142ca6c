package org.a.a.c;

import java.util.Map;

import org.jboss.netty.channel.ChannelConfig;

/** Stands in for Netty 3's ChannelConfig: a() sets the options the channel knows. */
public class f {

    private final ChannelConfig config;

    f(ChannelConfig config) {
        this.config = config;
    }

    public void a(Map<String, Object> options) {
        config.setOptions(options);
    }
}
