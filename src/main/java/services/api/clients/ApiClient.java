/*
 * Builds HTTP requests against a configured host and puts them on one shared Volley queue,
 * reporting results through IVolleyResponseListener callbacks or through futures. The
 * callback-style call methods each start a worker thread that resolves the URL with getEndpoint,
 * checks connectivity, builds a request whose getHeaders blocks on getRequestHeaders (or calls
 * getRequestHeadersSync when AsyncHeaderFetching is false) and enqueues it. makeCall and
 * makeMultipartCall also sort failures into typed exceptions, and on an expired-token response
 * they clear stored tokens and issue the same call again. makeSyncCall and makeStreamCall skip the
 * thread and the connectivity check and hand back a RequestFuture for the caller to wait on.
 * Subclasses change the host by overriding getEndpoint and the headers by overriding the two
 * header methods.
 */
package services.api.clients;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import config.AppConfig;

import exeptions.LoginIncorrectException;
import exeptions.NoNetworkException;
import exeptions.PasswordResetMissingUserError;
import exeptions.ValidationException;

import helpers.LanguageHelper;
import helpers.NetworkHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lib.utils.ImageFileUtil;

import nl.daldalin.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.TokenRepository;

import services.api.User.UserService;
import services.api.requests.volley.InputStreamVolleyRequest;
import services.api.requests.volley.Utf8StringRequest;
import services.api.requests.volley.VolleyMultipartRequest;

import utils.MyLogger;

public class ApiClient {
    /**
     * Charset passed to Utf8StringRequest only by makeCallWith and makeSyncCall; makeCall and
     * makeJsonObjectCall use that class's other constructor, and getJsonObjectFromResponse always
     * decodes error bodies as UTF-8 whatever this holds.
     */
    public Charset responseEncoding = StandardCharsets.UTF_8;
    /**
     * Value of the "error" field that isTokenError treats as an expired token when it comes with
     * status 401; isLoginError compares the same literal for status 400.
     */
    private static String TOKEN_EXPIRED = "invalid_grant";
    /**
     * Chooses how every getHeaders override gets its base headers: true waits up to 10 seconds on
     * the getRequestHeaders future, false calls getRequestHeadersSync directly on the calling
     * thread.
     */
    protected boolean AsyncHeaderFetching = true;
    /**
     * Process-wide queue from ApiVolleyRequestQueue, so all clients share its dispatcher threads
     * and disk cache.
     */
    RequestQueue requestQueue;
    /**
     * One single-thread executor per client, so header tasks from concurrent requests on the same
     * client run one after another, never in parallel.
     */
    ExecutorService executor;

