/*
 * Image pin whose init overrides the parent's to clear the icon tint to 0.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

public class RoutePinView extends ImagePinView {
   public RoutePinView(Context context, int iconDrawable) {
      super(context, iconDrawable);
   }
   public RoutePinView(Context context, int iconDrawable, boolean tinted) {
      super(context, iconDrawable, tinted);
   }
   public RoutePinView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   public RoutePinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   public RoutePinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
   }

   @Override
   public void init() {
      super.init();
      this.setTintColor(0);
   }
}
