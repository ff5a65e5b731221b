package launcher.ares;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;


/** Test data for the looks screens: records and files for the stand-in server, pictures, and waiting on the app's background work. */
public class LooksData {

    /** Writes content to path under the data folder, making its folders. */
    public static byte[] write(File data, String path, byte[] content) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return content;
    }

    public static void write(File data, String path, String text) throws IOException {
        write(data, path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG (or JPEG) of one colour and the given size. */
    public static byte[] picture(int width, int height, int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (at most 20 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
