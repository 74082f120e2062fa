@file:JvmName("InjectExtensionsKt")

package app.ui.inflation

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import app.di.AppComponent

// `by inject { member }` for Kotlin callers: the member is read from the app's component on first
// use (ViewModelExtensions.lazyViewModel for view models; the fragment's context for fragments).

fun <T> AndroidViewModel.inject(factory: AppComponent.() -> T): Lazy<T> =
    ViewModelExtensions.lazyViewModel(this, factory)

fun <T> Fragment.inject(factory: AppComponent.() -> T): Lazy<T> =
    lazy { AppComponent.from(requireContext()).factory() }
