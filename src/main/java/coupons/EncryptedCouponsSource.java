/*
 * Fetches a store's coupons as an encrypted string and returns them decrypted as a Single. load
 * first gets Firebase credentials from the token provider. fetchEncryptedCoupons then calls the
 * API with the API key, the credentials' ID token and the store name, and maps the response
 * through decrypt with those same credentials, because the AES key is built from the uid and token
 * that went with the request. The static helpers only adapt Function1 lambdas to the Single map
 * and flatMap calls.
 */
package coupons;

import app.config.api.FeedLoader;

import api.ApiService;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import rx.Single;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class EncryptedCouponsSource implements FeedLoader {

    /**
     * Sent as the first argument of every getCoupons call.
     */
    public final String apiKey;

    public final ApiService couponsApi;

    public final FirebaseTokenProvider firebaseTokenProvider;

    public EncryptedCouponsSource(String apiKey, ApiService couponsAmazonApi, FirebaseTokenProvider firebaseTokenProvider) {
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(couponsAmazonApi, "couponsAmazonApi");
        Intrinsics.checkNotNullParameter(firebaseTokenProvider, "firebaseTokenProvider");
        this.apiKey = apiKey;
        this.couponsApi = couponsAmazonApi;
        this.firebaseTokenProvider = firebaseTokenProvider;
    }

    // The payload is "<base64 iv>:<base64 ciphertext>"; the key is the first 32 characters of "uid-token".
    public final String decrypt(String payload, FirebaseAuthCredentials firebaseAuthCredentials) {
        try {
            // Everything before the first colon is the IV text; a payload with no colon makes
            // indexOf return -1 and this substring throw.
            String ivText = payload.substring(0, StringsKt.indexOf(payload, ":", 0, false));
            Intrinsics.checkNotNullExpressionValue(ivText, "substring(...)");
            String cipherText = payload.substring(StringsKt.indexOf(payload, ":", 0, false) + 1);
            Intrinsics.checkNotNullExpressionValue(cipherText, "substring(...)");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // A joined uid-token string shorter than 32 characters throws here; with ASCII
            // characters the key is 32 bytes, which AES takes as a 256-bit key.
            String keyText = (firebaseAuthCredentials.getUid() + '-' + firebaseAuthCredentials.getToken()).substring(0, 32);
            Intrinsics.checkNotNullExpressionValue(keyText, "substring(...)");
            Charset charset = Charsets.UTF_8;
            byte[] keyBytes = keyText.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(keyBytes, "getBytes(...)");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            byte[] iv = Base64.decode(ivText, 2);
            // Mode 2 is Cipher.DECRYPT_MODE; for CBC the IV must decode to 16 bytes or init
            // throws.
            cipher.init(2, secretKeySpec, new IvParameterSpec(iv));
            byte[] cipherBytes = Base64.decode(cipherText, 2);
            // doFinal strips the PKCS7 padding; a wrong key or altered ciphertext usually fails
            // that padding check and throws.
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            Intrinsics.checkNotNull(plainBytes);
            return new String(plainBytes, charset);
        } catch (Throwable th) {
            // Checked crypto exceptions leave decrypt without a throws clause and reach the caller
            // as they are, not wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

    @Override // app.config.api.FeedLoader
    public Single<String> load(String storeName) {
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        // false lets Firebase reuse a cached ID token; nothing runs until the returned Single is
        // subscribed, since the chain starts from Single.create.
        Single<FirebaseAuthCredentials> credentials = this.firebaseTokenProvider.getCredentials(false);
        final Function1 fetchFunction = authCredentials -> EncryptedCouponsSource.fetchEncryptedCoupons(this, storeName, (FirebaseAuthCredentials) authCredentials);
        Single<String> coupons = credentials.flatMap(authCredentials -> EncryptedCouponsSource.applySingleMapper(fetchFunction, authCredentials));
        Intrinsics.checkNotNullExpressionValue(coupons, "flatMap(...)");
        return coupons;
    }

    public static final Single fetchEncryptedCoupons(final EncryptedCouponsSource source, String storeName, final FirebaseAuthCredentials firebaseAuthCredentials) {
        // The same credentials object feeds both the request token and the decryption key.
        Single<String> response = source.couponsApi.getCoupons(source.apiKey, firebaseAuthCredentials.getToken(), storeName);
        final Function1 decryptFunction = encrypted -> EncryptedCouponsSource.decryptResponse(source, firebaseAuthCredentials, (String) encrypted);
        return response.map(encrypted -> EncryptedCouponsSource.applyStringMapper(decryptFunction, encrypted));
    }

    public static final String decryptResponse(EncryptedCouponsSource source, FirebaseAuthCredentials firebaseAuthCredentials, String encrypted) {
        Intrinsics.checkNotNull(encrypted);
        Intrinsics.checkNotNull(firebaseAuthCredentials);
        return source.decrypt(encrypted, firebaseAuthCredentials);
    }

    public static final String applyStringMapper(Function1 mapper, Object value) {
        return (String) mapper.invoke(value);
    }

    public static final Single applySingleMapper(Function1 flatMapper, Object value) {
        return (Single) flatMapper.invoke(value);
    }
}
