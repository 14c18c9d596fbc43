// Stand-in for moe.codeest ENPlayView: a play/pause button that keeps its state and draws a triangle (paused) or two bars (playing).
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 0;

    private int mCurrentState = STATE_PAUSE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENPlayView(Context context) { this(context, null); }

    public ENPlayView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ENPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are ignored here and the color is fixed white; the library's view reads its
        // line colors and width from XML attributes.
        paint.setColor(Color.WHITE);
    }

    public int getCurrentState() { return mCurrentState; }

    public void play() { setState(STATE_PLAYING); }

    public void pause() { setState(STATE_PAUSE); }

    /**
     * State changes redraw at once, while the library's view animates between the triangle and the
     * bars.
     */
    private void setState(int state) {
        mCurrentState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), s = Math.min(w, h) / 3f, cx = w / 2f, cy = h / 2f;
        if (mCurrentState == STATE_PLAYING) {
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.25f, cy + s, paint);
            canvas.drawRect(cx + s * 0.25f, cy - s, cx + s * 0.8f, cy + s, paint);
        } else {
            Path p = new Path();
            p.moveTo(cx - s * 0.7f, cy - s);
            p.lineTo(cx + s, cy);
            p.lineTo(cx - s * 0.7f, cy + s);
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
