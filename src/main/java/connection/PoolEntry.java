package connection;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpClientConnection;

public interface PoolEntry extends xa.a_2 {
    /**
     * The timeout number only has meaning together with its unit, so both must always be passed.
     */
    HttpClientConnection get(long timeout, TimeUnit unit);
}
