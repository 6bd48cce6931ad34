// Small working replacement of the antistatic spinnerwheel WheelVerticalView, which no registry
// serves: the vertical wheel, with the rows above and below the current one faded into a colour.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    private final Paint fadePaint = new Paint();
    private int fadingEdgeColor = Color.TRANSPARENT;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFadingEdgeBackgroundColor(int color) {
        fadingEdgeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int fade = (contentHeight - getRowHeight()) / 2;
        if (fade <= 0 || Color.alpha(fadingEdgeColor) == 0) return;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = top + contentHeight;
        int clear = fadingEdgeColor & 0x00FFFFFF;
        fadePaint.setShader(new LinearGradient(0, top, 0, top + fade, fadingEdgeColor, clear, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, top + fade, fadePaint);
        fadePaint.setShader(new LinearGradient(0, bottom - fade, 0, bottom, clear, fadingEdgeColor, Shader.TileMode.CLAMP));
        canvas.drawRect(left, bottom - fade, right, bottom, fadePaint);
    }
}
