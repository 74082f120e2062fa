/*
 * Extends the Mosby MVP view contract with a way to obtain an Android Context.
 */
package jalmelia.wearable.ui.base.view;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface WearBaseView extends MvpView {

    Context getContext();
}
