package inflation

import android.view.LayoutInflater
import android.view.View

/** The LayoutInflater of the view's own context, for bindings that a custom view inflates into itself. */
val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)
