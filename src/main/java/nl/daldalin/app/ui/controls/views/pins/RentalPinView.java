/*
 * Rental pin: each constructor calls init after the parent PinView constructor. init sets the
 * rental icon, a white ring, a contrast-colored fill and a white icon tint. The ring width stays
 * at the size-derived default.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class RentalPinView extends PinView {
   public RentalPinView(Context context) {
      super(context);
      this.init();
   }
   public RentalPinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public RentalPinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }
   public RentalPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }
   private void init() {
      this.iconDrawable = R.drawable.icon_rental;
      // Each setter stores its field, rebuilds the paints and invalidates, so their order among
      // themselves does not change the result.
      this.setOuterColor(getContext().getResources().getColor(R.color.WhiteColor));
      this.setInnerColor(getContext().getResources().getColor(R.color.colorContrast));
      this.setTintColor(getContext().getResources().getColor(R.color.WhiteColor));
      this.invalidate();
   }
}
