package unnamed;

import android.view.View;

/**
 * Header of a pull-to-refresh layout; it receives drag progress and refresh lifecycle callbacks
 * from the layout.
 */
public interface PullRefreshHeader extends RefreshStateListener {

    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    void onPulling(float percent, int offset, int footerHeight);

    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    void onReleased(@NonNull RefreshLayoutApi refreshLayout, int headerHeight, int extendHeight);

    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshLayoutApi refreshLayout, int headerHeight, int extendHeight);

    /**
     * @param refreshLayout 刷新布局
     * @param success       数据是否成功刷新或加载
     */
    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    int onFinish(@NonNull RefreshLayoutApi refreshLayout, boolean success);

    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    void onInitialized(@NonNull RefreshKernelApi kernel, int headerHeight, int extendHeight);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    /**
     * 设置主题色
     */
    @Keep({KeepType.LIBRARY, KeepType.LIBRARY_GROUP, KeepType.SUBCLASSES})
    void setPrimaryColors(@ColorValue int... colors);

    /**
     * The layout adds this view itself, so it must exist before onInitialized is called.
     */
    @NonNull
    View getView();                  //不能返回null

    @NonNull
    SpinnerStyleType getSpinnerStyle();//获取样式
}
