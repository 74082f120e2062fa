/*
 * Rx mapping step that reads a whole HTTP response body as text and hands it to the content
 * model's parser, along with the view model's Gson and app context, yielding the parsed list.
 */
package feature.dynamictab;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentModel;

import ui.IntentExtrasKt;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ContentParser implements Function {
    public final DynamicContentModel model;
    public final DynamicTabViewModel viewModel;

    public ContentParser(DynamicContentModel model, DynamicTabViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    public final List parseBody(ResponseBody it) throws IOException {
        Intrinsics.checkNotNullParameter(it, "it");
        // string() buffers the entire body in memory and closes it; an IOException from reading
        // surfaces as a stream error.
        return model.parse(it.string(), DynamicTabViewModel.gsonOf(viewModel), IntentExtrasKt.getAppContext(viewModel));
    }

    @Override
    public Object apply(Object o) throws IOException {
        return parseBody((ResponseBody) o);
    }
}
