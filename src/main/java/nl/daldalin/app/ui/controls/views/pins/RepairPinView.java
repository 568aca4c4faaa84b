/*
 * Repair pin: after the matching PinView constructor, init sets the repair icon, a white ring, a
 * primary-colored fill and a white icon tint. Stroke width and font size stay at their
 * size-derived defaults.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class RepairPinView extends PinView {
   public RepairPinView(Context context) {
      super(context);
      this.init();
   }
   public RepairPinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public RepairPinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }
   public RepairPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }
   private void init() {
      // A non -1 id makes PinView draw this icon, tinted white, inside the ring.
      this.iconDrawable = R.drawable.icon_repair;
      this.setOuterColor(getContext().getResources().getColor(R.color.WhiteColor));
      this.setInnerColor(getContext().getResources().getColor(R.color.colorPrimary));
      this.setTintColor(getContext().getResources().getColor(R.color.WhiteColor));
      this.invalidate();
   }
}
