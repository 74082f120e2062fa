package jalmelia.coupon.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: its type (the event name the trackers send) and its string parameters, in
 * the order they were added.
 */
public final class Event {

    private final String type;
    private final Map<String, String> params;

    private Event(final Builder builder) {
        type = builder.type;
        params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
    }

    /** An event without parameters. */
    public static Event of(final String type) {
        return new Builder(type).build();
    }

    /** The sign-up event ("sign_up") with the way the user signed up as its "method". */
    public static Event signUp(final String method) {
        return new Builder("sign_up").addParameter("method", method).build();
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** A builder holding this event's type and parameters, to add more. */
    public Builder toBuilder() {
        final Builder builder = new Builder(type);
        builder.params.putAll(params);
        return builder;
    }

    public static final class Builder {
        private final String type;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(final String type) {
            this.type = type;
        }

        /** A later value under the same name replaces the earlier one. */
        public Builder addParameter(final String name, final String value) {
            params.put(name, value);
            return this;
        }

        /** Adds the parameter only when there is a value. */
        public Builder addOptional(final String name, final String value) {
            if (value != null) {
                params.put(name, value);
            }
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }
}
