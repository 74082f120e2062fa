package encoder;

import encoding.Encoder;

/**
 * A registry to which encoders for given types can be added.
 */
public interface EncoderRegistry {

    /**
     * Registers an encoder for the given type.
     *
     * @param type    The type that should be handled from the given {@link Encoder}
     * @param encoder The Encoder that handles the given type
     * @return returns an EncoderRegistry instance to chain multiple calls
     */
    EncoderRegistry registerEncoder(Class type, Encoder encoder);
}
