/*
 * Binds an image form row: it sizes the image container, loads the picture from a file or network
 * URL, an inline base64 data URL, or a drawable resource, and installs picker and clear callbacks
 * on the model. FormImageElement exposes an ElementRenderer whose bind step is bindFormElement, so
 * the model decides what is shown and the view holder supplies the views. The model's onBound runs
 * only after both callbacks are set.
 */
package app.form

import android.app.Activity
import android.graphics.drawable.PictureDrawable
import android.util.Base64
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import app.ui.list.FormBuilder
import app.ui.list.ItemViewHolder
import model.ImageFormModel
import picker.ImageRequestBuilder
import app.render.ElementRenderer
import app.resources.DrawableIds
import app.resources.FormIds
import app.resources.FormLayoutIds
import svg.SvgDecoder
import util.DpConverter
import util.ImageLoader
import java.nio.charset.Charset

class FormImageElement(val formBuilder: FormBuilder, val defaultImageRes: Int?): FormElementBase() {
    /**
     * Uses defaultImageRes as the layout when it is given, and the stock image layout otherwise;
     * only ImageFormModel rows are bound.
     */
    val renderer = ElementRenderer(defaultImageRes ?: FormLayoutIds.form_element_image, ImageFormModel::class.java, ::bindFormElement)

    private fun bindFormElement(model: ImageFormModel, viewHolder: ItemViewHolder, adapter: List<*>) {
        val errorView = viewHolder.find(FormIds.formElementError) as AppCompatTextView
        val mainLayout = viewHolder.find(FormIds.formElementMainLayout) as? LinearLayout
        val container = viewHolder.getRootView()
        val divider = viewHolder.find(FormIds.formElementDivider)
        val valueView = viewHolder.find(FormIds.formElementValue) as ImageView
        val imageLabel = viewHolder.find(FormIds.formElementImageLabel) as AppCompatTextView

        bindBase(model, divider, null, errorView, container, mainLayout, valueView)

        model.bindLabel(imageLabel)
        model.topView?.bringToFront()

        // Inside this block, container is the model's image container, not the row root. Each
        // dimension that is set is converted from dp to pixels, and a null one keeps the layout's
        // own value.
        model.imageContainer?.also { container ->
            val layoutParams = container.layoutParams

            if (model.imageHeight != null) {
                layoutParams.height = DpConverter.toPx(model.imageHeight ?: 0)
            }

            if (model.imageWidth != null) {
                layoutParams.width = DpConverter.toPx(model.imageWidth ?: 0)
            }

            container.layoutParams = layoutParams
        }

        if (model.imageResource == null) {
            model.setDefaultImage(DrawableIds.default_image)
        }

        if (model.imageSource != null) {
            valueView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // The scheme of imageUrl picks the path. File and network URLs load through
            // ImageLoader and report onLoadFinished from its callback, data URLs are decoded here,
            // and any other value falls back to the resource.
            if (URLUtil.isFileUrl(model.imageUrl) || URLUtil.isNetworkUrl(model.imageUrl)) {
                ImageLoader.loadUrl(valueView, model.imageUrl, model.imageTransform, { model.onLoadFinished?.invoke() })
            } else if (URLUtil.isDataUrl(model.imageUrl)) {
                // The payload starts one past the first comma. For "data:image/png;base64,AAAA",
                // mimeType becomes "data:image/png;base64" and "AAAA" is the Base64 text.
                val imageData = model.imageUrl?.substring(model.imageUrl?.indexOf(",")?.plus(1) ?: 0)
                val imageBytes = Base64.decode(imageData, Base64.DEFAULT)

                val mimeType = model.imageUrl?.substring(0, model.imageUrl?.indexOf(",") ?: 0)

                // Only an exact match of this prefix takes the SVG path; every other data URL is
                // decoded as a bitmap.
                if (mimeType == "data:image/svg+xml;base64") {
                    // SVG data is drawn as a picture on a software layer
                    valueView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                    valueView.setImageDrawable(PictureDrawable(SvgDecoder.decode(String(imageBytes, Charset.forName("UTF-8"))).picture))
                } else {
                    val image = BitmapFactoryInstrumentation.decodeByteArray(imageBytes, 0, imageBytes.size)

                    ImageLoader.loadBitmap(valueView, image, model.imageTransform)
                }

                // Data URLs are decoded synchronously, so completion is reported here rather than
                // from a loader callback.
                model.onLoadFinished?.invoke()

            } else if (model.imageResource != null) {
                ImageLoader.loadResource(valueView, model.imageResource ?: 0, model.imageTransform, { model.onLoadFinished?.invoke() })
            }
        } else if (model.imageResource != null) {
            ImageLoader.loadResource(valueView, model.imageResource ?: 0, model.imageTransform, { model.onLoadFinished?.invoke() })
        }

        // Here container is the row root, and its context must be an Activity or the cast throws.
        // Scale, minimum size and line limit come from sizeProvider for this model's imageKey.
        model.setImageProviderCallback {
            val activity = container.context as Activity

            ImageRequestBuilder.with(activity)
                    .provider(it)
                    .scale(model.sizeProvider(model.imageKey).minScale, model.sizeProvider(model.imageKey).maxScale)
                    .size(model.sizeProvider(model.imageKey).minWidth, model.sizeProvider(model.imageKey).minHeight)
                    .maxLines(model.sizeProvider(model.imageKey).maxLines)
                    .launcher { model.pickerLauncher?.launch(it) }
        }

        // When a resource is set, clearing shows it again and reports onImageCleared after it
        // loads; otherwise the view is emptied and the callback fires at once.
        model.setClearCallback {
            if (model.imageResource != null) {
                ImageLoader.loadResource(valueView, model.imageResource ?: 0, model.imageTransform, {
                    model.onImageCleared?.invoke()
                })
            } else {
                valueView.setImageDrawable(null)
                model.onImageCleared?.invoke()
            }
        }

        // Called last, so the model sees the row with both callbacks already installed.
        model.onBound()
    }
}
