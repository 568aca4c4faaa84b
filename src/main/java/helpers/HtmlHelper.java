/*
 * Renders simple HTML into a TextView. Line breaks become <br/>, ul tags are dropped, and each li
 * becomes a colored paragraph that opens with a bullet entity, after which Html.fromHtml parses
 * the result in legacy mode.
 */
package helpers;

import android.text.Html;
import android.widget.TextView;

public class HtmlHelper {
    /**
     * Leaves the view unchanged when html or textView is null. The list color is fixed here, while
     * the overload below inserts the caller's color into the style as given.
     */
    public static void SetHtmlText(TextView textView, String html) {
        if (html != null && textView != null) {
            // The regex turns \r\n, a lone \r and \n each into one <br/>.
            html = html.replaceAll("\r\n?|\n", "<br/>");
            html = html.replaceAll("<ul>", "");
            html = html.replaceAll("<li>", "<p style='color: #00BCD4 !important;'>&#149;   ");
            html = html.replaceAll("</li>", "</p>");
            html = html.replaceAll("</ul>", "");
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    public static void SetHtmlText(TextView textView, String html, String color) {
        if (html != null && textView != null) {
            html = html.replaceAll("\r\n?|\n", "<br/>");
            html = html.replaceAll("<ul>", "");
            html = html.replaceAll("<li>", "<p style='color: " + color + " !important;'>&#149;   ");
            html = html.replaceAll("</li>", "</p>");
            html = html.replaceAll("</ul>", "");
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
