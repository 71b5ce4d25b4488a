/*
 * Writes the POST body onto an HttpURLConnection and carries the Task that will read the response.
 * When any parameter is a BinaryPart, the whole parameter map goes out as multipart/form-data with
 * a random boundary; otherwise getBody() is sent as UTF-8. The full content is built in memory
 * first so that its exact length can be declared.
 */
package com.draleno.android.lazy.net.http.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 请求要发送的内容和处理响应的{@link Task}.
 * POST时参数中有{@link HttpRequest.BinaryPart}则以multipart/form-data发送全部参数, 否则发送{@link HttpRequest#getBody()}.
 */
public class RequestBody {

    private static final String CRLF = "\r\n";

    private final Task task;

    public RequestBody(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    /**
     * 写出请求体, GET请求没有请求体
     */
    public void writeTo(HttpURLConnection connection, HttpRequestMethod method, HttpRequest request) throws IOException {
        // Any method other than POST sends nothing and leaves the connection untouched.
        if (method != HttpRequestMethod.HTTP_POST) {
            return;
        }
        byte[] content;
        if (isMultipart(request)) {
            // The boundary is four dashes plus the 32 hex digits of a random UUID with its hyphens
            // removed.
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            content = buildMultipart(request.getParams(), boundary);
        } else {
            String body = request.getBody();
            // A null body is still written as zero bytes, so the POST goes out with a length of 0
            // instead of no body step at all.
            content = body == null ? new byte[0] : body.getBytes("UTF-8");
        }
        connection.setDoOutput(true);
        // Fixed-length mode must be set before getOutputStream. It makes the connection send
        // exactly content.length bytes without buffering or chunking.
        connection.setFixedLengthStreamingMode(content.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(content);
            out.flush();
        } finally {
            out.close();
        }
    }

    private static boolean isMultipart(HttpRequest request) {
        for (Object value : request.getParams().values()) {
            if (value instanceof HttpRequest.BinaryPart) {
                return true;
            }
        }
        return false;
    }

    private static byte[] buildMultipart(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each part is the boundary line, a Content-Disposition with the key, a Content-Type,
            // a blank line, the data and CRLF. For example, key "a" with Integer 5 becomes a
            // text/plain part whose data is "5".
            StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            byte[] data;
            if (entry.getValue() instanceof HttpRequest.BinaryPart) {
                HttpRequest.BinaryPart part = (HttpRequest.BinaryPart) entry.getValue();
                String mimeType = part.getMimeType() == null ? "application/octet-stream" : part.getMimeType();
                String fileName = part.getFileName() == null ? entry.getKey() : part.getFileName();
                head.append("; filename=\"").append(fileName).append('"').append(CRLF)
                        .append("Content-Type: ").append(mimeType).append(CRLF);
                data = part.getData() == null ? new byte[0] : part.getData();
            } else {
                head.append(CRLF).append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
                data = String.valueOf(entry.getValue()).getBytes("UTF-8");
            }
            head.append(CRLF);
            out.write(head.toString().getBytes("UTF-8"));
            out.write(data);
            out.write(CRLF.getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary with two trailing dashes. This method runs only
        // when isMultipart found a BinaryPart, so at least one part precedes it.
        out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        return out.toByteArray();
    }
}
