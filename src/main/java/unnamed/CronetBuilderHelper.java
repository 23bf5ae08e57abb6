/*
 * Gathers static one-line pass-throughs to Android builder, sink and view setters. Each method
 * forwards its arguments unchanged except where a constant is fixed. Direct executors are always
 * allowed, an upload read always reports a chunk that is not the final one, and the surface
 * lifecycle is always set to 2.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;
import android.net.http.UrlRequest;
import android.view.SurfaceView;

import java.util.concurrent.Executor;

public abstract class CronetBuilderHelper {
    public static void applyContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void addRequestHeader(UrlRequest.Builder builder, String str, String str2) {
        builder.addHeader(str, str2);
    }

    public static void applyHttpMethod(UrlRequest.Builder builder, String str) {
        builder.setHttpMethod(str);
    }

    /**
     * Returns the builder that setDirectExecutorAllowed gives back, so calls can be chained.
     */
    public static UrlRequest.Builder allowDirectExecutor(UrlRequest.Builder builder) {
        return builder.setDirectExecutorAllowed(true);
    }

    public static void setUploadProvider(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }

    public static void succeedUploadRead(UploadDataSink uploadDataSink) {
        uploadDataSink.onReadSucceeded(false);
    }

    public static void configureSurfaceLifecycle(SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }
}
