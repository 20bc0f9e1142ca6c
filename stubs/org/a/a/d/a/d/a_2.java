package org.a.a.d.a.d;

import org.jboss.netty.handler.codec.string.StringDecoder;

/** Stands in for Netty 3's StringDecoder: turns each frame into a String. */
public class a_2 extends StringDecoder {
}
