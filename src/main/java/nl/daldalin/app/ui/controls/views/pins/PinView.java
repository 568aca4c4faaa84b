/*
 * Draws a circular map pin: a filled disc, then a ring, then optional centered text and an
 * optional icon on top. Color setters call setupPaints, which copies the fill and ring colors into
 * the two paints. Other settings, including the text and tint colors, are read at draw time. A
 * stroke width or font size of -1 means the value scales with the view. Subclasses style a pin by
 * assigning iconDrawable and calling these setters after the parent constructor.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.util.Strings;

import helpers.FontHelper;

import lib.utils.BitmapUtil;

import nl.daldalin.app.R;

public class PinView extends View {

   String text      = "";
   Paint        greenPaint, whitePaint;
   /**
    * -1 is a sentinel: getStrokeWidth then derives the width from the view width.
    */
   private float strokeWidth = -1;
   private float fontSize    = -1;
   private int innerColor = this.getResources().getColor(R.color.WhiteColor);
   private int outerColor = this.getResources().getColor(R.color.junctionColor);
   /**
    * When true, the icon is recolored to iconTint; when false, it is drawn in its own colors.
    */
   private boolean iconTinted = true;
   public int textColor = this.getResources().getColor(R.color.junctionColor);
   /**
    * Drawable resource id of the icon; -1 means no icon is drawn.
    */
   public int iconDrawable = -1;
   private int iconTint = this.getResources().getColor(R.color.WhiteColor);

   private boolean underLineText = false;

   public PinView(Context context) {
      super(context);
      this.setupPaints();
   }

   public PinView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setupPaints();
   }

   public PinView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setupPaints();
   }

   public PinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      this.setupPaints();
   }

   public void setInnerColor(int color) {
      this.innerColor = color;
      this.setupPaints();
      this.invalidate();
   }
   public void setIconTinted(boolean tinted) {
      this.iconTinted = tinted;
      this.invalidate();
   }
   public void setOuterColor(int color) {
      this.outerColor = color;
      this.setupPaints();
      this.invalidate();
   }
   public void setTintColor(int color) {
      this.iconTint = color;
      this.setupPaints();
      this.invalidate();
   }
   public void setTextColor(int color) {
      this.textColor = color;
      this.setupPaints();
      this.invalidate();
   }
   public void setUnderlineText(boolean underlined) {
      this.underLineText = underlined;
      this.invalidate();
   }
   public void setStrokeWidth(float stroke) {
      this.strokeWidth = stroke;
      this.invalidate();
   }
   public void setFontSize(float size) {
      this.fontSize = size;
      this.invalidate();
   }

   /**
    * Creates fresh Paint objects, so the ring paint falls back to stroke width 0 each time. onDraw
    * and onSizeChanged re-apply getStrokeWidth before the ring is drawn.
    */
   private void setupPaints() {
      this.whitePaint = new Paint();
      this.whitePaint.setAntiAlias(true);
      this.whitePaint.setColor(this.innerColor);
      this.whitePaint.setStyle(Paint.Style.FILL);

      this.greenPaint = new Paint();
      this.greenPaint.setAntiAlias(true);
      this.greenPaint.setColor(this.outerColor);
      this.greenPaint.setStyle(Paint.Style.STROKE);

   }
   public void setText(String text) {
      this.text = text;
      this.invalidate();
   }
   private float getStrokeWidth() {
      // The default ring width is 7.5% of the view width, e.g. 6 px for an 80 px wide pin.
      if(this.strokeWidth == -1) return (float) (getWidth() * 0.075);
      return this.strokeWidth;
   }
   protected float getIconPadding() {
      return (float) (getWidth() * 0.08);
   }
   private float getFontSize() {
      // The default text size is the height divided by 3.5, e.g. 20 px for a 70 px tall pin.
      if(this.fontSize == -1) return (float) (getHeight() / 3.5);
      return this.fontSize;
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.greenPaint.setStrokeWidth(getStrokeWidth());
      this.invalidate();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // The fill paint keeps stroke width 0, so the disc fills the whole padded area before the
      // ring is drawn over its edge.
      drawInnerArc(canvas, this.whitePaint);
      // Needed because any color setter replaces greenPaint with a new Paint at the default width.
      greenPaint.setStrokeWidth(getStrokeWidth());
      drawInnerArc(canvas, this.greenPaint);
      // Text is drawn before the icon, so an icon would cover any label.
      if(!Strings.isEmptyOrWhitespace(text)) drawTextInCenter(canvas, text);
      if(iconDrawable != -1) this.drawIconInCenter(canvas);
   }

   private void drawInnerArc(Canvas canvas, Paint paint) {
      int viewWidth = this.getWidth();
      int viewHeight = this.getHeight();

      // Inset by half the stroke so the stroke stays inside the view bounds
      float sw  = paint.getStrokeWidth();
      float ac  = (float) (sw / 2.0);
      int   paddingLeft   = (int) (this.getPaddingLeft() + ac);
      int   paddingRight  = (int) (this.getPaddingRight() + ac);
      int   paddingTop    = (int) (this.getPaddingTop() + ac);
      int   paddingBottom = (int) (this.getPaddingBottom() + ac);

      int viewWidthExcl  = viewWidth - (paddingRight + paddingLeft);
      int viewHeightExcl = viewHeight - (paddingBottom + paddingTop);

      // Example: a 100x80 view with no padding and stroke 6 is inset 3 per side, leaving 94x74.
      // That gives radius 37 and center (50,40), so the ring's outer edge touches the top and
      // bottom.
      int size = Math.min(viewWidthExcl, viewHeightExcl) / 2;

      canvas.drawCircle(paddingLeft + (viewWidthExcl / 2), paddingTop + (viewHeightExcl / 2), size, paint);
   }

   private void drawTextInCenter(Canvas canvas, String text) {
      Paint textPaint = new Paint();
      textPaint.setColor(this.textColor);
      textPaint.setStyle(Paint.Style.FILL);
      textPaint.setAntiAlias(true);
      textPaint.setTextSize(getFontSize());
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setTypeface(FontHelper.getRegular());
      if(this.underLineText) textPaint.setUnderlineText(true);

      // The baseline sits below the center by half of ascent plus descent, because ascent is
      // negative; this centers the glyph box vertically. E.g. ascent -15 and descent 4 on a 70 px
      // canvas give 35 + 5.5 = 40.5, truncated to 40.
      float yPos = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)) ;
      canvas.drawText(text, canvas.getWidth() / 2, yPos, textPaint);
   }


   private void drawIconInCenter(Canvas canvas) {
      Paint textPaint = new Paint();
      // SRC_IN keeps the icon's alpha but replaces its colors with iconTint.
      if(this.iconTinted) textPaint.setColorFilter(new PorterDuffColorFilter(this.iconTint, PorterDuff.Mode.SRC_IN));
      textPaint.setAntiAlias(true);
      textPaint.setFilterBitmap(true);
      textPaint.setDither(true);
      textPaint.setFilterBitmap(true);

      int sw = (int) greenPaint.getStrokeWidth();
      int pL = this.getPaddingLeft();
      int pR = this.getPaddingRight();
      int pT = this.getPaddingTop();
      int pB = this.getPaddingBottom();

      Drawable drawable = getContext().getResources().getDrawable(this.iconDrawable, null);
      drawable.setTint(this.iconTint);

      // The icon is scaled to the view size minus both ring widths and the icon padding, then
      // offset by one ring width plus half the padding. E.g. at 100 px wide, a 7.5 px ring and 8
      // px padding give a 77 px bitmap placed at 11.5, leaving 11.5 px on each side.
      canvas.drawBitmap(
              Bitmap.createScaledBitmap(
                      BitmapUtil.Companion.getBitmap(getContext(), this.iconDrawable),
                      (int) (this.getWidth() - this.getStrokeWidth() * 2 - this.getIconPadding()),
                      (int) (this.getHeight() - this.getStrokeWidth() * 2 - this.getIconPadding()),
                      true
              ),
              this.getStrokeWidth() + this.getIconPadding() / 2,
              this.getStrokeWidth() + this.getIconPadding() / 2,
              textPaint
              );


   }
}
