package jalmelia.wearable.ui.base.activity;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Base of the watch screens: a Mosby MVP activity. Its presenter is made by createPresenter() in
 * onCreate and has the activity attached as its view from then until onDestroy; subclasses reach
 * it through the presenter field.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {
}
