package jalmelia.coupon.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The app's one Jackson mapper for the JSON payloads it reads (an ObjectMapper is thread-safe once
 * configured, so one instance serves every caller).
 */
public final class AppJson {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private AppJson() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }
}
