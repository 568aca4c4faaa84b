/*
 * StringRequest that decodes response bodies with the charset named in the response headers, using
 * a chosen default, UTF-8 unless one is given, where StringRequest itself falls back to
 * ISO-8859-1. The four constructors match StringRequest's; the variants taking a Charset overwrite
 * the UTF-8 default and then behave the same.
 */
package services.api.requests.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A canned request for getting the response body for a given URL,
 * with explict body encoding.
 */
public class Utf8StringRequest extends StringRequest {
    /**
     * Read only by parseNetworkResponse; a null passed to a Charset constructor would fail there
     * on toString.
     */
    private Charset defaultEncoding;

    public Utf8StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;
    }

    public Utf8StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Charset defaultEncoding) {
        super(url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;

        this.defaultEncoding = defaultEncoding;
    }

    public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;
    }

    public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Charset defaultEncoding) {
        super(method, url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;

        this.defaultEncoding = defaultEncoding;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, defaultEncoding.toString()));
        } catch (UnsupportedEncodingException e) {
            // Fall back to the platform default charset
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
