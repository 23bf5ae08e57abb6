package com.prisalia.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.os.storage.StorageVolume;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import stubs.KeyStoreStandIn;

/** The TV device's part under Robolectric: decoders, drives, screen and remote. */
public final class Host {
    private Host() {}

    /** What every run needs of the device: keystore, decoders, drives, screen and remote. */
    public static void install(Context context) {
        KeyStoreStandIn.install();
        installDecoders();
        installStorageVolumes(context);
        installTv(context);
    }

    public static final String AVC = "host.avc.decoder";
    public static final String AAC = "host.aac.decoder";

    /** Registers an H.264 and an AAC decoder, which Robolectric lacks. */
    public static void installDecoders() {
        // Video: a frame needs no bytes out; the renderer only reads the timestamps.
        ShadowMediaCodec.addDecoder(AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 16, (in, out) -> in.position(in.limit())));
        // Audio: each AAC frame becomes 1024 frames of silent 16-bit PCM. The output format is
        // the configured one (channel count, sample rate, no pcm-encoding key), which media3
        // reads as 16-bit PCM; ShadowAudioTrack counts each written frame as played at once.
        ShadowMediaCodec.addDecoder(AAC, new ShadowMediaCodec.CodecConfig(1 << 16, 1024 * 2 * 8, new ShadowMediaCodec.CodecConfig.Codec() {
            // One Codec serves every instance of this decoder: the last configured one wins.
            volatile int channels = 2;
            @Override public void onConfigured(MediaFormat f, Surface s, MediaCrypto c, int flags) {
                channels = f.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? f.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
            }
            @Override public void process(ByteBuffer in, ByteBuffer out) {
                boolean data = in.hasRemaining(); // the end-of-stream buffer is empty
                in.position(in.limit());
                if (data) out.put(new byte[1024 * 2 * Math.min(channels, 8)]);
            }
        }));
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 3840, 2160); // a 4K TV
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AVC)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(video)
                        // media3 checks the stream's profile and level (from "avc1.64001F") here.
                        .setProfileLevels(new CodecProfileLevel[] {
                                level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel52),
                                level(CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCLevel52),
                                level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel52)})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(AAC)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(audio)
                        .setProfileLevels(new CodecProfileLevel[] {
                                level(CodecProfileLevel.AACObjectLC, 0),
                                level(CodecProfileLevel.AACObjectHE, 0)})
                        .build())
                .build());
        // media3 keeps the codec lists it found in a static cache that outlives a test.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel l = new CodecProfileLevel();
        l.profile = profile;
        l.level = level;
        return l;
    }

    /** The USB drive's folder, set by installStorageVolumes. */
    public static File usbDir;
    private static StorageVolume internal, usb;

    /** Lists internal storage and a mounted USB drive (a temp folder) in StorageManager. */
    public static File installStorageVolumes(Context context) {
        // Robolectric's Environment.getExternalStorageDirectory() is already a temp folder.
        File primary = Environment.getExternalStorageDirectory();
        primary.mkdirs();
        internal = new StorageVolumeBuilder("emulated;0", primary, "Internal shared storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).setIsRemovable(false).setFsUuid(null).build();
        // Robolectric deletes its temp directory after the test.
        usbDir = RuntimeEnvironment.getTempDirectory().create("usb-1234-ABCD").toFile();
        // A FAT drive: its uuid names it in MediaStore (lower case) and under /storage.
        usb = new StorageVolumeBuilder("public:8,1", usbDir, "SanDisk USB drive",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setFsUuid("1234-ABCD").setIsRemovable(true).setIsPrimary(false).setIsEmulated(false).build();
        volumes(context, internal, usb);
        return usbDir;
    }

    /**
     * Free space (4 GB) on the box's storage (shared storage, the app's cache) and on the USB
     * drive: Robolectric's StatFs reports 0 bytes for any path it was not given.
     */
    public static void installFreeSpace(Context context) {
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), context.getCacheDir(), usbDir})
            ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000);
    }

    /** The media library with a folder per volume (MediaStoreStandIn) in place of Robolectric's. */
    public static void installMediaStore() {
        org.robolectric.Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Pulls the USB drive: it leaves the volume list, then the system's broadcasts follow. */
    public static void ejectUsb(Context context) {
        volumes(context, internal);
        broadcast(context, Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_UNMOUNTED);
    }

    /** Plugs the USB drive in again. */
    public static void mountUsb(Context context) {
        volumes(context, internal, usb);
        broadcast(context, Intent.ACTION_MEDIA_MOUNTED);
    }

    private static void volumes(Context context, StorageVolume... list) {
        ShadowStorageManager sm = shadowOf(context.getSystemService(StorageManager.class));
        sm.resetStorageVolumeList(); // the shadow can add but not remove one
        for (StorageVolume v : list) sm.addStorageVolume(v);
    }

    private static void broadcast(Context context, String... actions) {
        // The system's media broadcasts carry the drive's path as a file:// Uri.
        for (String action : actions) context.sendBroadcast(new Intent(action, Uri.fromFile(usbDir)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen and remote of a TV: no touch mode, and Activity.getCurrentFocus() that works. */
    public static void installTv(Context context) {
        // A TV has no touch screen, so the window takes focus at layout (before launching).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Robolectric's ShadowActivity.getCurrentFocus() returns a field that only its own
        // setCurrentFocus sets; keep it on the window's real focus.
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {
                a.getWindow().getDecorView().getViewTreeObserver()
                        .addOnGlobalFocusChangeListener((old, now) -> shadowOf(a).setCurrentFocus(now));
            }
            @Override public void onActivityResumed(Activity a) { shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus()); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    /** Lets the device run for ms: fake clock and real time move together, in 10 ms steps. */
    public static void runFor(long ms) throws InterruptedException {
        // Looper mode PAUSED: ExoPlayer's threads are real threads, but their delayed messages
        // wait for the fake clock, which only the main looper's idleFor moves; the decoders'
        // callbacks, the loaders and the audio clock need real time.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * The compositor's part, which Robolectric leaves out: gives each SurfaceView of the activity
     * a surface (surfaceCreated/surfaceChanged to its holder's callbacks), so a player renders
     * frames and reports its first frame. A later call tells only callbacks added since (a new
     * player's), as a surface that exists is not created again.
     */
    public static void attachSurfaces(Activity activity) {
        attachSurfaces(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The holder with a surface each SurfaceView got, and the callbacks already told of it. */
    private static final WeakHashMap<View, android.view.SurfaceHolder> holders = new WeakHashMap<>();
    private static final Set<android.view.SurfaceHolder.Callback> told = Collections.newSetFromMap(new WeakHashMap<>());

    private static void attachSurfaces(View v) {
        if (v instanceof android.view.SurfaceView) {
            android.view.SurfaceView view = (android.view.SurfaceView) v;
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder fake =
                    ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder();
            // Robolectric's holder has no surface; this one hands out a new one.
            android.view.SurfaceHolder holder = holders.computeIfAbsent(view, k -> {
                Surface surface = new Surface(new android.graphics.SurfaceTexture(0));
                return (android.view.SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(
                        Host.class.getClassLoader(), new Class<?>[] {android.view.SurfaceHolder.class},
                        (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            });
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
                if (!told.add(callback)) continue;
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) attachSurfaces(((ViewGroup) v).getChildAt(i));
    }

    /** Windows of this activity (its own, dialogs, popups), bottom first. */
    static List<View> windows(Activity activity) {
        List<View> list = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        // Dialogs carry the activity's token, popups the token of the window they hang on.
        Object token = activity.getWindow().getAttributes().token;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object t = ((WindowManager.LayoutParams) v.getLayoutParams()).token;
            if (v.getVisibility() == View.VISIBLE && (v == decor || t == token || t == decor.getWindowToken())) list.add(v);
        }
        return list;
    }

    /** Draws the activity's windows as the screen shows them and writes a PNG (GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), frame = new Rect();
        for (View w : windows(activity)) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if (w != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                canvas.drawColor((int) (lp.dimAmount * 255) << 24);
            // Robolectric lays every window out at 0,0; place it as the window manager would.
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(w == decor ? 0 : frame.left, w == decor ? 0 : frame.top);
            w.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Texts of the TextViews (buttons, fields too) that are shown, in drawing order. */
    public static List<String> textsOnScreen(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View w : windows(activity)) collect(w, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }

    /** Presses a remote key (DPAD_DOWN, BACK, 5, ...) or types "text:..." into the focused field. */
    public static void press(Activity activity, String key) {
        List<View> windows = windows(activity);
        View top = null; // keys go to the topmost window that can take focus
        for (View w : windows)
            if ((((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) top = w;
        // The window manager's part, which Robolectric leaves out: that window has the focus,
        // else ViewRootImpl drops the key.
        for (View w : windows)
            if (w.hasWindowFocus() != (w == top)) w.getViewRootImpl().windowFocusChanged(w == top);
        shadowOf(Looper.getMainLooper()).idle();
        if (key.startsWith("text:")) {
            View f = top.findFocus();
            if (!(f instanceof EditText)) throw new IllegalStateException("no text field has focus: " + f);
            // As an on-screen keyboard does: through the field's InputConnection.
            f.onCreateInputConnection(new EditorInfo()).commitText(key.substring(5), 1);
        } else {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no such key: " + key);
            long now = SystemClock.uptimeMillis();
            // Through ViewRootImpl, as the system delivers keys: it dispatches to the window
            // (Activity.dispatchKeyEvent for the activity's) and, for an unhandled DPAD key,
            // moves the focus and leaves touch mode, which a plain dispatchKeyEvent does not.
            top.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            shadowOf(Looper.getMainLooper()).idle();
            top.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
