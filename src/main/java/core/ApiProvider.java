/*
 * Holds one lazily created Retrofit for the whole process, built on the first getInstance from a
 * string resource of the running application. It hands out service interfaces and the Gson it
 * parses with. errorHandler turns a failure into an ApiResponse, so a stream can end with a failed
 * value in place of an error.
 */
package core;

import com.alrinor.library.base.LIBBaseApplication;
import com.google.gson.Gson;
import com.telrono.zhongyaodaquan.R;

import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import response.ApiResponse;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The newer API's client: Retrofit with Gson and RxJava2 over the base URL of the string
 * api_base_url (the replacement server). Calls run on the thread that subscribes.
 */
public final class ApiProvider {

    private static ApiProvider instance;

    /**
     * The same Gson backs the converter and getGson, so hand-parsed JSON matches parsed responses.
     */
    private final Gson gson = new Gson();
    private final Retrofit retrofit;

    private ApiProvider(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized, so two threads asking at the same moment still get one instance;
     * LIBBaseApplication must already exist.
     */
    public static synchronized ApiProvider getInstance() {
        if (instance == null) {
            instance = new ApiProvider(LIBBaseApplication.getInstance().getString(R.string.api_base_url));
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public Gson getGson() {
        return gson;
    }

    /** Turns an error into a failed response: the HTTP status for an error answer, else -1, with the error's message. */
    public static <T> Function<Throwable, ApiResponse<T>> errorHandler() {
        // An HTTP 404 answer becomes code 404, and a failure that is not an HttpException, such as
        // a timeout, becomes -1; a null message becomes the text "null" through String.valueOf.
        return error -> new ApiResponse<>(error instanceof HttpException ? ((HttpException) error).code() : -1,
                String.valueOf(error.getMessage()), null);
    }
}
