package evrorex;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Forwards each emitted list to the view model through postMonitors. The method name and signature
 * passed to FunctionReferenceImpl must match handleEvroRexChange.
 */
public final class EvroRexChangeAdapter extends FunctionReferenceImpl implements Function1 {
    public EvroRexChangeAdapter(Object receiver) {
        super(1, receiver, EvroRexViewModel.class, "handleEvroRexChange", "handleEvroRexChange(Ljava/util/List;)V", 0);
    }

    /**
     * The receiver handed to the constructor must be a EvroRexViewModel, because it is cast
     * to that type here.
     */
    public final void handleMonitorList(List list) {
        EvroRexViewModel.postMonitors((EvroRexViewModel) this.receiver, list);
    }

    @Override
    public Object invoke(Object monitors) {
        handleMonitorList((List) monitors);
        return Unit.INSTANCE;
    }
}
