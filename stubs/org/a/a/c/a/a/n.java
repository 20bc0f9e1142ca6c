package org.a.a.c.a.a;

import java.util.concurrent.Executor;

import org.a.a.c.e_2;
import org.a.a.c.j;
import org.a.a.c.q;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * Stands in for Netty 3's NioClientSocketChannelFactory. One worker: Netty would otherwise start
 * two per processor on the worker executor, and callers hand it a single-thread one, on which
 * only the first worker would ever run.
 */
public class n extends NioClientSocketChannelFactory implements j {

    public n(Executor bossExecutor, Executor workerExecutor) {
        super(bossExecutor, workerExecutor, 1);
    }

    @Override
    public e_2 a(q pipeline) {
        return new e_2(newChannel(pipeline));
    }
}
