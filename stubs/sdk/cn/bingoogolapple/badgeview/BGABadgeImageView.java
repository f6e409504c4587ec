// Stand-in for BGABadgeView's BGABadgeImageView (not served by a usable registry): an ImageView that draws a
// red dot in its top-right corner after showCirclePointBadge().
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BGABadgeImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBadge;

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void showCirclePointBadge() {
        showBadge = true;
        invalidate();
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBadge) {
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
