/*
 * Supplies a ViewPager with one page per CarouselItem. Video items become a CarouselVideoView, and
 * its itemView is returned as the page. Every other type becomes an inflated layout whose
 * ImageView Glide fills from a URL that CloudinaryHelper builds for the page's measured height.
 * Each created page is stored in views under its position and tagged with that position, so
 * getViewForPosition can hand it back to callers.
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

class CarouselPagerAdapter : PagerAdapter {

    private val mContext:Context
    var mLayoutInflater: LayoutInflater
    var views:HashMap<Int,View> = HashMap()

    var mItems:List<CarouselItem>

    constructor(mContext:Context, mItems:List<CarouselItem>) : super() {
        this.mContext = mContext
        mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.mItems = mItems
    }

    /**
     * getItemPosition reports every page as changed, so pages already created are rebuilt with
     * the new items.
     */
    fun setItems(items:List<CarouselItem>) {
        mItems = items
        notifyDataSetChanged()
    }

    override fun getItemPosition(obj:Any) : Int { return PagerAdapter.POSITION_NONE }

    override fun instantiateItem(container:ViewGroup, position:Int) : Any {
        var item = mItems[position]
        // Audio and unkown items reuse the image layout, so only video items get a
        // CarouselVideoView.
        val view = when (item.type) {
            CarouselItem.CarouselItemType.image -> createImageView(item, container, position)
            CarouselItem.CarouselItemType.audio -> createImageView(item, container, position)
            CarouselItem.CarouselItemType.video -> createVideoView(item, container, position)
            CarouselItem.CarouselItemType.unkown -> createImageView(item, container, position)
        }
        return view
    }

    private fun createImageView(item: CarouselItem, container:ViewGroup, position:Int) : View {
        val view = mLayoutInflater.inflate(R.layout.carousel_pager_item_view, container, false)
        val imageView: ImageView = view.findViewById<View>(R.id.carouselImageView) as ImageView
        container.addView(view)

        // A null or empty URL still adds and records the page, only with no image loaded.
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's own natural
        // height, and that height is sent with a width of 0.
        if (item.url != null && item.url != "") {
            view.measure(0, 0)
            val height = view.measuredHeight
            val cloudinaryUrl = CloudinaryHelper.getInstance().urlForWidth(item.url, 0, height, false)
            Glide.with(mContext).load(cloudinaryUrl).into(imageView)
        }
        views.put(position, view)
        view.setTag(position)
        return view
    }

    private fun createVideoView(item: CarouselItem, container:ViewGroup, position:Int) : View {
        val videoView = CarouselVideoView(container.context, null, 0, container)
        videoView.setVideoUrl(item.url)
        views.put(position, videoView)
        videoView.setTag(position)

        // Only the page at position 0 calls playVideo when it is created; video pages at other
        // positions are built without that call.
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
     * instantiateItem returns the page view itself as the key, so an identity check pairs each key
     * with its page.
     */
    override fun isViewFromObject(view:View, obj:Any) : Boolean { return view === obj  }

    /**
     * Returns the view last stored for the position. Entries are overwritten when a page is
     * re-created and are not removed in destroyItem, so the returned view may no longer be
     * attached to the pager.
     */
    fun getViewForPosition(position:Int) : View? {
        if (views.containsKey(position)) {
            return views[position]
        }
        return null
    }

}
