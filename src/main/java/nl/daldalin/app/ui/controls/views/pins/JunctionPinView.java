/*
 * Text-only pin that keeps PinView's default colors and sets no icon, so it draws a white disc
 * with a junction-colored ring and the label centered inside.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

public class JunctionPinView extends PinView {
   public JunctionPinView(Context context, String text) {
      super(context);
      this.setText(text);
   }
   public JunctionPinView(Context context, String text, float strokeWidth) {
      super(context);
      this.setText(text);
      this.setStrokeWidth(strokeWidth);
   }
   public JunctionPinView(Context context) {
      super(context);
      // Constructors without a label show "..." as a placeholder; an empty or whitespace-only
      // label would draw no text at all.
      this.setText("...");
   }
   public JunctionPinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setText("...");
   }
   public JunctionPinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setText("...");
   }
   public JunctionPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.setText("...");
   }
}
