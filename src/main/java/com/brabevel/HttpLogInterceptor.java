/*
 * OkHttp interceptor that logs each call to a java.util.logging Logger named after the tag. It
 * logs the request line, sends the request on down the chain while timing it with nanoTime, and
 * logs the status, URL and elapsed milliseconds. At BODY level it also logs the request body and
 * up to 1 MiB of the response body. Both levels are volatile so they can be changed while calls
 * are running; the defaults are BASIC and INFO.
 */
package com.brabevel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp 日志拦截器：BASIC 记录请求行与响应行，BODY 另外记录请求体和响应体。日志写入
 * java.util.logging.Logger。
 */
public class HttpLogInterceptor implements Interceptor {

    public enum LogLevel {
        BASIC,
        BODY
    }

    /** Response bodies longer than this are logged only up to this many bytes. */
    private static final long MAX_BODY_BYTES = 1024 * 1024;

    private final Logger logger;
    /**
     * BASIC logs request and response lines only; BODY adds the request body and a peek of the
     * response body.
     */
    private volatile LogLevel level = LogLevel.BASIC;
    private volatile Level logLevel = Level.INFO;

    public HttpLogInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once per call, so a setLevel call made midway cannot log a request body without the
        // matching response body.
        boolean logBody = level == LogLevel.BODY;

        log("--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate buffer for logging, and the request itself is
            // passed on unchanged.
            requestBody.writeTo(buffer);
            log(buffer.readString(charsetOf(requestBody.contentType())));
            log("--> END " + request.method());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            // The failure is logged and then rethrown, so callers get the same IOException they
            // would get without logging.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // response.request() is the request that produced this response, so after a redirect this
        // logs the final URL.
        log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (logBody) {
            // peekBody copies the bytes, so the caller still reads the whole body.
            ResponseBody peek = response.peekBody(MAX_BODY_BYTES);
            log(peek.string());
            log("<-- END HTTP");
        }
        return response;
    }

    private static Charset charsetOf(MediaType contentType) {
        // Uses the charset in the Content-Type, or UTF-8 when there is no content type or it names
        // no charset.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }

    private void log(String message) {
        logger.log(logLevel, message);
    }
}
