/*
 * Draws the image clipped to a circle: each onDraw rebuilds one reused Path as the largest circle
 * centred in the padded content box, clips the canvas to it, lets ImageView draw, then restores
 * the canvas so the clip does not reach later drawing.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image clipped to the largest circle centred in the view, inside
 * the padding.
 */
public class CircleImageView extends ImageView {
    /**
     * Reused on every draw so onDraw allocates no Path; it must be reset before each new circle is
     * added.
     */
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        clip.reset();
        // The radius is half the shorter side: a 200x120 content box gives a circle of radius 60
        // centred at (left padding + 100, top padding + 60).
        clip.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring to the count taken before clipPath pops the clip and any saves super.onDraw
        // left behind.
        canvas.restoreToCount(saved);
    }
}
