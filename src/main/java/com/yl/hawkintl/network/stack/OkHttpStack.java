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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Volley's HTTP stack on OkHttp: each Volley request becomes one OkHttp call with the request's
 * method, headers, body and timeout, and the answer goes back to Volley with its status, headers
 * and body stream (Volley reads and closes it).
 */
public class OkHttpStack extends BaseHttpStack {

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
        Map<String, String> headers = new HashMap<String, String>(additionalHeaders);
        headers.putAll(request.getHeaders());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        // The app sends GET (0), POST (1) and PUT (2). A Content-Type header set on the request wins
        // over the request's body type, as with Volley's own stack.
        String contentType = headers.containsKey("Content-Type") ? headers.get("Content-Type") : request.getBodyContentType();
        byte[] body = request.getBody();
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), body == null ? new byte[0] : body);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                builder.post(requestBody);
                break;
            case Request.Method.PUT:
                builder.put(requestBody);
                break;
            default:
                throw new IllegalStateException("Unsupported method type " + request.getMethod());
        }

        Response response = callClient.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<Header>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        return new HttpResponse(response.code(), responseHeaders, (int) response.body().contentLength(),
                response.body().byteStream());
    }
}
