package org.a.a.d.a.b;

import org.jboss.netty.handler.codec.http.HttpRequestEncoder;

/** Stands in for Netty 3's HttpRequestEncoder: writes an HttpRequest as HTTP/1.x bytes. */
public class m extends HttpRequestEncoder {
}
