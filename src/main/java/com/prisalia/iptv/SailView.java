package com.prisalia.iptv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BitmapLoader;

/**
 * A yacht riding a sine wave and leaving a fading wake behind it.
 *
 * Everything is drawn from coordinates based on the view's size. The path and
 * paint objects are created once and reused.
 */
public final class SailView extends View {

    public final Bitmap yachtBitmap;
    public final Paint waveStrokePaint;
    public final Paint waveShadowPaint;
    public final Paint trailPaint;
    public final Paint boatPaint;
    public final Path wavePath;
    public final Path trailPath;
    public final RectF boatRect;
    public final long startTime;

    public SailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.yachtBitmap = BitmapLoader.load(context, R.drawable.yacht);
        // Flag 1 is ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.waveStrokePaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(1087680351);
        this.waveShadowPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        this.trailPaint = paint3;
        // Flags 3 are anti-aliasing plus bitmap filtering, for smoother scaling of the yacht.
        this.boatPaint = new Paint(3);
        this.wavePath = new Path();
        this.trailPath = new Path();
        this.boatRect = new RectF();
        this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * Wave height at X: a sine wave with two periods across the width and an
     * amplitude of 12% of the height, around baseY.
     */
    public static float waveY(float x, float width, float height, float baseY) {
        // Width must be positive, because a zero width gives NaN. For example, x = width / 8 gives
        // sin(π / 2) = 1, so y = baseY + 0.12 × height, which is lower on screen since canvas Y
        // grows downward.
        float p = x / width;
        float y1 = (float) Math.sin(p * 4f * Math.PI) * height * 0.12f;
        return baseY + y1;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float width = getWidth();
        float height = getHeight();
        float baseY = height * 0.7f;
        Path wavePath = this.wavePath;
        wavePath.reset();
        // Sampled every 6 px, so the last point may end up to 6 px short of the right edge.
        for (float x = 0f; x <= width; x += 6f) {
            float y = waveY(x, width, height, baseY);
            if (x == 0f) {
                wavePath.moveTo(x, y);
            } else {
                wavePath.lineTo(x, y);
            }
        }
        canvas.drawPath(wavePath, this.waveStrokePaint);
        // Moves the shared path in place for the shadow. It is reset at the start of the next
        // frame.
        wavePath.offset(0f, height * 0.1f);
        canvas.drawPath(wavePath, this.waveShadowPaint);

        // Eased position from left to right, one pass every 4.2 seconds.
        float phase = ((SystemClock.uptimeMillis() - this.startTime) % 4200L) / 4200f;
        // Cosine easing is slow at both ends. Phase 0 gives 0, 0.5 gives width / 2, and 1 gives
        // the full width.
        float boatX = (0.5f - ((float) Math.cos(phase * Math.PI)) / 2f) * width;
        float y2 = waveY(boatX, width, height, baseY);
        // Wave slope under the boat.
        float slope = (waveY(boatX + 4f, width, height, baseY) - waveY(boatX - 4f, width, height, baseY)) / 8f;
        // Fade in over the first 8% of the pass and out over the last 8%.
        float alpha = 1f;
        if (phase < 0.08f) {
            // For example, phase 0.04 gives an alpha of 0.5.
            alpha = phase / 0.08f;
        } else if (phase > 0.92f) {
            alpha = (1f - phase) / 0.08f;
        }
        // Keep the bitmap's aspect ratio.
        float yachtHeight = height * 0.82f;
        float yachtWidth = yachtHeight * this.yachtBitmap.getWidth() / this.yachtBitmap.getHeight();
        float trailLength = 0.9f * yachtWidth;
        Path trail = this.trailPath;
        trail.reset();
        // The wake follows the wave behind the boat, point by point.
        float tailX = boatX - 0.45f * yachtWidth;
        float cursorX = tailX;
        if (cursorX < 0f) cursorX = 0f;
        float tailStartX = cursorX - trailLength;
        if (tailStartX < 0f) tailStartX = 0f;
        trail.moveTo(cursorX, waveY(cursorX, width, height, baseY));
        // Steps of 4 px, so the last point may land up to 4 px past tailStartX.
        while (cursorX > tailStartX) {
            cursorX -= 4f;
            trail.lineTo(cursorX, waveY(cursorX, width, height, baseY));
        }
        // A new gradient is made each frame because its opaque end follows alpha, reaching at most
        // 153 of 255.
        Shader trailShader = new LinearGradient(tailStartX, 0f, tailX, 0f,
                0x00FFFFFF, (0xFFFFFF | (((int) (153f * alpha)) << 24)), Shader.TileMode.CLAMP);
        Paint trailPaint = this.trailPaint;
        trailPaint.setShader(trailShader);
        canvas.drawPath(trail, trailPaint);
        Paint boatPaint = this.boatPaint;
        boatPaint.setAlpha((int) (255f * alpha));
        // save and restore keep the translate and rotate from affecting later draws.
        canvas.save();
        canvas.translate(boatX, y2);
        // Tilt the boat by half the wave's angle.
        canvas.rotate((float) (Math.atan(slope) * 180.0 / Math.PI) * 0.5f);
        // Sink the centered boat by 14% of its height
        RectF boatRect = this.boatRect;
        // The rect spans from 86% of the yacht's height above the wave point to 14% below it.
        boatRect.set(-yachtWidth / 2f, -yachtHeight * 0.86f, yachtWidth / 2f, yachtHeight * 0.14f);
        canvas.drawBitmap(this.yachtBitmap, null, boatRect, boatPaint);
        canvas.restore();
        // The animation loop stops while the view is hidden, and onVisibilityAggregated restarts
        // it.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    // Stroke widths follow the view's height; the wave gradient spans its width.
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.waveStrokePaint.setStrokeWidth(height * 0.03f);
        this.waveShadowPaint.setStrokeWidth(height * 0.015f);
        this.trailPaint.setStrokeWidth(height * 0.05f);
        // The alpha-0 ends fade the wave out at both edges.
        Shader gradient = new LinearGradient(0f, 0f, (float) width, 0f,
                new int[]{0x00D4AF5F, 0xFFD4AF5F, 0xFFF3DC9B, 0x00D4AF5F},
                new float[]{0f, 0.15f, 0.85f, 1f},
                Shader.TileMode.CLAMP);
        this.waveStrokePaint.setShader(gradient);
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            postInvalidateOnAnimation();
        }
    }
}
