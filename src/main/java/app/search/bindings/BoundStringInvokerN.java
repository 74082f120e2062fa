package app.search.bindings;

import app.scope.Scope;

import kotlin.jvm.functions.Function1;

// Passes the captured string together with the call argument on to BindingLambdas.
public class BoundStringInvokerN implements Function1 {

    public final String value;

    public BoundStringInvokerN(String str) {
        this.value = str;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a Scope.Builder throws ClassCastException here, before the
        // delegate runs; the captured string is the same on every call.
        return BindingLambdas.boundStringN(this.value, (Scope.Builder) obj);
    }
}
