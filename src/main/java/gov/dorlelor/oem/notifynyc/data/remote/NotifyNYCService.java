package gov.dorlelor.oem.notifynyc.data.remote;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gov.dorlelor.oem.notifynyc.NotifyBuildConfig;
import gov.dorlelor.oem.notifynyc.data.model.LatLngAreaDeserializer;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseVersion;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;

import rx.Observable;

/**
 * Defines an interface which allows retrofit to make calls to the API, built through
 * {@link NotifyNYCService.Factory}. Includes a simple access pattern for notification feed data
 * through {@link #notificationsFetch()}.
 */
public interface NotifyNYCService {

  /**
   * The path starts with "/", so Retrofit resolves it against the host of ENDPOINT and drops any
   * path in the base URL.
   */
  @GET(NotifyNYCServiceSettings.FEED_URL)
  Observable<ArrayList<Notification>> notificationsFetch();


  /**
   * An absolute URL, so the base URL is ignored for this call.
   */
  @GET(TERMS_OF_USE_TEXT_ENDPOINT)
  Observable<TermsOfUseText> termsOfUseFetch();

  String TERMS_OF_USE_APP_ID = "YOUR_APP_ID";
  String TERMS_OF_USE_VERSION_ENDPOINT = "https://legal.example/app-legal/version.page?app_id="+TERMS_OF_USE_APP_ID;
  String TERMS_OF_USE_TEXT_ENDPOINT = "https://legal.example/app-legal/text.page?app_id="+TERMS_OF_USE_APP_ID;
  @GET(TERMS_OF_USE_VERSION_ENDPOINT)
  Observable<TermsOfUseVersion> termsOfUseFetchVersion();

  /**
   * Factory class of service of NotifyNYCService.
   */
  class Factory {

    public static NotifyNYCService makeNotifyNYCService() {
      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      final OkHttpClient client = builder.build();
      return createService(client);
    }

    /**
     * Connect and read each give up after TIME_OUT_TIME TIME_UNIT, which is 3 seconds.
     */
    public static NotifyNYCService makeNotifyNYCServiceWithTimeOut() {
      final OkHttpClient.Builder builder = new OkHttpClient.Builder();
      OkHttpClient client = builder.readTimeout(TIME_OUT_TIME, TIME_UNIT)
          .readTimeout(TIME_OUT_TIME, TIME_UNIT)
          .connectTimeout(TIME_OUT_TIME, TIME_UNIT)
          .build();

      final OkHttpClient.Builder downloaderBuilder = new OkHttpClient.Builder();
      downloaderBuilder.build();

      return createService(client);
    }

    /**
     * Retrofit asks converters in the order they were added, so SimpleXml gets the first chance at
     * each type and Gson gets the rest. The Gson date format only affects Date fields.
     * Notification keeps its dates as strings.
     * System property notifynyc.server (e.g. http://127.0.0.1:8080), if set, replaces every host.
     */
    private static NotifyNYCService createService(OkHttpClient client) {
      String server = System.getProperty("notifynyc.server");
      if (server != null) {
        HttpUrl local = HttpUrl.get(server);
        client = client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .url(chain.request().url().newBuilder().scheme(local.scheme()).host(local.host())
                .port(local.port()).build()).build())).build();
      }
      Gson gson = new GsonBuilder()
          .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
          .registerTypeAdapter(LatLng.class,  new LatLngAreaDeserializer())
          .create();
      final Retrofit retrofit =
          new Retrofit.Builder().baseUrl(NotifyNYCServiceSettings.ENDPOINT)
          .client(client).addConverterFactory(SimpleXmlConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create(gson))
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build();
      return retrofit.create(NotifyNYCService.class);
    }

    /**
     * Logs full request and response bodies only in debug builds.
     */
    private static HttpLoggingInterceptor createLogger() {
      final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(NotifyBuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY
          : HttpLoggingInterceptor.Level.NONE);
      return loggingInterceptor;
    }

    /*
    * Builder with logging; certificates and host names are checked by the platform defaults.
    **/

    private static OkHttpClient.Builder getUnsafeOkHttpClient(
            final HttpLoggingInterceptor loggingInterceptor) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      return builder.addInterceptor(loggingInterceptor);
    }

  }

  /**
   * Used for both the connect and read timeouts, in TIME_UNIT.
   */
  long TIME_OUT_TIME = 3;
  TimeUnit TIME_UNIT = TimeUnit.SECONDS;

}
