package org.a.a.a;

import java.net.SocketAddress;

import org.a.a.c.e_2;
import org.a.a.c.j;
import org.a.a.c.k;
import org.a.a.c.q;
import org.a.a.c.r;

public class b_2 extends a_2 {

    public b_2() {
    	
    }

    public b_2(j processor) {
        super(processor);
    }

    /**
     * Uses the localAddress option when set; a null option means no explicit local bind.
     */
    public k a(SocketAddress remoteAddress) {
        if (remoteAddress == null) {
            throw new NullPointerException("remoteAddress");
        }

        return a(remoteAddress, (SocketAddress) a("localAddress"));
    }

    public k a(SocketAddress remoteAddress, SocketAddress localAddress) {
        if (remoteAddress == null) {
            throw new NullPointerException("remoteAddress");
        }

        q pipeline;
        try {
            pipeline = b().a();
        } catch (Exception e) {
            throw new r("Failed to initialize a pipeline.", e);
        }

        e_2 session = a().a(pipeline);

        // If this step throws, the new session is closed before rethrowing so it is not left open.
        try{
        	session.i().a(c());
        }
        catch (Throwable e) {
            session.close();
            throw e;
        }

        // The local bind happens before connecting, and only when an address is given.
        if (localAddress != null) {
            session.a(localAddress);
        }

        return session.b(remoteAddress);
    }

    /**
     * Connects to the remoteAddress option and throws IllegalStateException when it is unset.
     */
    public k e() {
        SocketAddress remoteAddress = (SocketAddress) a("remoteAddress");
        if (remoteAddress == null) {
            throw new IllegalStateException("remoteAddress option is not set.");
        }

        return a(remoteAddress);
    }
}
