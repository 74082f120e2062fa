package codec;

/**
 * The byte transform that CouponUtils.bytesToString applies to its digests. The first commit keeps this
 * transform hidden, and it stays so: bytes pass through as they are, nothing is decoded or re-created here.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] process(byte[] bytes) {
        return bytes;
    }
}
