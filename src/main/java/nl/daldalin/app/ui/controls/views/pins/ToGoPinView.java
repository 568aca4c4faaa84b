/*
 * To-go pin: each constructor runs init after PinView's constructor. The result is a white disc
 * and a white 1 px ring with the to-go icon tinted in the POI color.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class ToGoPinView extends PinView {
   public ToGoPinView(Context context) {
      super(context);
      this.init();
   }
   public ToGoPinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public ToGoPinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }
   public ToGoPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.init();
   }
   private void init() {
      this.iconDrawable = R.drawable.icon_togo;
      this.setOuterColor(getContext().getResources().getColor(R.color.WhiteColor));
      this.setInnerColor(getContext().getResources().getColor(R.color.WhiteColor));
      // A fixed 1 px ring replaces the default of 7.5% of the view width. It is read at draw time,
      // so its position among the setters does not matter.
      this.setStrokeWidth(1.0f);
      this.setTintColor(getContext().getResources().getColor(R.color.PoiColor));
      this.invalidate();
   }
}
