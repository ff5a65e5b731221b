// The README's start: opens MainActivity with the HOME intent under Robolectric and saves a picture of each page under target/.
package launcher.ares;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes draw() produce real pixels. The qualifiers fix the screen at 360x720
 * dp at xhdpi (2x), so the pictures are 720x1440 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = HomeHost.start();
        File dir = new File("target/launcher-pages");
        dir.mkdirs();
        String[] names = {"0-widgets", "1-home", "2-categories"};
        View screen = activity.findViewById(R.id.mainlay);
        // The window shows the wallpaper behind the pages; the picture draws it first.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        for (int i = 0; i < names.length; i++) {
            // Switches without smooth scrolling, so the page is current at once; finishLoading
            // then lets its content settle before drawing.
            MainActivity.viewPager.setCurrentItem(i, false);
            HomeHost.finishLoading();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            // Scales the wallpaper to the screen size and draws it before the views, which draw on
            // top.
            canvas.drawBitmap(Bitmap.createScaledBitmap(wallpaper, screen.getWidth(), screen.getHeight(), true), 0, 0, null);
            screen.draw(canvas);
            File file = new File(dir, names[i] + ".png");
            // try-with-resources closes the file even if compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Page picture: " + file.getAbsolutePath());
        }
        HomeHost.stop();
    }
}
