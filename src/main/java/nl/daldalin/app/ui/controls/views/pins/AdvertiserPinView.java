/*
 * Styles a PinView as an advertiser pin. Each constructor delegates to the matching PinView
 * constructor and then runs init, which sets the icon, a thin ring and the premium fill, ring and
 * tint colors. As a result, inflated and code-created instances look the same.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class AdvertiserPinView extends PinView {
   public AdvertiserPinView(Context context) {
      super(context);
      this.init();
   }
   public AdvertiserPinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public AdvertiserPinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }
   public AdvertiserPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }
   private void init() {
      this.iconDrawable = R.drawable.icon_advertiser;
      // A fixed 1 px ring replaces PinView's default of 7.5% of the view width.
      this.setStrokeWidth(1.0f);
      this.setOuterColor(getContext().getResources().getColor(R.color.premium));
      this.setInnerColor(getContext().getResources().getColor(R.color.premiumLight));
      this.setTintColor(getContext().getResources().getColor(R.color.premiumDark));
      this.invalidate();
   }
}
