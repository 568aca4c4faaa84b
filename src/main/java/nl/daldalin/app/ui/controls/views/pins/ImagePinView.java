/*
 * Icon-only pin: init makes the fill and ring transparent (color 0) and tints the icon with the
 * text color, so only the drawable shows. Constructors that take an icon id store it before init
 * runs. The AttributeSet constructors leave it at -1, so no icon is drawn until setDrawable
 * supplies one.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class ImagePinView extends PinView {
   public ImagePinView(Context context, int iconDrawable) {
      super(context);
      this.iconDrawable = iconDrawable;
      this.init();
   }
   public ImagePinView(Context context, int iconDrawable, boolean tinted) {
      super(context);
      this.iconDrawable = iconDrawable;
      this.setIconTinted(tinted);
      this.init();
   }
   public ImagePinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public ImagePinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }
   public ImagePinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }
   public void setDrawable(int draw) {
      this.iconDrawable = draw;
      this.init();
   }
   /**
    * Public so RoutePinView can override it, and calls from these constructors dispatch to that
    * override.
    */
   public void init() {
      this.setOuterColor(0);
      this.setInnerColor(0);
      this.setTintColor(getContext().getResources().getColor(R.color.TextColor));
      this.invalidate();
   }
}
