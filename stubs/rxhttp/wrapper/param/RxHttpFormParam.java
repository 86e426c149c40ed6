package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for RxHttp's form request (not served by Maven Central): POSTs its fields as
 * application/x-www-form-urlencoded through OkHttp and parses the JSON body with Gson. IO errors,
 * non-2xx answers and empty bodies go to onError.
 */
public final class RxHttpFormParam {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    /** Adds a form field. */
    public RxHttpFormParam add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /**
     * Sends the request on Schedulers.io() and emits the parsed body. Disposing cancels the call;
     * a failure after that is dropped.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            Call call = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build());
            emitter.setCancellable(call::cancel);
            T result;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    // Failures come as plain IOExceptions here, where RxHttp gives its own
                    // HttpStatusCodeException carrying the status and body.
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                ResponseBody body = response.body();
                result = body == null ? null : GSON.fromJson(body.string(), type);
                if (result == null) {
                    throw new IOException("Empty body from " + url);
                }
            } catch (Exception e) {
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
