/*
 * Builds the whole body in memory. Each text parameter, then each file, becomes a part that opens
 * with two hyphens and the boundary. A line of two hyphens, the boundary and two hyphens closes
 * the body. The boundary named in getBodyContentType must match the one in the body, so both read
 * the same field. The decoded response goes to the listener.
 */
package services.api.requests.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request. Text fields come from getParams and files from getByteData,
 * which subclasses override. The response is delivered as a string, decoded with the charset of
 * its Content-Type, else UTF-8.
 */
public class VolleyMultipartRequest extends Request<String> {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Taken from the creation time in milliseconds and fixed for the request, so the header and
     * every part line use one value.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Example: for params {a=1} and no files, the body is --B, the Content-Disposition line,
        // the text/plain line, an empty line, 1, and finally --B--, each ending in CRLF.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            // A null map from getParams or getByteData adds no parts; with neither, the body is
            // only the closing line.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeTextPart(bos, entry.getKey(), entry.getValue());
                }
            }

            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    writeDataPart(bos, entry.getKey(), entry.getValue());
                }
            }

            // The closing delimiter comes after all parts, including when there are none.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return bos.toByteArray();
        } catch (IOException e) {
            // Any IOException from the stream is rethrown as AuthFailureError, the checked type
            // getBody declares.
            throw new AuthFailureError("Failed building multipart body", e);
        }
    }

    /**
     * The files to upload, keyed by form field name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset from Content-Type, or UTF-8 if none is named; an
            // unsupported name throws, and the catch decodes as UTF-8 too.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, StandardCharsets.UTF_8);
        }
        // Cache entry comes from the response's HTTP cache headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the parsed response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    private void writeTextPart(ByteArrayOutputStream bos, String name, String value) throws IOException {
        write(bos, TWO_HYPHENS + boundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
        write(bos, LINE_END);
        // A null value is written as an empty field, not as the text null.
        write(bos, (value != null ? value : "") + LINE_END);
    }

    private void writeDataPart(ByteArrayOutputStream bos, String name, DataPart dataPart) throws IOException {
        write(bos, TWO_HYPHENS + boundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + dataPart.getFileName() + "\"" + LINE_END);
        write(bos, "Content-Type: " + dataPart.getType() + LINE_END);
        write(bos, LINE_END);
        // File bytes are written raw, not re-encoded; the CRLF after them ends the part before the
        // next boundary.
        bos.write(dataPart.getContent());
        write(bos, LINE_END);
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Every header and text line is written as UTF-8 bytes.
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One file of a multipart body. The content type follows from the file name's extension.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        /**
         * The array is stored as given, without a copy.
         */
        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            // Matched case-insensitively: photo.JPG becomes photo.jpg and gets image/jpeg; any
            // other ending, such as .gif, gets application/octet-stream.
            String lower = fileName.toLowerCase();
            if (lower.endsWith(".png")) return "image/png";
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
            return "application/octet-stream";
        }
    }
}
