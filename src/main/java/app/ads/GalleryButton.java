package app.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The camera screen's gallery button, an ImageView inflated from the layout. */
public class GalleryButton extends ImageView {

    public GalleryButton(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation calls; the other two serve code and
     * styled creation.
     */
    public GalleryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
