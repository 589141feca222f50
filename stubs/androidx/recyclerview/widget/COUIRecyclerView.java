// Stand-in for the vendor UI kit's COUIRecyclerView: a RecyclerView whose pointer-down action (the kit's press feedback on items) can be switched off.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class COUIRecyclerView extends RecyclerView {
    private boolean enablePointerDownAction = true;

    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnablePointerDownAction(boolean enable) {
        this.enablePointerDownAction = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A second finger going down is ignored unless the pointer-down action is on.
        if (!enablePointerDownAction && e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
