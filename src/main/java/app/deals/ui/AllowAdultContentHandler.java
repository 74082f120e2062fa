/*
 * Zero-argument Kotlin function that calls onAdultContentAllowed on the ShopDealDelegate it holds
 * as receiver, which stores the adult-content preference as allowed, and then returns Unit.
 */
package app.deals.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class AllowAdultContentHandler extends FunctionReferenceImpl implements Function0 {
    public AllowAdultContentHandler(Object obj) {
        super(0, obj, ShopDealDelegate.class, "onAdultContentAllowedClick", "onAdultContentAllowedClick()V", 0);
    }

    @Override
    public Object invoke() {
        invokeTarget();
        return Unit.INSTANCE;
    }

    public final void invokeTarget() {
        ShopDealDelegate.onAdultContentAllowed((ShopDealDelegate) this.receiver);
    }
}
