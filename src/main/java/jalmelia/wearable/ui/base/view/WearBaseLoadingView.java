/*
 * Defines the calls a presenter makes to toggle content and loading visibility and to show an
 * error given as a string resource.
 */
package jalmelia.wearable.ui.base.view;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface WearBaseLoadingView extends MvpView {

    void showContent(boolean visible);

    void showError(@StringRes final int errorRes);

    void showLoading(boolean visible);
}
