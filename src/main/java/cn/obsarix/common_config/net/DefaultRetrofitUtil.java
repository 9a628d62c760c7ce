package cn.obsarix.common_config.net;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit: Gson bodies and RxJava 2 calls on OkHttp, through the interceptor it is handed.
 */
public class DefaultRetrofitUtil {

    public static final DefaultRetrofitUtil instance = new DefaultRetrofitUtil();

    private Interceptor mInterceptor;
    private Retrofit retrofit;

    public static DefaultRetrofitUtil getInstance() {
        return instance;
    }

    public DefaultRetrofitUtil interceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public void init(String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (mInterceptor != null) {
            client.addInterceptor(mInterceptor);
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
