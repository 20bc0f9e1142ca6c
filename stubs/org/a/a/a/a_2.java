package org.a.a.a;

import java.util.Map;

import org.a.a.c.j;
import org.a.a.c.s;
import org.jboss.netty.bootstrap.Bootstrap;

/**
 * Stands in for Netty 3's Bootstrap (org.jboss.netty.bootstrap.Bootstrap), whose option map and
 * factory slots it uses: options, the pipeline factory and the channel factory.
 */
public class a_2 extends Bootstrap {

    public a_2() {
    }

    public a_2(j factory) {
        super(factory);
    }

    public j a() {
        return (j) getFactory();
    }

    public s b() {
        return (s) getPipelineFactory();
    }

    public void a(s pipelineFactory) {
        setPipelineFactory(pipelineFactory);
    }

    public Map<String, Object> c() {
        return getOptions();
    }

    public Object a(String key) {
        return getOption(key);
    }

    public void a(String key, Object value) {
        setOption(key, value);
    }
}
