/*
 * Zero-argument Kotlin function that calls onAdultContentHidden on its ShopDealDelegate receiver,
 * which stores the adult-content preference as not allowed, and then returns Unit.
 */
package app.deals.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class HideAdultContentHandler extends FunctionReferenceImpl implements Function0 {
    public HideAdultContentHandler(Object obj) {
        super(0, obj, ShopDealDelegate.class, "onAdultContentHideClick", "onAdultContentHideClick()V", 0);
    }

    @Override
    public Object invoke() {
        invokeTarget();
        return Unit.INSTANCE;
    }

    public final void invokeTarget() {
        ShopDealDelegate.onAdultContentHidden((ShopDealDelegate) this.receiver);
    }
}
