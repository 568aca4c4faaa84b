/*
 * Supplies onboarding pages to a ViewPager: instantiateItem builds the page for one OnboardingPage
 * on demand, and destroyItem removes it from the container again. The style field picks one of two
 * paths. NEW hands the page to an OnboardingPageView. OLD inflates pager_item and fills its text
 * views, icon row and skip link by hand, hiding each optional part with GONE when its data is
 * empty. The returned page view also serves as the key object, so isViewFromObject only needs an
 * identity check. A listener must be set before the skip link of a skippable page is tapped,
 * because the click handler dereferences it with !!.
 */
package cells

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import helpers.HtmlHelper

import lib.onboarding.OnboardingPage

import nl.daldalin.app.R
import nl.daldalin.app.ui.main.onboarding.components.OnboardingPageView

import utils.ConverterUtil

class OnboardingPagerAdapter(
        private val mContext: Context,
        var mPages: List<OnboardingPage>,
        var style: DisplayStyle
) : PagerAdapter() {
    /**
     * Chooses the branch of instantiateItem that builds each page: NEW delegates to
     * OnboardingPageView, OLD inflates and populates pager_item.
     */
    enum class DisplayStyle {
        OLD,
        NEW
    }

    var mLayoutInflater: LayoutInflater
    /**
     * Reassigned on every OLD-style instantiateItem call, so these references hold the views of
     * the page built most recently, which is not necessarily the visible one.
     */
    var ContentOneTextView: TextView? = null
    var ContentTwoTextView: TextView? = null
    var titleTextView: TextView? = null
    var listener: onboardingPagerAdapterListener? = null
    /**
     * Defaults to false, so page titles stay hidden even when a page has one, unless a caller
     * turns this on.
     */
    var showTitle = false
    private var IconLayout: LinearLayout? = null

    /**
     * An identity check is enough because instantiateItem returns the very view it added to the
     * container.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return mPages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The NEW path returns early and skips all of the pager_item lookups and setup below.
        if (style == DisplayStyle.NEW) {
            val pageView = OnboardingPageView(mContext)
            pageView.setItem(mPages.get(position))
            container.addView(pageView)
            return pageView
        }

        // attachToRoot is false because the view is added to the container explicitly a few lines
        // further down.
        val itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false)
        ContentOneTextView = itemView.findViewById<View>(R.id.ContentOneTextView) as TextView
        ContentTwoTextView = itemView.findViewById<View>(R.id.ContentTwoTextView) as TextView
        titleTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
        IconLayout = itemView.findViewById<View>(R.id.IconLayout) as LinearLayout
        container.addView(itemView)
        val onboardingPage = mPages[position]

        // Setting the content
        if(onboardingPage.contentOne != ""){
            ContentOneTextView!!.text = onboardingPage.contentOne
        } else{
            ContentOneTextView!!.visibility = View.GONE
        }

        // Unlike content one, which is set as plain text, content two goes through HtmlHelper
        // together with a colour string.
        if(onboardingPage.contentTwo != ""){
            HtmlHelper.SetHtmlText(ContentTwoTextView, onboardingPage.contentTwo,"#565A5C")
        } else{
            ContentTwoTextView!!.visibility = View.GONE
        }
        // Alignment is applied to both text views even when one of them has just been hidden.
        ContentTwoTextView!!.textAlignment = onboardingPage.textAlignment
        ContentOneTextView!!.textAlignment = onboardingPage.textAlignment

        // The title shows only when it is non-empty and showTitle is true; otherwise its view is
        // collapsed.
        if (onboardingPage.title != "" && showTitle) {
            titleTextView!!.text = onboardingPage.title
        } else{
            titleTextView!!.visibility = View.GONE
        }

        //Setting the icons
        val icons = onboardingPage.icons
        // A null icon list and an empty one both collapse the icon row.
        if (icons == null) {
            IconLayout!!.visibility = View.GONE
        } else if (icons.size == 0) {
            IconLayout!!.visibility = View.GONE
        } else {
            for (icon in icons) {
                // A View can have only one parent, and adding one that is still attached throws
                // IllegalStateException. Detaching the icon first lets the same icon views be
                // reused when this page is rebuilt after destroyItem.
                if (icon.parent != null) {
                    val parent = icon.parent as ViewGroup
                    parent.removeView(icon)
                }
                val iconWrapper = RelativeLayout(mContext)
                val iconParams = RelativeLayout.LayoutParams(ConverterUtil.dpToPx(mContext, 50.0f).toInt(), ConverterUtil.dpToPx(mContext, 50.0f).toInt())
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                iconWrapper.addView(icon, iconParams)
                // A width of 0 combined with weight 1 splits the row equally. With three icons,
                // each wrapper gets a third of the width and centres its icon in a 50-by-50 box
                // sized via ConverterUtil.dpToPx.
                val wrapperParams = LinearLayout.LayoutParams(0, ConverterUtil.dpToPx(mContext, 50.0f).toInt())
                wrapperParams.weight = 1f
                IconLayout!!.addView(iconWrapper, wrapperParams)
            }
        }

        //Setting the skip button if it has to be visible
        if (onboardingPage.skippable) {
            val spanString = SpannableString(mContext.getString(R.string.onboard_button_skip))
            // The span covers the whole string, from 0 to its length, so the entire skip label is
            // underlined.
            spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0) // make it underlined
            val SkipButton = itemView.findViewById<View>(R.id.skipTextView) as TextView
            SkipButton.text = spanString
            itemView.findViewById<View>(R.id.skipTextView)!!.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.skipTextView)!!.setOnClickListener { listener!!.skipbuttonPressed() }
        }else{
            itemView.findViewById<View>(R.id.skipTextView)!!.visibility = View.GONE
        }
        return itemView
    }

    /**
     * Only detaches the view; nothing is cached, so the page is rebuilt from scratch if it is
     * instantiated again.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    interface onboardingPagerAdapterListener {
        fun skipbuttonPressed()
    }

    init {
        // The inflater is fetched once here because the property is declared without an
        // initializer.
        mLayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
