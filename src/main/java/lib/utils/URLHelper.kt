package lib.utils

import java.net.URLEncoder

class URLHelper {
    /**
     * Appends the parameters to the url as a query string, names and values URL-encoded, e.g.
     * ("routes", {limit=10, title=a b}) gives "routes?limit=10&title=a+b". Without parameters
     * the url is returned as it is.
     */
    fun hashMapToUrl(url: String, params: HashMap<String, String>): String {
        if (params.isEmpty()) return url

        val query = params.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        val separator = if (url.contains("?")) "&" else "?"
        return url + separator + query
    }
}
