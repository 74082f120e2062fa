package net.torranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Connection settings fill in their defaults; named entries are looked up without regard to case. */
public class ConnectionConfigTest {
    @Test
    public void builderFillsInDefaults() {
        assertEquals(8192, ConnectionConfig.DEFAULT.bufferSize);
        assertEquals(8192, ConnectionConfig.DEFAULT.fragmentSizeHint);
        assertNull(ConnectionConfig.DEFAULT.charset);

        ConnectionConfig.Builder b = new ConnectionConfig.Builder();
        b.bufferSize = 1024;
        b.malformedInputAction = CodingErrorAction.REPORT;
        ConnectionConfig c = b.build();
        // The fragment hint follows the buffer size; a coding action without a charset brings ASCII.
        assertEquals(1024, c.fragmentSizeHint);
        assertEquals(StandardCharsets.US_ASCII, c.charset);

        b.fragmentSizeHint = 0;
        b.charset = StandardCharsets.UTF_8;
        assertEquals(0, b.build().fragmentSizeHint);
        assertEquals(StandardCharsets.UTF_8, b.build().charset);
    }

    @Test
    public void lookupIgnoresCaseAndRejectsBadEntries() {
        Object http = new Object();
        NameLookupBuilder builder = NameLookupBuilder.create().put("HTTP", http);
        ConcurrentNameLookup lookup = builder.build();
        assertSame(http, lookup.lookup("http"));
        assertNull(lookup.lookup("https"));
        assertNull(lookup.lookup(null));
        // Later puts do not reach a lookup already built.
        builder.put("https", http);
        assertNull(lookup.lookup("https"));
        assertThrows(IllegalArgumentException.class, () -> NameLookupBuilder.create().put("", http));
        assertThrows(IllegalArgumentException.class, () -> NameLookupBuilder.create().put("x", null));
    }
}
