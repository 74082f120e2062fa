/*
 * OkHttp interceptor that rewrites the User-Agent header of each request passing through it with
 * the app version and device name, then continues the chain with the rebuilt request. The Context
 * given at construction is kept and used only to look up version info on each call.
 */
package app.di;

import android.content.Context;

import app.keywords.AppUtils;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgentInterceptor implements Interceptor {
    public final Context context;
    
    public UserAgentInterceptor(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
    
    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // The header reads "Coupons/<version> (Android; <device>)"; for example, version info
        // "5.2" and device name "Pixel 7" give "Coupons/5.2 (Android; Pixel 7)".
        final StringBuilder sb = new StringBuilder();
        sb.append("Coupons/");
        sb.append(AppUtils.getVersionInfo(this.context));
        sb.append(" (Android; ");
        sb.append(AppUtils.getDeviceName());
        sb.append(')');
        final Request request = chain.request();
        final Request.Builder newBuilder = request.newBuilder();
        // header() replaces any User-Agent value already on the request instead of adding a second
        // one.
        Request.Builder builder = newBuilder.header("User-Agent", sb.toString());
        Request build;
        // The rebuilt request is produced through the OkHttp3Instrumentation build helper when the
        // builder is a Request.Builder, otherwise through the plain build().
        if (!(builder instanceof Request.Builder)) {
            build = builder.build();
        }
        else {
            build = OkHttp3Instrumentation.build(builder);
        }
        return chain.proceed(build);
    }
}
