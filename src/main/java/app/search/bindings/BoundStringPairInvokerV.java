package app.search.bindings;

import app.scope.Scope;

import kotlin.jvm.functions.Function1;

// Passes both captured strings together with the call argument on to BindingLambdas.
public class BoundStringPairInvokerV implements Function1 {

    public final String first;

    public final String second;

    public BoundStringPairInvokerV(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override
    public Object invoke(Object obj) {
        // The order is first then second, matching the constructor. Any argument that is not a
        // Scope.Builder throws ClassCastException before delegating.
        return BindingLambdas.boundStringPairV(this.first, this.second, (Scope.Builder) obj);
    }
}
