/*
 * Volley string request whose body is a bitmap compressed as PNG and whose response is decoded
 * with the charset named in the response headers, falling back to a configurable default. The four
 * constructors mirror StringRequest's, each starting with UTF-8, no bitmap and the file name
 * "avatar". mBitmap and mFilename are public, so callers set them after construction; getBody and
 * getHeaders read them only when the request is sent.
 */
package services.api.requests.volley;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request that uploads a bitmap as PNG body and parses the
 * response with a configurable default charset.
 */
public class MultipartFormRequest extends StringRequest {
    private Charset defaultEncoding;

    public Bitmap mBitmap;
    public String mFilename;

    public MultipartFormRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;

        this.mBitmap = null;
        this.mFilename = "avatar";
    }

    /**
     * The Charset argument replaces UTF-8 and must not be null, since parseNetworkResponse calls
     * its toString.
     */
    public MultipartFormRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Charset defaultEncoding) {
        super(url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;

        this.mBitmap = null;
        this.mFilename = "avatar";

        this.defaultEncoding = defaultEncoding;
    }

    public MultipartFormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;

        this.mBitmap = null;
        this.mFilename = "avatar";
    }

    public MultipartFormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Charset defaultEncoding) {
        super(method, url, listener, errorListener);
        this.defaultEncoding = StandardCharsets.UTF_8;

        this.mBitmap = null;
        this.mFilename = "avatar";

        this.defaultEncoding = defaultEncoding;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data";
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        // uploading mBitmap
        // other avatar types: Bitmap.CompressFormat.JPEG, Bitmap.CompressFormat.WEBP
        if (this.mBitmap != null)
            this.mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);

        return bao.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's base getHeaders returns an immutable empty map, so an empty result is swapped
        // for a HashMap before the put below.
        Map<String, String> headers = super.getHeaders();

        if (headers == null || headers.isEmpty()) {
            headers = new HashMap<String, String>();
        }

        // The file name is quoted, giving filename="avatar" by default.
        headers.put("Content-Disposition", "attachment; filename=\"" + mFilename + "\"");

        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset parameter of Content-Type, or the default's name when
            // there is none; "text/plain" with a UTF-8 default decodes as UTF-8.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, defaultEncoding.toString()));
        } catch (UnsupportedEncodingException e) {
            // Fall back to the platform default charset
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
