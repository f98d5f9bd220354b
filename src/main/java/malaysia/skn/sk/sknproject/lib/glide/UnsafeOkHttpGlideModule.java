/*
 * Makes Glide download images for GlideUrl models through an OkHttpClient. The module is picked up
 * through its @GlideModule annotation, and registerComponents swaps the network loader in when
 * Glide builds its registry.
 */
package malaysia.skn.sk.sknproject.lib.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 글라이드 작동시 OkHttpClient 를 통해 이미지를 불러오도록 하는 클래스.
 */
@com.bumptech.glide.annotation.GlideModule
public class UnsafeOkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // replace() drops every loader already registered for GlideUrl to InputStream, so this
        // OkHttp factory is the only one that serves URL loads.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
