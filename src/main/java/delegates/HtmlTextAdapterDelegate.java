package delegates;

import app.ui.adapter.ViewDelegate;

import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.Intrinsics;

import app.search2.SearchViewModel;

/**
 * Renders a search query row as styled text.
 */
public final class HtmlTextAdapterDelegate implements ViewDelegate<SearchViewModel.SearchItem.SearchQueryItem, TextViewHolder> {
    @Override
    public void bindViewHolder(SearchViewModel.SearchItem.SearchQueryItem searchQueryItem, TextViewHolder textViewHolder) {
        bindHtmlText(searchQueryItem, textViewHolder);
    }

    public void bindHtmlText(SearchViewModel.SearchItem.SearchQueryItem data, TextViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The search input is escaped and inserted into a string resource, and the whole result is then
        // parsed as HTML. Only tags in the resource therefore become styling.
        viewHolder.getTextView().setText(Html.fromHtml(viewHolder.getTextView().getContext().getString(2131951657, TextUtils.htmlEncode(data.getSearchInput()))));
    }

    @Override
    public TextViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new TextViewHolder(ViewExtensions.inflate(parent, 2131558810));
    }
}
