/*
 * A WebView that renders a fragment of HTML as styled body text by wrapping it in a full page with
 * inline CSS and a link to a web font stylesheet. The four constructors only pass through to
 * WebView.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebTextView extends WebView {

    public WebTextView(Context context) {
        super(context);
    }

    public WebTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * text goes into the body unescaped, so it must be HTML: markup renders, and a literal < or &
     * needs an entity. With the null base URL the page has no origin for relative links. Later
     * body rules in the style win over earlier ones, so the page ends up with a #d2e6ef background
     * and #203975 text rather than transparent and #565A5C, with sans-serif used if the Lato
     * stylesheet fails to load.
     */
    public void loadText(String text){

        this.loadDataWithBaseURL(null, "<!DOCTYPE html><html><head><link href='http://fonts.googleapis.com/css?family=Lato:300,700,300italic' rel='stylesheet' type='text/css'><style>body {background-color: transparent; color: #565A5C; padding: 15px; margin: 0; font: -apple-system-body;}ul,ol {margin: 15px;padding: 0; -webkit-margin-before: 0; -webkit-margin-after: 0; -webkit-backface-visibility: hidden; -webkit-transform: translate3d(0,0,0); -webkit-transform-style: preserve-3d; -webkit-perspective: 1000; } body {padding: 15px; color: #203975; font-family: 'Lato', sans-serif; }* {margin: 0;padding: 0; -webkit-margin-before: 0; -webkit-margin-after: 0; -webkit-backface-visibility: hidden; -webkit-transform: translate3d(0,0,0); -webkit-transform-style: preserve-3d; -webkit-perspective: 1000; } body {padding: 15px; background: #d2e6ef; color: #203975; }</style><meta name=\"viewport\" content=\"width=(frame.width), initial-scale=1, shrink-to-fit=no\"></head><body>" + text +"</body></html>", "text/html", "UTF-8", null);

    }

}
