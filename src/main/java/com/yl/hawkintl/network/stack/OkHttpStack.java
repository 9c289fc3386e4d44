package com.yl.hawkintl.network.stack;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's HTTP stack on OkHttp: each Volley request becomes one OkHttp call with the request's
 * method, headers, body and timeout, and the answer goes back to Volley with its status, headers
 * and body stream (Volley reads and closes it).
 */
public class OkHttpStack extends BaseHttpStack {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        // The request's own headers win over the cache headers Volley adds.
        Map<String, String> headers = new HashMap<String, String>();
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
        headers.putAll(request.getHeaders());

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request, headers);

        Response response = callClient.newCall(builder.build()).execute();
        int statusCode = response.code();
        List<Header> responseHeaders = convertHeaders(response.headers());
        ResponseBody body = response.body();
        if (body == null || !hasResponseBody(request.getMethod(), statusCode)) {
            response.close();
            return new HttpResponse(statusCode, responseHeaders);
        }
        return new HttpResponse(statusCode, responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    @SuppressWarnings("deprecation")
    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request,
                                         Map<String, String> headers) throws AuthFailureError {
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // A request with a POST body is a POST, any other a GET.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(
                            contentType(headers, request.getPostBodyContentType()), postBody));
                } else {
                    builder.get();
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                byte[] deleteBody = request.getBody();
                if (deleteBody != null) {
                    builder.delete(RequestBody.create(
                            contentType(headers, request.getBodyContentType()), deleteBody));
                } else {
                    builder.delete();
                }
                break;
            case Request.Method.POST:
                builder.post(createBody(request, headers));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request, headers));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request, headers));
                break;
            default:
                throw new IllegalStateException("Unknown method type " + request.getMethod());
        }
    }

    /**
     * The request's body, empty when it has none (OkHttp needs one for POST, PUT and PATCH).
     */
    private static RequestBody createBody(Request<?> request, Map<String, String> headers)
            throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(contentType(headers, request.getBodyContentType()), body);
    }

    /**
     * A Content-Type header set on the request wins over the request's body type, as with
     * Volley's own stack (OkHttp would otherwise send the body's type).
     */
    private static MediaType contentType(Map<String, String> headers, String bodyContentType) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (HEADER_CONTENT_TYPE.equalsIgnoreCase(header.getKey())) {
                return MediaType.parse(header.getValue());
            }
        }
        return bodyContentType == null ? null : MediaType.parse(bodyContentType);
    }

    private static List<Header> convertHeaders(Headers headers) {
        List<Header> result = new ArrayList<Header>(headers.size());
        for (int i = 0; i < headers.size(); i++) {
            result.add(new Header(headers.name(i), headers.value(i)));
        }
        return result;
    }

    /**
     * As Volley's own stack: HEAD, 1xx, 204 and 304 answers carry no body.
     */
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        return requestMethod != Request.Method.HEAD
                && !(100 <= responseCode && responseCode < 200)
                && responseCode != 204
                && responseCode != 304;
    }
}
