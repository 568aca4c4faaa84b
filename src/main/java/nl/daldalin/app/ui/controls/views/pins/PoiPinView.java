/*
 * Point-of-interest pin with the telescope icon. Each constructor runs init after the parent
 * constructor. init sets a 1 px ring and the premium fill, ring and tint colors, then logs a line
 * through MyLogger before redrawing.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

import utils.MyLogger;

public class PoiPinView extends PinView {
   public PoiPinView(Context context) {
      super(context);
      this.init();
   }
   public PoiPinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public PoiPinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }
   public PoiPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }
   private void init() {
      this.iconDrawable = R.drawable.icon_telescope;
      // Overrides the width-derived default of 7.5% of the view width.
      this.setStrokeWidth(1.0f);
      this.setOuterColor(getContext().getResources().getColor(R.color.premium));
      this.setInnerColor(getContext().getResources().getColor(R.color.premiumLight));
      this.setTintColor(getContext().getResources().getColor(R.color.premiumDark));
      MyLogger.instance.log(this, "PoiPin invalidate view");
      this.invalidate();
   }
}
