/*
 * Wraps one carousel page that plays a video. The constructor inflates the item layout, attaches
 * it to the given container, and anchors a media controller to its VideoView. The inflated item,
 * exposed as itemView, is what the container holds; the frame itself is not added there. Callers
 * then drive playback through setVideoUrl, playVideo and pauseVideo.
 */
package nl.daldalin.app.ui.controls.views.carousel

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView

import nl.daldalin.app.R

class CarouselVideoView : FrameLayout {
    private lateinit var videoView: VideoView
    private lateinit var mediaController: MediaController
    lateinit var itemView: ViewGroup

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int,
        container: ViewGroup
    ) : super(context, attributeSet, defStyle) {
        // Inflating with attachToRoot false returns the item root rather than the container, so
        // the cast and the lookup below apply to the item. It is attached at the addView that
        // follows.
        this.itemView = LayoutInflater.from(context)
            .inflate(R.layout.carousel_pager_video_item_view, container, false) as ViewGroup
        // Throws if the layout has no carouselVideoView.
        this.videoView = this.itemView.findViewById<VideoView>(R.id.carouselVideoView)!!

        videoView.setClickable(true)

        container.addView(itemView)

        // Anchoring to the video view places the playback controls over it.
        mediaController = MediaController(container.context)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
    }

    constructor(
        context: Context,
        set: AttributeSet?,
        container: ViewGroup
    ) : this(context, set, 0, container)

    constructor(context: Context, container: ViewGroup) : this(context, null, 0, container)

    /**
     * Read by the carousel click handler, which forwards taps on a video page only while this is
     * true.
     */
    val mediaControllerVisible: Boolean
        get() {
            return mediaController.isShowing
        }

    fun setVideoUrl(url: String) {
        // Uri.parse does not validate the string, so a bad URL only shows up when the VideoView
        // tries to open it.
        val uri: Uri = Uri.parse(url)
        videoView.setVideoURI(uri)
    }

    fun playVideo() {
        videoView.start()
    }

    fun pauseVideo() {
        videoView.pause()
    }
}
