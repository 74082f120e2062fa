/*
 * A VideoView that measures itself to keep the aspect ratio of a stored width and height, 720x1520
 * unless changed. It shrinks one side to fit the space the parent allows. setVideoSize replaces
 * the ratio and asks for a new measurement.
 */
package jalmelia.coupon.view.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

class FixedSizeVideoView : VideoView {

  private var mVideoWidth = 720
  private var mVideoHeight = 1520

  constructor(ctx: Context) : super(ctx)

  constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var width = View.getDefaultSize(mVideoWidth, widthMeasureSpec)
    var height = View.getDefaultSize(mVideoHeight, heightMeasureSpec)
    // Cross-multiplying compares ratios without division. For example, a 1080x1920 slot gives
    // 720*1920 = 1382400 < 1080*1520 = 1641600, so width becomes 1920*720/1520 = 909 with integer
    // division.
    if (mVideoWidth * height > width * mVideoHeight) {
      height = width * mVideoHeight / mVideoWidth
    } else if (mVideoWidth * height < width * mVideoHeight) {
      width = height * mVideoWidth / mVideoHeight
    } else {
      // When the ratios match exactly, measuring is left to VideoView itself.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }
    setMeasuredDimension(width, height)
  }

  fun setVideoSize(mVideoWidth: Int, mVideoHeight: Int) {
    this.mVideoWidth = mVideoWidth
    this.mVideoHeight = mVideoHeight
    // Marks this view for re-measure so the next layout pass applies the new ratio.
    forceLayout()
    invalidate()
  }
}
