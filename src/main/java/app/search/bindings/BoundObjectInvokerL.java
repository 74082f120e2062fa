package app.search.bindings;

import app.model.ModelItem;
import app.scope.Scope;

import kotlin.jvm.functions.Function1;

// Passes the captured item together with the call argument on to BindingLambdas.
public class BoundObjectInvokerL implements Function1 {

    public final ModelItem item;

    public BoundObjectInvokerL(ModelItem item) {
        this.item = item;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument other than a Scope.Builder throws ClassCastException here. The same
        // captured item reference is passed on every call.
        return BindingLambdas.boundObjectL(this.item, (Scope.Builder) obj);
    }
}