    public ApiClient() {
        requestQueue = ApiVolleyRequestQueue.getInstance();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Joins the host and resource by plain concatenation with no separator added, so the slash
     * between them must come from one of the two strings; subclasses override this to target
     * another host.
     */
    protected String getEndpoint(String resource)
    {
        String endpoint = AppConfig.routestackHost + resource;
        return endpoint;
    }

    /**
     * Returns null when the body is absent or does not parse as a JSON object (a JSON array or
     * plain text fails too), so every caller has to handle null.
     */
    protected JSONObject getJsonObjectFromResponse(NetworkResponse response)
    {
        if(response.data != null)
        {
            String jsonString = new String(response.data,
                    StandardCharsets.UTF_8);
            try
            {
                JSONObject json = new JSONObject(jsonString);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * True only for status 401 whose JSON body has "error" equal to TOKEN_EXPIRED; any other
     * status, a non-JSON body or a missing field gives false. It reads error.networkResponse
     * without a null check, so callers test that first, as the error handlers in makeCall and
     * makeMultipartCall do.
     */
    public boolean isTokenError(VolleyError error)
    {
        if(error.networkResponse.statusCode == 401)
        {
            JSONObject json = getJsonObjectFromResponse(error.networkResponse);
            if(json != null)
            {
                if(json.has("error"))
                {
                    try {
                        return json.getString("error").equals(TOKEN_EXPIRED);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * A 400 response with "error" equal to invalid_grant counts as a bad login only while
     * UserService reports no logged-in user; for a logged-in user it falls through to the later
     * checks. Any exception, including one from a null networkResponse, is logged and yields
     * false.
     */
    protected boolean isLoginError(VolleyError error) {
        try
        {
            if(error.networkResponse.statusCode == 400)
            {
                JSONObject json = getJsonObjectFromResponse(error.networkResponse);
                if(json != null)
                {
                    if(json.has("error"))
                    {
                        if(json.getString("error").equals("invalid_grant"))
                        {
                            if(!new UserService().loggedIn())
                            {
                                return true;
                            }

                        }
                    }
                }
            }
            return false;
        }
        catch (Exception ex)
        {
            MyLogger.instance.log(this, ex);
            return false;
        }

    }

    /**
     * Exact, case-sensitive comparison of the body's "error" string; a missing body, a missing
     * field or a parse failure gives false.
     */
    protected boolean errorMessageEquals(VolleyError e, String message) {
        try
        {
            JSONObject json = getJsonObjectFromResponse(e.networkResponse);
            if(json != null)
            {
                if(json.has("error"))
                {

                    if(json.getString("error").equals(message))
                    {
                        return true;
                    }

                }
            }
            return false;
        }
        catch (Exception ex)
        {
            MyLogger.instance.log(this, ex);
            return false;
        }
    }

    /**
     * A response counts as a validation error whenever its JSON body has a "fields" key, whatever
     * its status code.
     */
    protected boolean isValidationError(VolleyError error) {
        try
        {
            JSONObject json = getJsonObjectFromResponse(error.networkResponse);
            if(json != null)
            {
               return json.has("fields");
            }
            return false;
        }
        catch (Exception ex)
        {
            MyLogger.instance.log(this, ex);
            return false;
        }
    }

    /**
     * Flattens every message array under "fields" into one list, e.g.
     * {"fields":{"email":["required","invalid"],"name":["too short"]}} gives three messages,
     * ordered by key iteration and then array index. If "fields" is missing or is not an object,
     * the JSONException itself is returned instead of a ValidationException.
     */
    protected Exception getValidationError(VolleyError error) {
        try
        {
            JSONObject json = getJsonObjectFromResponse(error.networkResponse);
            if(json == null)
            {
                // A body that cannot be parsed still yields a ValidationException, carrying one
                // fixed message.
                return new ValidationException(Arrays.asList("Failed parsing networkresponse"));
            }
            JSONObject validationErrors = json.getJSONObject("fields");
            List<String> errorResultList = new ArrayList<>();

            for (Iterator<String> it = validationErrors.keys(); it.hasNext();) {
                String key = it.next();
                try {
                    // A key whose value is not an array is logged and skipped, and the remaining
                    // keys are still collected.
                    JSONArray array = validationErrors.getJSONArray(key);
                    for(int c = 0; c< array.length(); c++)
                    {
                        errorResultList.add(array.getString(c));
                    }
                } catch (JSONException e) {
                    MyLogger.instance.log(this, e);
                }
            }
            return new ValidationException(errorResultList);

        }
        catch (Exception ex)
        {
            MyLogger.instance.log(this, ex);
            return ex;
        }
    }

    /**
     * Allows one retry; handleTokenError also issues its repeat through this overload, so a
     * repeated call always gets maxRetries 1 whatever the original value was.
     */
    public void makeCall(String resource, int method, IVolleyResponseListener listener)
    {
        makeCall(resource, method, listener, 1);
    }

    /**
     * Sends jsonObject as a UTF-8 JSON body. Callbacks run directly on Volley's delivery thread,
     * and errors reach the listener unclassified, with no token refresh.
     */
    public void makeJsonObjectCall(String resource, JSONObject jsonObject, int method, IVolleyResponseListener listener){
        // The connectivity check and request building run on a fresh thread, so the caller returns
        // at once.
        Thread mCallThread = new Thread(() -> {
            final String url = getEndpoint(resource);

            MyLogger.instance.log(this, "Calling api: " + url);

            // Needs both a usable network and a reachable host taken from the URL; otherwise the
            // listener gets NoNetworkException on this worker thread and nothing is queued.
            if(!NetworkHelper.hasNetworkAccess(MyApplication.getAppContext()) || !NetworkHelper.isInternetAvailable(android.net.Uri.parse(url).getHost())){
                listener.onError(new NoNetworkException());
                return;
            }

            // Always sent as POST, regardless of the given method
            Utf8StringRequest request = new Utf8StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            MyLogger.instance.log(this, "Got response from client " + url);
                            listener.onResponse(response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            listener.onError(error);
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Starts empty, so if the header future fails, is interrupted or takes longer
                    // than 10 seconds, the request is still sent, only without the base headers.
                    Map<String, String> headers = new HashMap<>();
                    try {
                        if (AsyncHeaderFetching)
                        {
                            // getHeaders runs on a Volley network thread, which waits here until
                            // the executor task finishes or the 10 seconds pass.
                            headers = getRequestHeaders().get(10, TimeUnit.SECONDS);
                        }
                        else
                        {
                            headers = getRequestHeadersSync();
                        }
                    } catch (ExecutionException e) {
                        MyLogger.instance.log(this, e);
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        MyLogger.instance.log(this, e);
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        MyLogger.instance.log(this, e);
                        e.printStackTrace();
                    }
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // A null jsonObject sends no body.
                    if (jsonObject != null) {
                        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                    }
                    return null;
                }
            };

            // Fixed 30-second timeout; retry() rethrows the error, so the first failure goes
            // straight to the error listener with no further attempt.
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 30000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 30000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            requestQueue.add(request);
        });
        mCallThread.start();
    }

    /**
     * Uploads the bitmap as one multipart part. Errors are classified as in makeCall, but an
     * expired token clears the stored tokens and runs this method again with the same file,
     * listener and maxRetries, not the one-retry default.
     */
    public void makeMultipartCall(final String resource,
                                  final int method,
                                  Bitmap file,
                                  final IVolleyResponseListener listener,
                                  int maxRetries)
    {
        Thread mCallThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = getEndpoint(resource);

                MyLogger.instance.log(this, "Calling api: " + url);

                if(!NetworkHelper.hasNetworkAccess(MyApplication.getAppContext()) || !NetworkHelper.isInternetAvailable(android.net.Uri.parse(url).getHost())){
                    listener.onError(new NoNetworkException());
                    return;
                }

                VolleyMultipartRequest request = new VolleyMultipartRequest(method, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                // Each callback gets its own new thread, so listener code does not
                                // run on Volley's delivery thread and two callbacks may run at the
                                // same time.
                                Thread mResponseThread = new Thread(() -> {
                                    MyLogger.instance.log(this, "Got response from client " + url);
                                    listener.onResponse(response);
                                });
                                mResponseThread.start();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                Thread mResponseThread = new Thread(() -> {
                                    MyLogger.instance.log(this, "Got error from client " + url);
                                    // With no network response, for example on a timeout or a
                                    // failed connection, there is no status or body to classify,
                                    // so the raw error goes to the listener; this test has to come
                                    // before isTokenError, which reads networkResponse directly.
                                    if (error.networkResponse == null) {
                                        listener.onError(error);
                                        return;
                                    }

                                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                                    //get status code here
                                    MyLogger.instance.log(this, "Status code: " + statusCode);
                                    if (error.networkResponse.data != null) {
                                        MyLogger.instance.log(this, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                    }
                                    // Checks run in a fixed order and the first match wins:
                                    // expired token, bad login, field validation, unknown e-mail
                                    // on password reset, then the raw error. A 400 invalid_grant
                                    // body that also had "fields" would therefore be reported as a
                                    // login error while no user is logged in.
                                    if (isTokenError(error)) {
                                        new TokenRepository().truncate();
                                        makeMultipartCall(resource, method, file, listener, maxRetries);
                                    } else if (isLoginError(error)) {
                                        listener.onError(new LoginIncorrectException());
                                    } else if (isValidationError(error)) {
                                        listener.onError(getValidationError(error));
                                    } else if(errorMessageEquals(error, "We can't find a user with that e-mail address.")) {
                                        listener.onError(new PasswordResetMissingUserError());
                                    } else {
                                        listener.onError(error);
                                    }

                                });
                                mResponseThread.start();
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        try {
                            if (AsyncHeaderFetching)
                            {
                                // Same bounded 10-second wait as the other requests; on failure
                                // the map stays empty.
                                headers = getRequestHeaders().get(10, TimeUnit.SECONDS);
                            }
                            else
                            {
                                headers = getRequestHeadersSync();
                            }

                        } catch (ExecutionException e) {
                            MyLogger.instance.log(this, e);
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            MyLogger.instance.log(this, e);
                            e.printStackTrace();
                        } catch (TimeoutException e) {
                            MyLogger.instance.log(this, e);
                            e.printStackTrace();
                        }
                        // Removes any Content-Type the base headers carry, leaving the multipart
                        // request's own body content type to describe the upload.
                        if(headers.containsKey("Content-Type")){
                            headers.remove("Content-Type");
                        }
                        return headers;
                    }

                    /*
                     * Here we are passing image by renaming it with a unique name
                     * */
                    @Override
                    protected Map<String, DataPart> getByteData() throws AuthFailureError {
                        Map<String, DataPart> params = new HashMap<>();
                        // The file name is the current time in milliseconds plus .png, so uploads
                        // started in different milliseconds get distinct names.
                        long imagename = System.currentTimeMillis();
                        params.put("avatar", new DataPart(imagename + ".png", ImageFileUtil.getFileDataFromDrawable(file)));
                        return params;
                    }

                };

                // Timeout 0 ms with backoff multiplier 1: the timeout stays 0 on every retry (0 +
                // 0 × 1 = 0), and HttpURLConnection, which HurlStack uses, treats 0 as no timeout.
                // maxRetries counts retries after the first attempt, so 1 means two attempts in
                // all.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        maxRetries,
                        1f));

                requestQueue.add(request);
            }
        });
        mCallThread.start();
    }

    /**
     * Sends jsonObject with the given method and the client's responseEncoding, keeping Volley's
     * default retry policy. Callbacks run on Volley's delivery thread, and errors are passed
     * through unclassified.
     */
    public void makeCallWith(final String resource,
                             JSONObject jsonObject,
                             final int method,
                             final IVolleyResponseListener listener)
    {
        Thread mCallThread = new Thread(() -> {
            final String url = getEndpoint(resource);

            MyLogger.instance.log(this, "Calling api: " + url);

            if(!NetworkHelper.hasNetworkAccess(MyApplication.getAppContext()) || !NetworkHelper.isInternetAvailable(android.net.Uri.parse(url).getHost())){
                listener.onError(new NoNetworkException());
                return;
            }

            Utf8StringRequest request = new Utf8StringRequest(
                    method,
                    url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            MyLogger.instance.log(this, "Got response from client " + url);
                            listener.onResponse(response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listener.onError(error);
                        }
                    },
                    responseEncoding) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    try {
                        if (AsyncHeaderFetching)
                        {
                            headers = getRequestHeaders().get(10, TimeUnit.SECONDS);
                        }
                        else
                        {
                            headers = getRequestHeadersSync();
                        }

                        if(headers.containsKey("Content-Type"))
                        {
                            headers.remove("Content-type");
                        }
                        // Content-Type is set to application/json whenever the base headers were
                        // fetched, replacing any value already stored under that exact key.
                        headers.put("Content-Type", "application/json");
                        return headers;

                    } catch (ExecutionException e) {
                        MyLogger.instance.log(this, e);
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        MyLogger.instance.log(this, e);
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        MyLogger.instance.log(this, e);
                        e.printStackTrace();
                    }
                    // Reached only after a header failure: the request then goes out with no
                    // headers at all, not even the JSON Content-Type.
                    return new HashMap<>();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    if (jsonObject != null) {
                        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
                    }
                    return null;

                }
            };

            requestQueue.add(request);
        });
        mCallThread.start();
    }

