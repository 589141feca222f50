/*
 * Declares the callbacks a refresh header receives as a drag progresses, is released, animates and
 * finishes, plus queries for its view, spinner style and horizontal drag support. Most callbacks
 * carry RestrictTo for library, library group and subclass scopes, so lint flags calls from other
 * code. isSupportHorizontalDrag, getView and getSpinnerStyle have no such restriction. onFinish
 * returns an int.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.RestrictTo;

public interface PullRefreshHeader extends RefreshStateListener {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPulling(float percent, int offset, int footerHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(@NonNull RefreshLayoutApi refreshLayout, int headerHeight, int extendHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshLayoutApi refreshLayout, int headerHeight, int extendHeight);

    /**
     * @param refreshLayout 刷新布局
     * @param success       数据是否成功刷新或加载
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayoutApi refreshLayout, boolean success);

    /**
     * Takes a RefreshKernelApi, while onReleased, onStartAnimator and onFinish take a
     * RefreshLayoutApi.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshKernelApi kernel, int headerHeight, int extendHeight);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    /**
     * 设置主题色
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    @NonNull
    View getView();                  //不能返回null

    @NonNull
    SpinnerStyleType getSpinnerStyle();//获取样式
}
