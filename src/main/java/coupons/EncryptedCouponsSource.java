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
    public final String decrypt(String str, FirebaseAuthCredentials firebaseAuthCredentials) {
        try {
            String substring = str.substring(0, StringsKt.indexOf(str, ":", 0, false));
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            String substring2 = str.substring(StringsKt.indexOf(str, ":", 0, false) + 1);
            Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            String substring3 = (firebaseAuthCredentials.getUid() + '-' + firebaseAuthCredentials.getToken()).substring(0, 32);
            Intrinsics.checkNotNullExpressionValue(substring3, "substring(...)");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = substring3.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            byte[] decode = Base64.decode(substring, 2);
            cipher.init(2, secretKeySpec, new IvParameterSpec(decode));
            byte[] decode2 = Base64.decode(substring2, 2);
            byte[] doFinal = cipher.doFinal(decode2);
            Intrinsics.checkNotNull(doFinal);
            return new String(doFinal, charset);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override // app.config.api.FeedLoader
    public Single<String> load(String storeName) {
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        Single<FirebaseAuthCredentials> credentials = this.firebaseTokenProvider.getCredentials(false);
        final Function1 function1 = obj -> EncryptedCouponsSource.fetchEncryptedCoupons(this, storeName, (FirebaseAuthCredentials) obj);
        Single<String> flatMap = credentials.flatMap(obj -> EncryptedCouponsSource.applySingleMapper(function1, obj));
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return flatMap;
    }

    public static final Single fetchEncryptedCoupons(final EncryptedCouponsSource source, String str, final FirebaseAuthCredentials firebaseAuthCredentials) {
        Single<String> response = source.couponsApi.getCoupons(source.apiKey, firebaseAuthCredentials.getToken(), str);
        final Function1 function1 = obj -> EncryptedCouponsSource.decryptResponse(source, firebaseAuthCredentials, (String) obj);
        return response.map(obj -> EncryptedCouponsSource.applyStringMapper(function1, obj));
    }

    public static final String decryptResponse(EncryptedCouponsSource source, FirebaseAuthCredentials firebaseAuthCredentials, String str) {
        Intrinsics.checkNotNull(str);
        Intrinsics.checkNotNull(firebaseAuthCredentials);
        return source.decrypt(str, firebaseAuthCredentials);
    }

    public static final String applyStringMapper(Function1 function1, Object obj) {
        return (String) function1.invoke(obj);
    }

    public static final Single applySingleMapper(Function1 function1, Object obj) {
        return (Single) function1.invoke(obj);
    }
}
