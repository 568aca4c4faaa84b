/*
 * Shows a vertical stack of text banners in an inflated container: fixed warnings from the Warning
 * enum and free-text stats keyed by integer tags. addWarning, addNerdStats and removeWarning post
 * their work to the main looper, so they can be called from any thread. activeWarnings keeps a
 * warning from being shown twice. Each banner's tag links it to its warning for lookup, and each
 * warning gets a Timer that removes it after autoHideTime. The size chosen with setSize applies
 * only to banners created afterwards.
 */
package nl.daldalin.app.ui.controls.views.warning

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import helpers.FontHelper

import java.util.Timer
import java.util.TimerTask

import nl.daldalin.app.R
import nl.daldalin.app.databinding.WarningViewLayoutBinding

import utils.MyLogger

class WarningView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {


  val binding = WarningViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
  private var size: Int = SIZE_SMALL

  /**
   * Warnings currently shown; entries are added and removed only inside main-looper posts.
   */
  private val activeWarnings: HashSet<Warning> = HashSet();
  /**
   * Keyed by Warning.tag and changed only from main-looper posts; holds at most one pending
   * auto-hide timer per warning.
   */
  private val timers: MutableMap<Int, Timer> = HashMap();

  /**
   * Milliseconds before a banner hides itself.
   */
  private val autoHideTime = 15000


  fun addWarning(warning: Warning) {

    // This early check skips a post. The same check is repeated inside the post, because two calls
    // queued before either runs would both pass here.
    if (activeWarnings.contains(warning)) {
      return
    }
    addWarningViewForWarning(warning, null);
  }

  public fun setSize(size: Int) {

    // Values other than SIZE_SMALL and SIZE_LARGE are ignored and the current size is kept.
    when (size) {

      SIZE_SMALL -> {
        this.size = SIZE_SMALL;
      }

      SIZE_LARGE -> {
        this.size = SIZE_LARGE;
      }

    }
  }

  fun addNerdStats(value: String, tag: Int) {

    Handler(Looper.getMainLooper()).post {

      // Stat tags share the container's tag lookup with warning banners, so a stat tag equal to a
      // Warning tag would find that banner and overwrite its text.
      var view: TextView? = binding.containerView.findViewWithTag(tag);

      if (view != null) {
        updateNerdStat(view, value);
        return@post
      }
      addNerdStatToWarning(tag, value);
    }
  }

  private fun addNerdStatToWarning(tag: Int, value: String) {

    var warningView: TextView = createWarningView();

    warningView.tag = tag;
    warningView.setBackgroundColor(context.resources.getColor(R.color.colorContrast))
    warningView.setTextColor(Color.WHITE)
    warningView.typeface = FontHelper.getItalic();

    warningView.text = value


    binding.containerView.addView(warningView)
  }

  private fun updateNerdStat(view: TextView, value: String) {
    view.text = value;
  }

  private fun addWarningViewForWarning(warning: Warning, value: String?) {

    Handler(Looper.getMainLooper()).post {

      if (activeWarnings.contains(warning)) {
        return@post
      }

      MyLogger.instance.log(this, "Creating warning view for: " + warning)
      var warningView: TextView = createWarningView();

      warningView.tag = warning.tag;

      when (warning) {

        Warning.low_accuracy -> {
          warningView.setBackgroundColor(context.resources.getColor(R.color.dangerColor))
          warningView.setText(R.string.location_low_accuracy)
        }

        Warning.bad_internet -> {
          warningView.setBackgroundColor(context.resources.getColor(R.color.dangerColor))
          warningView.setText(R.string.bad_connection)
        }

        Warning.battery_drain -> {
          warningView.setBackgroundColor(context.resources.getColor(R.color.dangerColor))
          warningView.setText(R.string.battery_drain_warning)
        }

        Warning.no_locations -> {
          warningView.setBackgroundColor(context.resources.getColor(R.color.dangerColor))
          warningView.setText(R.string.location_no_found)
        }

        Warning.no_broadcast_receiver -> {
          warningView.setBackgroundColor(context.resources.getColor(R.color.dangerColor))
          warningView.setText(R.string.location_no_broadcast_receiver)
        }
      }

      binding.containerView.addView(warningView)
      createTimerFor(warning);

      activeWarnings.add(warning);
    }
  }

  private fun createTimerFor(warning: Warning) {

    // Cancelling any earlier timer first keeps a single pending removal per warning.
    clearTimerForWarning(warning)

    val timer = Timer();

    // Hide the warning automatically after autoHideTime milliseconds
    timer.schedule(object : TimerTask() {
      // Runs on the Timer's own background thread; removeWarning posts back to the main looper
      // before touching views.
      override fun run() {
        MyLogger.instance.log(this, "Timer elappsed for waring: " + warning)
        removeWarning(warning)
      }
    }, autoHideTime.toLong())

    timers[warning.tag] = timer;
  }
  private fun clearTimerForWarning(warning: Warning) {
    var timer: Timer? = timers[warning.tag];

    if (timer != null) {
      timer.cancel();
      timers.remove(warning.tag)
    }
  }

  private fun createWarningView(): TextView {

    val view = TextView(context);
    view.typeface = FontHelper.getRegular()
    // Sizes are in pixels from dimension resources: the extra-small text size for SIZE_SMALL and
    // the small size otherwise.
    view.setTextSize(
      TypedValue.COMPLEX_UNIT_PX,
      if (size == SIZE_SMALL) resources.getDimension(R.dimen.textSizeExtraSmall) else resources.getDimension(
        R.dimen.textSizeSmall
      )
    )
    view.setTextColor(Color.WHITE);

    val lp = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    )

    // The horizontal margin dimension, truncated to whole pixels, pads all four sides equally.
    val cutPoint = resources.getDimension(R.dimen.activity_horizontal_margin).toInt();

    view.setPadding(cutPoint, cutPoint, cutPoint, cutPoint)

    view.layoutParams = lp;

    return view;
  }

  public fun removeWarning(warning: Warning) {

    Handler(Looper.getMainLooper()).post {
      if (!activeWarnings.contains(warning)) {
        return@post
      }

      MyLogger.instance.log(this, "Removing warning: " + warning)

      var view: View? = binding.containerView.findViewWithTag(warning.tag);

      binding.containerView.removeView(view);

      clearTimerForWarning(warning)

      // Removing the entry lets addWarning show the same warning again later.
      activeWarnings.remove(warning);
    }
  }

  public fun removeAll() = binding.containerView.removeAllViews()


  /**
   * Each constant's tag serves as the banner's view tag and as its timer key, so the tags must
   * stay distinct.
   */
  enum class Warning(val tag:Int)
  {
    low_accuracy(tag =  239),
    bad_internet(tag = 492),
    battery_drain(tag = 378),
    no_locations(tag = 485),
    no_broadcast_receiver(tag = 473),

  }

  companion object{
    const val SIZE_SMALL = 0
    const val SIZE_LARGE = 1
  }
}
