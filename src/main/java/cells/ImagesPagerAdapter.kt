/*
 * Supplies a ViewPager with one page per CarouselItem, built the same way as in
 * CarouselPagerAdapter. Here images use the image_pager_item_view layout and pass true as the last
 * argument to CloudinaryHelper.urlForWidth. Video items become a CarouselVideoView whose itemView
 * is the page; every other type gets an ImageView loaded by Glide. Each page is stored in views
 * and tagged with its position for getViewForPosition. With no getItemPosition override,
 * PagerAdapter's default POSITION_UNCHANGED applies, so setItems updates the page count without
 * rebuilding pages already created.
 */
package cells

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import helpers.CloudinaryHelper

import models.CarouselItem

import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.views.carousel.CarouselVideoView

class ImagesPagerAdapter : PagerAdapter {

    private val mContext:Context
    var mLayoutInflater: LayoutInflater
    var views:HashMap<Int,View> = HashMap()

    var mItems:List<CarouselItem>

    constructor(mContext:Context, mItems:List<CarouselItem>) : super() {
        this.mContext = mContext
        mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.mItems = mItems
    }

    fun setItems(items:List<CarouselItem>) {
        mItems = items
        notifyDataSetChanged()
    }

    override fun instantiateItem(container:ViewGroup, position:Int) : Any {
        var item = mItems[position]
        // Audio and unkown items share the image path.
        val view = when (item.type) {
            CarouselItem.CarouselItemType.image -> createImageView(item, container, position)
            CarouselItem.CarouselItemType.audio -> createImageView(item, container, position)
            CarouselItem.CarouselItemType.video -> createVideoView(item, container, position)
            CarouselItem.CarouselItemType.unkown -> createImageView(item, container, position)
        }
        return view
    }

    /**
     * Returns the view last stored for the position; destroyItem does not remove entries, so the
     * view may already be detached.
     */
    fun getViewForPosition(position:Int) : View? {
        if (views.containsKey(position)) {
            return views[position]
        }
        return null
    }

    private fun createImageView(item:CarouselItem, container:ViewGroup, position:Int) : View {
        val view = mLayoutInflater.inflate(R.layout.image_pager_item_view, container, false)
        val imageView: ImageView = view.findViewById<View>(R.id.pageImageView) as ImageView
        container.addView(view)

        // A null or empty URL still adds the page, only with no image loaded. measure(0, 0) uses
        // UNSPECIFIED specs, so the height sent with a width of 0 is the layout's natural height.
        if (item.url != null && item.url != "") {
            view.measure(0, 0)
            val height = view.measuredHeight
            val cloudinaryUrl = CloudinaryHelper.getInstance().urlForWidth(item.url, 0, height, true)
            Glide.with(mContext).load(cloudinaryUrl).into(imageView)
        }
        views.put(position, view)
        view.setTag(position)
        return view
    }

    private fun createVideoView(item:CarouselItem, container:ViewGroup, position:Int) : View {
        val videoView = CarouselVideoView(container.context, null, 0, container)
        videoView.setVideoUrl(item.url)
        views.put(position, videoView)
        videoView.setTag(position)

        // Only the page at position 0 starts playing when it is created.
        if (position == 0) {
            videoView.playVideo()
        }
        return videoView.itemView
    }

    override fun destroyItem(collection:ViewGroup, position:Int, view:Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int { return mItems.size }

    /**
     * Pages are their own keys, so identity comparison matches them.
     */
    override fun isViewFromObject(view:View, obj:Any) : Boolean { return view === obj  }

}