    /**
     * Sends a form-style request whose parameters come from listener.getParams(). As in
     * makeMultipartCall, each callback moves to a new thread, and errors are classified before
     * they reach the listener.
     */
    public void makeCall(final String resource, final int method, final IVolleyResponseListener listener, int maxRetries)
    {
        Thread mCallThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = getEndpoint(resource);

                MyLogger.instance.log(this, "Calling api: " + url);

                if(!NetworkHelper.hasNetworkAccess(MyApplication.getAppContext()) || !NetworkHelper.isInternetAvailable(android.net.Uri.parse(url).getHost())){
                    listener.onError(new NoNetworkException());
                    return;
                }

                StringRequest request = new Utf8StringRequest(
                        method,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                Thread mResponseThread = new Thread(() -> {
                                    MyLogger.instance.log(this, "Got response from client " + url);
                                    listener.onResponse(response);
                                });
                                mResponseThread.start();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                Thread mResponseThread = new Thread(() -> {
                                    MyLogger.instance.log(this, "Got error from client " + url);
                                    if (error.networkResponse == null) {
                                        listener.onError(error);
                                        return;
                                    }

                                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                                    //get status code here
                                    MyLogger.instance.log(this, "Status code: " + statusCode);
                                    if (error.networkResponse.data != null) {
                                        MyLogger.instance.log(this, new String(error.networkResponse.data, StandardCharsets.UTF_8));
                                    }
                                    // The listener gets no callback for the rejected attempt, only
                                    // for the repeated one that handleTokenError issues.
                                    if (isTokenError(error)) {
                                        handleTokenError(resource, method, listener);
                                    } else if (isLoginError(error)) {
                                        listener.onError(new LoginIncorrectException());
                                    } else if (isValidationError(error)) {
                                        // getValidationError can return a plain JSONException
                                        // instead of a ValidationException, so listeners cannot
                                        // rely on the type.
                                        listener.onError(getValidationError(error));
                                    } else if(errorMessageEquals(error, "We can't find a user with that e-mail address.")) {
                                        listener.onError(new PasswordResetMissingUserError());
                                    } else {
                                        listener.onError(error);
                                    }

                                });
                                mResponseThread.start();
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        try {
                            if (AsyncHeaderFetching)
                            {
                                headers = getRequestHeaders().get(10, TimeUnit.SECONDS);
                            }
                            else
                            {
                                headers = getRequestHeadersSync();
                            }

                        } catch (ExecutionException e) {
                            MyLogger.instance.log(this, e);
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            MyLogger.instance.log(this, e);
                            e.printStackTrace();
                        } catch (TimeoutException e) {
                            MyLogger.instance.log(this, e);
                            e.printStackTrace();
                        }
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // A null map from the listener, which the two stock listener classes
                        // return, makes Volley send no body.
                        return listener.getParams();
                    }
                };
                // Same zero timeout and constant backoff as the multipart upload; with the default
                // of 1 from the short overload that is two attempts in total.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        maxRetries,
                        1f));

                requestQueue.add(request);
            }
        });
        mCallThread.start();
    }

    /**
     * Clears every stored token and issues the call again through the three-argument makeCall, so
     * the repeat always uses maxRetries 1. A repeat that gets another expired-token response comes
     * back here.
     */
    protected void handleTokenError( final  String resource, final int method, final IVolleyResponseListener listener) {
        TokenRepository repo = new TokenRepository();
        repo.truncate();
        //try call again
        makeCall(resource, method, listener);
    }

    /**
     * Enqueues at once on the calling thread with no connectivity check and returns a
     * RequestFuture that acts as both the success and the error listener; get() yields the body or
     * throws ExecutionException wrapping the VolleyError. The listener supplies only the request
     * parameters. Volley delivers results on the main thread, so a get() without a timeout, called
     * from the main thread, never returns.
     */
    public Future<String> makeSyncCall(final String resource,
                                       final int method,
                                       final IVolleyResponseListener listener)
    {
        final String url = getEndpoint(resource);
        MyLogger.instance.log(this, "Calling sync api: " + url);

        RequestFuture<String> future = RequestFuture.newFuture();
        Utf8StringRequest request = new Utf8StringRequest(method, url, future, future, responseEncoding)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return listener.getParams();
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Unlike in the callback-style calls, failures here are only printed, not sent to
                // MyLogger, and an empty header map is returned.
                try {
                    if (AsyncHeaderFetching)
                    {
                        return getRequestHeaders().get(10, TimeUnit.SECONDS);
                    }
                    else
                    {
                        return getRequestHeadersSync();
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
                return new HashMap<>();
            }
        };
        requestQueue.add(request);
        return future;
    }

    /**
     * Same flow as makeSyncCall, but the future resolves to the raw response bytes from
     * InputStreamVolleyRequest and responseEncoding is not applied.
     */
    public Future<byte[]> makeStreamCall(final String resource,
                                         final int method,
                                         final IVolleyResponseListener listener)
    {
        final String url = getEndpoint(resource);
        MyLogger.instance.log(this, "Calling sync api: " + url);

        RequestFuture<byte[]> future = RequestFuture.newFuture();
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(method, url, future, future)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return listener.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                try {
                    if (AsyncHeaderFetching)
                    {
                        return getRequestHeaders().get(10, TimeUnit.SECONDS);
                    }
                    else
                    {
                        return getRequestHeadersSync();
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
                return new HashMap<>();
            }
        };
        requestQueue.add(request);
        return future;
    }

    /**
     * Builds the base headers on the client's executor thread: Accept is fixed to JSON, and
     * Accept-Language comes from LanguageHelper using the application context. Each call submits a
     * new task, so the caller has to wait on the returned future.
     */
    public Future<Map<String, String>> getRequestHeaders()
    {
        MyLogger.instance.log(this, "Calling GetRequestHeaders in ApiClient");
        return executor.submit(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                LanguageHelper languageHelper = new LanguageHelper(MyApplication.getAppContext());
                headers.put("Accept-Language", languageHelper.getApiLocale());
                return headers;
            }
        });
    }

    /**
     * Header source when AsyncHeaderFetching is false; it returns an empty map here, so requests
     * then carry no base headers unless a subclass overrides it.
     */
    public Map<String, String> getRequestHeadersSync()
    {
        return new HashMap<String, String>();
    }

    /**
     * Callback contract for the call methods. getParams is read only by makeCall, makeSyncCall and
     * makeStreamCall, as form parameters, and onError receives either a VolleyError or one of the
     * typed exceptions chosen in the error handlers.
     */
    public interface IVolleyResponseListener {
        public void onResponse(String response);
        public void onError(Exception error);
        public Map<String, String> getParams();

    }

    /**
     * No-op listener: results are ignored unless a method is overridden, and its null getParams
     * means no form body.
     */
    public static class VolleyParameterSupplier implements IVolleyResponseListener {
        @Override
        public void onResponse(String response) {

        }

        @Override
        public void onError(Exception error) {

        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /**
     * Same no-op behaviour as VolleyParameterSupplier; each method has to be overridden to see
     * results.
     */
    public static class VolleyResponseListener implements IVolleyResponseListener {
        @Override
        public void onResponse(String response) {

        }

        @Override
        public void onError(Exception error) {

        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }
}
