/*
 * Loads an image from a possibly null URL into an ImageView through Glide, showing a placeholder
 * while it loads and letting Glide pick what to cache on disk.
 */
package app.sdk.ui.util

import android.widget.ImageView
import com.valdavo.android.sdk.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImageLoader {

    /**
     * The placeholder is a resource id; without one, a grey color resource is shown.
     */
    fun loadImage(imageView: ImageView, url: String?, placeholder: Int = R.color.md_grey_200) {
        val options = RequestOptions()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(imageView.context)
                .load(url)
                .apply(options)
                .into(imageView)
    }
}
