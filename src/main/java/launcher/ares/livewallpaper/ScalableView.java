package launcher.ares.livewallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Video view of VideoTutorialActivity: plays a video URI; resume carries on after a pause. */
public class ScalableView extends VideoView {

    public ScalableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resume() {
        start();
    }
}
