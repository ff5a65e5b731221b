/*
 * Plays a decoded animation as a live wallpaper. Each engine decodes the cached file once, then
 * draws a frame and reposts itself every 40 ms while visible. Hiding the wallpaper, destroying the
 * surface and destroying the engine all remove the pending frame. Each frame scales the animation
 * to cover the screen and takes its time from the uptime clock, so playback loops.
 */
package launcher.ares.livewallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** Live wallpaper that plays the animation LiveFullActivity downloaded to <cacheDir>/hhbb212, filling the screen. */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new AnimationEngine();
    }

    class AnimationEngine extends Engine {
        /**
         * Bound to the looper of the thread that creates the engine; drawFrame runs there.
         */
        final Handler handler = new Handler();
        final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        Movie movie;
        boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // A missing or undecodable file leaves movie null, and draw then paints only black.
            movie = Movie.decodeFile(getCacheDir() + "/hhbb212");
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                draw();
            } else {
                handler.removeCallbacks(drawFrame);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawFrame);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawFrame);
        }

        void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                if (movie != null && movie.width() > 0 && movie.height() > 0) {
                    // The larger ratio covers the whole canvas and crops the overflow; a 1080x1920
                    // canvas and a 540x540 movie give ratios 2 and about 3.56, so scale 3.56,
                    // drawn width 1920 and x offset -420.
                    float scale = Math.max((float) canvas.getWidth() / movie.width(), (float) canvas.getHeight() / movie.height());
                    canvas.save();
                    canvas.translate((canvas.getWidth() - movie.width() * scale) / 2, (canvas.getHeight() - movie.height() * scale) / 2);
                    canvas.scale(scale, scale);
                    int duration = movie.duration();
                    // A duration of 0, as for a still image, always shows frame 0.
                    movie.setTime(duration > 0 ? (int) (SystemClock.uptimeMillis() % duration) : 0);
                    movie.draw(canvas, 0, 0);
                    canvas.restore();
                }
                holder.unlockCanvasAndPost(canvas);
            }
            // Removing before posting keeps at most one frame queued when draw is also called from
            // onVisibilityChanged.
            handler.removeCallbacks(drawFrame);
            if (visible) {
                // 40 ms gives about 25 frames a second.
                handler.postDelayed(drawFrame, 40);
            }
        }
    }
}
