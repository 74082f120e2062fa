@file:JvmName("InjectExtensionsKt")

package app.ui.inflation

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.work.ListenableWorker
import app.di.AppComponent

// `by inject { member }` for Kotlin callers: the member is read from the app's component on first
// use (ViewModelExtensions.lazyViewModel for view models; the fragment's context for fragments; the
// application for screens and workers).

fun <T> AndroidViewModel.inject(factory: AppComponent.() -> T): Lazy<T> =
    ViewModelExtensions.lazyViewModel(this, factory)

fun <T> Fragment.inject(factory: AppComponent.() -> T): Lazy<T> =
    lazy { AppComponent.from(requireContext()).factory() }

fun <T> Activity.inject(factory: AppComponent.() -> T): Lazy<T> =
    lazy { AppComponent.from(this).factory() }

fun <T> ListenableWorker.inject(factory: AppComponent.() -> T): Lazy<T> =
    lazy { AppComponent.from(applicationContext).factory() }
