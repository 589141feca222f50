/*
 * Drives a RecyclerView grid for picking media to publish: an optional draft header row, then one
 * cell per entry of allImages, a camera cell, square image or video cells, or taller wallpaper and
 * story cells chosen by each bean's type. The adapter holds one current bean (selectedBean),
 * marked with checkedLayout, and in multi-select mode an ordered list of up to MAX_SELECT_COUNT
 * beans, each numbered from 1. Every holder adds itself to imageHolders or videoHolders when it is
 * created, so adapter methods repaint cells by walking those lists rather than by notifying the
 * RecyclerView. Clicks change the shared selection fields first and then report to the
 * OnSelectListener, if one is set. Whether the header row exists depends on the draft list, which
 * is loaded lazily the first time the header count is asked for.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.CommonUtil;
import unnamed.DimenUtil;
import unnamed.DraftStore;
import unnamed.SelectMode;
import unnamed.LoadMoreAdapter;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import unnamed.ToastUtil;

public class SelectImgAdapter extends LoadMoreAdapter {
    public static final int MAX_WIDTH = 720;

    public final Context context;
    /**
     * Content rows map one to one onto this list: content position N binds allImages.get(N), and a
     * bean's type doubles as its view type.
     */
    public ArrayList<SelectImgBean> allImages = new ArrayList<>();
    /**
     * Ordered multi-select list; a bean at index i is expected to carry checkedPos i + 1, which
     * refreshSelectionPositions re-establishes after any removal.
     */
    public ArrayList<SelectImgBean> selectedImages = new ArrayList<>();
    /**
     * Bean currently marked with checkedLayout; it can be an image bean or the first image of a
     * draft, and clearImageCheckmarks or clearVideoCheckmarks reset it to null.
     */
    public SelectImgBean selectedBean; // 当前选中项

    public List<UploadBean> uploads; // 草稿
    /**
     * Side of a square grid cell in pixels, a quarter of the screen width after the dp_3
     * allowance; wallpaper cells use it as their width and derive a 16:9 height from it.
     */
    public final int thumbSize; // 缩略图大小

    public DraftHeaderHolder draftHeader;
    /**
     * Inflated draft item views, kept so clearImageCheckmarks can hide each one's view_choosed
     * mark.
     */
    public final List<View> draftItemViews = new ArrayList<>();
    /**
     * Every ImageHolder ever created, added in its constructor; adapter-level repaints loop over
     * these rather than calling notify methods.
     */
    public final List<ImageHolder> imageHolders = new ArrayList<>();
    /**
     * Bean type that multi-select is limited to; cells of any other type get the cover view and
     * cannot be clicked into the selection.
     */
    public int selectedType;
    public boolean selectionMode = false; // 是否处于多选
    public boolean draftHidden = false; // 外部设置是否显示草稿
    public boolean headerHidden = false; // 外部设置不显示headerView
    /**
     * Every WallpaperHolder created, used by clearVideoCheckmarks.
     */
    public final List<WallpaperHolder> videoHolders = new ArrayList<>();
    public String albumName = "";

    /**
     * Upper bound on selectedImages, checked before each add in ImageHolder.onClick and shown in
     * the limit toast.
     */
    public static final int MAX_SELECT_COUNT = 9;

    /**
     * When false, getHeaderCount returns 0, so the draft row is left out even when drafts exist.
     */
    public boolean draftEnabled = true;

    public interface OnSelectListener {
        void onImageSelected(SelectImgBean bean, int position, View anchor);

        void onImageChecked(SelectImgBean bean, int position, View anchor);

        void onDraftSelected(UploadBean bean);

        void onCameraClick();
    }

    /**
     * Receiver of selection events; it may be null, and every call site checks for that first.
     */
    public OnSelectListener listener5;

    public SelectImgAdapter(Context context, ArrayList<SelectImgBean> images) {
        this.context = context;
        allImages = images;
        // Float division then a cast truncates, e.g. 1080 px wide with dp_3 at 9 px gives (1080 -
        // 9) / 4f = 267.75, so thumbSize is 267.
        thumbSize = (int) ((context.getResources().getDisplayMetrics().widthPixels - DimenUtil.getPixelSize(context, R.dimen.dp_3)) / 4f);

        // Same width split as thumbSize but from AppState.screenWidth and in integer division; it
        // sizes the draft items and the draft header height.
        draftItemSize = (AppState.screenWidth - DimenUtil.getPixelSize(context, R.dimen.dp_3)) / 4;
    }

    public int draftItemSize = 0;

    /**
     * Returns the draft list held here, which getHeaderCount may have filled from DraftStore; it
     * is the held list, not a copy.
     */
    public List<UploadBean> getUploads() {
        return uploads;
    }

    public int getImageHolderCount() {
        return imageHolders.size();
    }

    /**
     * Returns the live selection list, so a caller's changes to it change the adapter's state
     * directly.
     */
    public ArrayList<SelectImgBean> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Returns the same live list object as getSelectedImages.
     */
    public ArrayList<SelectImgBean> getSelectedImageList() {
        return selectedImages;
    }

    public SelectImgBean getCurrentBean() {
        return selectedBean;
    }

    public boolean isMultiSelectEnabled() {
        return selectionMode;
    }

    public boolean isHeaderHidden() {
        return headerHidden;
    }

    /** What the picker chooses for now (the screen tells it when it switches). */
    public SelectMode mode = SelectMode.NORMAL;
    /** Whether the camera cell may open the camera (not while adding pictures to a post). */
    public boolean cameraEnabled = true;

    /**
     * Only stores the mode; isWallpaperMode and isStoryMode read it and nothing is repainted here.
     */
    public void setMode(SelectMode mode) {
        this.mode = mode;
    }

    public boolean isWallpaperMode() {
        return mode == SelectMode.WALLPAPER;
    }

    public boolean isStoryMode() {
        return mode == SelectMode.STORY;
    }

    /**
     * Read at click time by CameraHolder, so a change applies to the next tap without rebinding.
     */
    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    /** Items inserted at positions of allImages; the RecyclerView is told them after the header row. */
    public void notifyRangeInserted(int positionStart, int itemCount) {
        // Content positions are indices into allImages; adding the header count (0 or 1) turns
        // them into adapter positions, e.g. two items inserted at 5 with the draft row showing are
        // reported at 6 and 7.
        notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
    }

    public boolean isDraftHidden() {
        return draftHidden;
    }

    @Override
    public FooterHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // View types follow the bean type: 1 gives the camera cell, 3 and 4 give the tall
        // WallpaperHolder, and 2 or any other value gives a square ImageHolder, all but the camera
        // sharing one item layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_selectimg_item1, parent, false);
            return new CameraHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_selectimg_item, parent, false);
            return new ImageHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_selectimg_item, parent, false);
            return new WallpaperHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_selectimg_item, parent, false);
            return new WallpaperHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_selectimg_item, parent, false);
            return new ImageHolder(view);
        }
    }

    /**
     * 草稿箱变化时调用
     */
    public void notifyDraftsChanged() {
        // Repaints the header from the current uploads; nothing happens if the header holder has
        // not been created yet.
        if (draftHeader != null) {
            draftHeader.bindDrafts(uploads);
        }
    }

    /**
     * Renumbers every selected bean by its list order, starting at 1, and copies the number to the
     * matching entry of allImages, then updates the number text on each holder whose bean is
     * selected; holders of unselected beans are left as they are.
     */
    public void refreshSelectionPositions() {
        for (int i = 0; i < selectedImages.size(); i++) {
            SelectImgBean bean = selectedImages.get(i);
            bean.setCheckedPos(i + 1);

            // 同步到全局列表
            int index = allImages.indexOf(bean);
            // indexOf matches by equals, so the allImages entry can be a different object from the
            // selected one; a bean missing from allImages is skipped.
            if (index >= 0) {
                allImages.get(index).setCheckedPos(i + 1);
            }
        }

        for (int i = 0; i < imageHolders.size(); i++) {
            ImageHolder holder = imageHolders.get(i);
            if (selectedImages.contains(holder.imageBean)) {
                holder.checkPosText.setText(String.valueOf(holder.imageBean.getCheckedPos()));
            }
        }
    }

    /**
     * Adopts the caller's list object itself as the selection, so later changes on either side are
     * shared; it renumbers the beans but repaints nothing beyond the number text.
     */
    public void setSelectedImages(ArrayList<SelectImgBean> images) {
        selectedImages = images;

        refreshSelectionPositions();
        // 重置按顺序编号

        if (selectedImages != null && selectedImages.size() > 0) {
            for (int i = 0; i < selectedImages.size(); i++) {
                SelectImgBean bean = selectedImages.get(i);

                // Only beans also present in allImages are numbered here, e.g. selecting [a, x, b]
                // where x is missing numbers a as 1 and b as 3.
                if (allImages.contains(bean)) {
                    bean.setCheckedPos(i + 1);
                    int index = allImages.indexOf(bean);
                    allImages.get(index).setCheckedPos(i + 1);
                    Logger3.debug("SelectPage", "resetSelectImageBean contains i:" + i);
                }
            }
        }
    }

    /**
     * Only swaps the list reference; the header view changes only after notifyDraftsChanged, and a
     * null value makes the next getHeaderCount load drafts again.
     */
    public void setUploads(List<UploadBean> uploads) {
        this.uploads = uploads;
    }

    public void setSelectionMode(boolean selectionMode) {
        // Runs before the no-change check so the draft refuse view follows the mode on every call;
        // passing !selectionMode shows the refuse view in multi-select mode and hides it in single
        // mode.
        if (uploads != null && uploads.size() > 0 && draftHeader != null) {
            draftHeader.setRefuseVisible(!selectionMode);
        }
        if (selectionMode == this.selectionMode) {
            return;
        }
        // 将变化前的选用的图片带过去
        this.selectionMode = selectionMode;
        // Entering multi-select keeps the current bean as the only selected item, numbered 1; with
        // no current bean the old list is kept as it is, while leaving the mode empties the list.
        if (selectionMode) {
            if (selectedBean != null) {
                selectedImages.clear();
                selectedImages.add(selectedBean);
                refreshSelectionPositions();
            }
        } else {
            clearSelectedImages();
        }
        // Each created ImageHolder re-evaluates its cover, choice icon, number and check mark for
        // the new mode.
        for (int position = 0; position < imageHolders.size(); position++) {
            ImageHolder holder = imageHolders.get(position);
            holder.updateViewState();
        }
    }

    public void setCurrentBean(SelectImgBean bean) {
        selectedBean = bean;
    }

    /**
     * Stores the type and, only in multi-select mode, covers the cells whose bean type differs and
     * shows the choice icon on the rest; in single mode the value is read later by
     * updateViewState.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        if (selectionMode) {
            // 在多选状态下，将其他不同类型的占位遮罩盖住
            for (ImageHolder holder : imageHolders) {
                if (this.selectedType != holder.imageBean.getType()) {
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.choiceIcon.setVisibility(View.GONE);
                } else {
                    holder.coverView.setVisibility(View.GONE);
                    holder.choiceIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only affects getHeaderCount; the caller must notify the RecyclerView for the row to appear
     * or disappear.
     */
    public void setHeaderHidden(boolean headerHidden) {
        this.headerHidden = headerHidden;
    }

    public void setDraftHidden(boolean draftHidden) {
        this.draftHidden = draftHidden;
    }

    /**
     * Pushes the name into the header text right away if the header exists; otherwise bindDrafts
     * shows it when the header is built.
     */
    public void setAlbumName(String name) {
        this.albumName = name;
        if (draftHeader != null) {
            draftHeader.refreshAlbumName();
        }
    }

    @Override
    public FooterHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        // The header holder is built once and returned on each later call, so its draft views and
        // listeners persist across rebinds.
        if (draftHeader == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_selectimg_view_header_draft, parent, false);
            draftHeader = new DraftHeaderHolder(view, uploads);
        }

        return draftHeader;
    }

    @Override
    public int getContentItemCount() {
        return allImages.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // The bean type is the view type, read by onCreateContentViewHolder to choose the holder
        // class.
        return allImages.get(position).getType();
    }

    @Override
    public int getHeaderCount() {
        // Either hide flag, or draftEnabled being false, removes the header row before any draft
        // query is made.
        if (draftHidden || headerHidden) {
            return 0;
        }
        if (!draftEnabled) {
            return 0;
        }

        // Drafts are read from DraftStore only when none are held, so an empty list stays cached
        // while null triggers a new query.
        if (uploads == null) {
            uploads = DraftStore.queryDrafts(context, -1);
        }

        // At most one header row: 1 when there is at least one draft, otherwise 0.
        return uploads != null && uploads.size() > 0 ? 1 : 0;
    }

    public class CameraHolder extends FooterHolder implements View.OnClickListener {

        public CameraHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            // Keeps any params from inflation and only forces the height, so the cell is square at
            // thumbSize.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(thumbSize, thumbSize);
            }
            layoutParams.height = thumbSize;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position) {

        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            // With cameraEnabled false the tap is swallowed, though the double-click check still
            // runs first.
            if (listener5 != null && cameraEnabled) {
                listener5.onCameraClick();
            }
        }
    }

    public class ImageHolder extends FooterHolder implements View.OnClickListener {
        public ImageView thumbView;
        public ImageView choiceIcon;
        public TextView checkPosText;
        public View checkedLayout;
        public View coverView;
        public View videoSignView;
        public TextView timeText;

        public SelectImgBean imageBean;

        @SuppressLint("UseCompatLoadingForDrawables")
        public ImageHolder(View itemView) {
            super(itemView);

            // Forcing the height to thumbSize makes the cell square, with the width coming from
            // the layout or from thumbSize when no params exist.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(thumbSize, thumbSize);
            }
            layoutParams.height = thumbSize;
            itemView.setLayoutParams(layoutParams);

            thumbView = itemView.findViewById(R.id.imageview);
            checkPosText = itemView.findViewById(R.id.tv_checkpos);
            choiceIcon = itemView.findViewById(R.id.img_default_choice);
            checkedLayout = itemView.findViewById(R.id.checked_ly);
            coverView = itemView.findViewById(R.id.cover);
            videoSignView = itemView.findViewById(R.id.videosign);
            timeText = itemView.findViewById(R.id.tv_time);
            checkedLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_selectimg_selectsign));

            itemView.setOnClickListener(this);
            // Registration in imageHolders is what lets refreshSelectionPositions,
            // setSelectionMode and clearImageCheckmarks reach this cell later.
            imageHolders.add(this);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            // imageBean is reassigned on every bind, so a recycled holder always reflects the row
            // it currently shows.
            imageBean = allImages.get(position);

            updateViewState();

            Glide.with(context).load(imageBean.getImgUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(thumbView);

            // Type 2 cells show the video badge with the clipped length from formatSelectDuration.
            if (imageBean.getType() == 2) { //视频
                videoSignView.setVisibility(View.VISIBLE);
                timeText.setText(formatSelectDuration(imageBean));
            } else {
                videoSignView.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        public void updateViewState() {
            // A holder that has not been bound yet has no bean and stays untouched.
            if (imageBean == null) {
                return;
            }

            // Marks the current bean in either mode; in multi-select mode the last-added selected
            // bean is also marked, so a cell can end with checkedLayout shown for either reason.
            if (imageBean == selectedBean) {
                checkedLayout.setVisibility(View.VISIBLE);
            } else {
                checkedLayout.setVisibility(View.GONE);
            }

            if (selectionMode) {
                // Covers cells whose type differs from selectedType so onClick can reject them by
                // checking the cover's visibility.
                if (selectedType != imageBean.getType()) {
                    coverView.setVisibility(View.VISIBLE);
                    choiceIcon.setVisibility(View.GONE);
                } else {
                    coverView.setVisibility(View.GONE);
                    choiceIcon.setVisibility(View.VISIBLE);
                }

                if (selectedImages.contains(imageBean)) {
                    checkPosText.setText("" + imageBean.getCheckedPos());
                    checkPosText.setVisibility(View.VISIBLE);

                    // Only the most recently added selected bean gets the check mark in addition
                    // to its number.
                    if (selectedImages.indexOf(imageBean) == selectedImages.size() - 1) {
                        checkedLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkPosText.setVisibility(View.GONE);
                }
            } else {
                checkPosText.setVisibility(View.GONE);
                choiceIcon.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            if (selectionMode) {
                // 不是当前选择的类型，不可选择
                if (coverView.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (selectedImages.contains(imageBean)) {
                    if (selectedBean == imageBean) { // 已经选中了作为大图的该项
                        // A single remaining selection can't be removed, and the toast explains
                        // the minimum instead.
                        if (selectedImages.size() <= 1) {
                            ToastUtil.show(context, MultiLangManager.getString("selectimgmin", R.string.selectimgmin));
                        } else {
                            // 移除后选中最后一个
                            selectedImages.remove(imageBean);
                            checkPosText.setVisibility(View.GONE);
                            clearImageCheckmarks();
                            refreshSelectionPositions();

                            // clearImageCheckmarks has just nulled selectedBean, so the new
                            // current bean, the last item in the list, is assigned after it.
                            SelectImgBean b = selectedImages.get(selectedImages.size() - 1);
                            selectedBean = b;
                            ImageHolder holder = null;
                            for (int i = 0; i < imageHolders.size(); i++) {
                                final ImageHolder t = imageHolders.get(i);
                                // Beans are matched by id across all holders, and the last match
                                // wins; holders created earlier may still hold older beans.
                                if (b.getId().equals(t.imageBean.getId())) {
                                    holder = t;
                                }
                            }

                            if (holder != null) {
                                holder.checkedLayout.setVisibility(View.VISIBLE);
                            }

                            if (listener5 != null) {
                                int position = allImages.indexOf(b);
                                // A bean missing from allImages gives index -1, which is clamped
                                // to 0 before it is reported.
                                position = position < 0 ? 0 : position;
                                listener5.onImageChecked(b, position, holder != null ? holder.itemView : null);
                            }
                        }
                    } else {
                        // 选中此项的大图
                        clearImageCheckmarks();
                        selectedBean = imageBean;
                        checkedLayout.setVisibility(View.VISIBLE);
                        if (listener5 != null) {
                            listener5.onImageChecked(imageBean, allImages.indexOf(imageBean), itemView);
                        }
                    }
                } else { // 没选中则被加入
                    // Refuses the tenth pick; the toast text gets MAX_SELECT_COUNT as its
                    // argument.
                    if (selectedImages.size() >= MAX_SELECT_COUNT) {
                        ToastUtil.show(context, MultiLangManager.getFormattedString("selectimgmax", R.string.selectimgmax, String.valueOf(MAX_SELECT_COUNT)));
                    } else {
                        // Clearing first resets selectedBean to null, so the new bean is assigned
                        // afterwards.
                        clearImageCheckmarks();
                        checkedLayout.setVisibility(View.VISIBLE);
                        selectedBean = imageBean;
                        selectedImages.add(imageBean);
                        // The new bean takes the next number, equal to the list size after the
                        // add, e.g. the fourth pick is numbered 4.
                        imageBean.setCheckedPos(selectedImages.size());
                        checkPosText.setText("" + imageBean.getCheckedPos());
                        checkPosText.setVisibility(View.VISIBLE);

                        if (listener5 != null) {
                            listener5.onImageChecked(imageBean, allImages.indexOf(imageBean), itemView);
                        }
                    }
                }
            } else {
                if (selectedBean == imageBean) { //如果原来已经选中的，继续点击，不刷新大头界面
                    return;
                }

                // Single mode: the other marks are cleared, including any draft mark, and this
                // bean becomes the only current one.
                clearImageCheckmarks();
                checkedLayout.setVisibility(View.VISIBLE);
                selectedBean = imageBean;

                if (listener5 != null) {
                    listener5.onImageChecked(imageBean, allImages.indexOf(imageBean), itemView);
                }
            }
        }
    }

    public class DraftHeaderHolder extends FooterHolder implements View.OnClickListener {
        public final RelativeLayout draftLayout;
        public final TextView draftCountText;
        public final TextView albumText;
        public final LinearLayout draftContainer;
        public final View refuseView;

        public DraftHeaderHolder(View itemView, List<UploadBean> drafts) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.draft)).setText(MultiLangManager.getString("draft", R.string.draft));
            draftLayout = itemView.findViewById(R.id.rl_draft_all);
            ViewGroup.LayoutParams layoutParams = draftLayout.getLayoutParams();
            // The draft strip height is one draft item height plus dp_65 for the title and label
            // area.
            layoutParams.height = draftItemSize + DimenUtil.getPixelSize(context, R.dimen.dp_65);
            draftLayout.setLayoutParams(layoutParams);

            draftCountText = itemView.findViewById(R.id.tv_draft_count);
            albumText = itemView.findViewById(R.id.tv_album_current);
            draftContainer = itemView.findViewById(R.id.ll_content_of_draft);
            refuseView = itemView.findViewById(R.id.refuse_choose_draft);

            draftCountText.setOnClickListener(this);
            refuseView.setOnClickListener(this);
            // Starts with the refuse view hidden, matching the single-select state.
            setRefuseVisible(true);
            bindDrafts(drafts);
        }

        public void setRefuseVisible(boolean visible) {
            // Passing true hides refuseView and false shows it; setSelectionMode passes
            // !selectionMode, so the view appears only in multi-select mode.
            refuseView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            v.getId();
        }

        @Override
        public void bind(int position) {

        }

        @SuppressLint("SetTextI18n")
        public void bindDrafts(List<UploadBean> drafts) {
            // An empty or null list hides the whole draft area and leaves any previously added
            // items in place.
            if (drafts == null || drafts.size() <= 0) {
                draftLayout.setVisibility(View.GONE);
            } else {
                draftLayout.setVisibility(View.VISIBLE);
                // The label is the localized title followed by the draft count in full-width
                // brackets, e.g. three drafts give title + "（3）".
                draftCountText.setText(MultiLangManager.getString("draftManager", R.string.draftManager) + "（" + drafts.size() + "）");
                albumText.setText(albumName);
                addDraftItems(drafts);
            }
        }

        /**
         * Rebuilds the strip from scratch on each call, and each draft's first image is its
         * representative bean for the cover, type icons and selection.
         */
        public final void addDraftItems(List<UploadBean> drafts) {
            if (drafts == null || drafts.size() <= 0) {
                return;
            }

            // Old child views are removed before rebuilding, but draftItemViews is only appended
            // to, so it keeps earlier views as well.
            draftContainer.removeAllViews();

            for (UploadBean bean : drafts) {
                // Each draft adds two children, the item and a spacer, so counts 0, 2, 4 and 6
                // pass the check and at most four drafts are shown.
                if (draftContainer.getChildCount() < 7) {
                    SelectImgBean imgBean = bean.imgList.get(0);
                    if (imgBean == null) {
                        // A null first image ends the whole loop, so drafts after it are not
                        // shown.
                        return;
                    }

                    View itemView = LayoutInflater.from(context).inflate(R.layout.cv_selectimg_view_header_draft_item, null, false);
                    // 设置item的宽度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    // An item inflated without a parent usually has no layout params, so new ones
                    // are made at draftItemSize wide and full height.
                    if (params == null) {
                        params = new LinearLayout.LayoutParams(draftItemSize, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    params.weight = draftItemSize;
                    itemView.setLayoutParams(params);

                    RelativeLayout draftLy = itemView.findViewById(R.id.rl_draft);
                    ImageView imageView = itemView.findViewById(R.id.img_draft);
                    ImageView groupIcon = itemView.findViewById(R.id.img_tyoe_group);
                    ImageView videoIcon = itemView.findViewById(R.id.img_type_video);
                    ImageView wpOrStoryIcon = itemView.findViewById(R.id.img_type_wp_or_story);
                    TextView timeText = itemView.findViewById(R.id.tv_video_time);
                    View choiseView = itemView.findViewById(R.id.view_choosed);

                    // Identity comparison with selectedBean restores the chosen mark when the
                    // strip is rebuilt after this draft was picked.
                    if (imgBean == selectedBean) { //如果原来选中的bean和当前的相同，那么认为是选中了该项
                        choiseView.setVisibility(View.VISIBLE);
                    } else {
                        choiseView.setVisibility(View.GONE);
                    }

                    // Video drafts load their local cover image, and other drafts load the first
                    // image's URL.
                    if (bean.isVideo) {
                        Glide.with(context).load(bean.videoLocalCoverUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
                    } else {
                        Glide.with(context).load(imgBean.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
                    }

                    // The group icon appears for drafts holding more than one picture.
                    groupIcon.setVisibility(bean.imgList.size() > 1 ? View.VISIBLE : View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    wpOrStoryIcon.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);

                    // Type 2 shows the video icon and length, 3 the wallpaper icon, and 4 the
                    // video icon, length and story icon; other types show none of these.
                    switch (imgBean.getType()) {
                        case 2: // 视频播放类型
                            videoIcon.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            timeText.setText(formatUploadDuration(bean));
                            break;
                        case 3:
                            wpOrStoryIcon.setVisibility(View.VISIBLE);
                            wpOrStoryIcon.setBackgroundResource(R.drawable.icon_big_flow_wallpaper);
                            break;
                        case 4:
                            videoIcon.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            wpOrStoryIcon.setVisibility(View.VISIBLE);
                            wpOrStoryIcon.setBackgroundResource(R.drawable.icon_big_flow_story);
                            timeText.setText(formatUploadDuration(bean));
                            break;
                    }

                    // The lambda captures this draft's mark view and beans, so each item reports
                    // its own draft on tap.
                    draftLy.setOnClickListener(v -> selectDraft(choiseView, imgBean, bean, v));

                    draftContainer.addView(itemView);

                    // A transparent dp_1 spacer follows every item, which is why the child-count
                    // limit above counts two views per draft.
                    View spaceView = new View(context);
                    LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(DimenUtil.getPixelSize(context, R.dimen.dp_1), ViewGroup.LayoutParams.MATCH_PARENT);
                    spaceView.setLayoutParams(sp);
                    spaceView.setBackgroundColor(Color.TRANSPARENT);
                    draftContainer.addView(spaceView);

                    draftItemViews.add(itemView);
                }
            }
        }

        private void selectDraft(View choiseView, SelectImgBean imgBean, UploadBean bean, View v) {
            // An already-marked draft ignores taps, as does the draft whose first image is already
            // the current bean.
            if (choiseView.getVisibility() == View.VISIBLE) {
                return;
            }

            if (selectedBean == imgBean) {
                return;
            }

            // Clears image and draft marks and nulls selectedBean before this draft's image
            // becomes the current bean.
            clearImageCheckmarks();
            choiseView.setVisibility(View.VISIBLE);
            selectedBean = imgBean;

            if (listener5 != null) {
                listener5.onDraftSelected(bean);
            }
        }

        public void refreshAlbumName() {
            if (albumText != null) {
                albumText.setText(albumName);
            }
        }
    }

    public class WallpaperHolder extends FooterHolder implements View.OnClickListener {
        public ImageView thumbView;
        public TextView checkPosText;
        public ImageView choiceIcon;
        public View checkedLayout;
        public View coverView;
        public View videoSignView;
        public TextView timeText;

        public RequestOptions requestOptions;

        public SelectImgBean imageBean;

        @SuppressLint("UseCompatLoadingForDrawables")
        public WallpaperHolder(View itemView) {
            super(itemView);

            // 设置item的高度
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Integer math gives a 9:16 portrait cell, e.g. thumbSize 267 gives 267 * 16 / 9 = 474
            // px high.
            int height = thumbSize * 16 / 9;
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(thumbSize, height);
            }
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);

            thumbView = itemView.findViewById(R.id.imageview);
            checkPosText = itemView.findViewById(R.id.tv_checkpos);
            choiceIcon = itemView.findViewById(R.id.img_default_choice);
            checkedLayout = itemView.findViewById(R.id.checked_ly);
            checkedLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_selectimg_selectsign_wallpaper));
            coverView = itemView.findViewById(R.id.cover);
            videoSignView = itemView.findViewById(R.id.videosign);
            timeText = itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener(this);
            // Registration lets clearVideoCheckmarks hide this cell's mark when another wallpaper
            // cell is picked.
            videoHolders.add(this);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bind(int position) {
            imageBean = allImages.get(position);
            refreshCheckState();

            // The options are built once per holder and reused on later binds, with the bai_20
            // colour as placeholder and error image.
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.color.bai_20);
                requestOptions.error(R.color.bai_20);
            }

            Glide.with(context).load(imageBean.getImgUrl()).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(thumbView);

            // Only type 4 cells show the video badge and clipped length.
            if (imageBean.getType() == 4) {
                videoSignView.setVisibility(View.VISIBLE);
                timeText.setText(formatVideoDuration());
            } else {
                videoSignView.setVisibility(View.GONE);
            }
        }

        @SuppressLint("DefaultLocale")
        public final String formatVideoDuration() {
            double duration0 = (imageBean.getVideoClicpRightPercent() - imageBean.getVideoClipLeftPercent()) * imageBean.getVideoDuration() / 1000.0;
            int duration = (int) duration0;

            int hour = duration / 3600;
            int minute = (duration % 3600) / 60;

            double seconds2 = duration0 % 60;

            seconds2 = Math.floor(seconds2);// 向下取整

            // Hours above 9 print as two digits and other non-zero hours as one; without hours the
            // minutes print as two digits only above 9.
            return hour > 9 ? String.format("%02d:%02d:%02.0f", hour, minute, seconds2)
                    : (hour > 0 ? String.format("%01d:%02d:%02.0f", hour, minute, seconds2)
                    : (minute > 9 ? String.format("%02d:%02.0f", minute, seconds2)
                    : String.format("%01d:%02.0f", minute, seconds2)));
        }

        /**
         * Wallpaper cells never show numbers, choice icons or covers; only the current-bean mark
         * varies.
         */
        public void refreshCheckState() {
            if (imageBean == null) {
                return;
            }
            if (imageBean == selectedBean) {
                checkedLayout.setVisibility(View.VISIBLE);
            } else {
                checkedLayout.setVisibility(View.GONE);
            }
            checkPosText.setVisibility(View.GONE);
            choiceIcon.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Tapping the current cell again does nothing, so the listener is not called twice for
            // the same bean.
            if (selectedBean == imageBean) { //如果原来已经选中的，继续点击，不刷新大头界面
                return;
            }

            // Clears the wallpaper marks and nulls selectedBean, then marks this cell and reports
            // it through onImageSelected rather than onImageChecked.
            clearVideoCheckmarks();
            checkedLayout.setVisibility(View.VISIBLE);
            selectedBean = imageBean;
            if (listener5 != null) {
                listener5.onImageSelected(imageBean, allImages.indexOf(imageBean), itemView);
            }
        }
    }

    /**
     * Hides the current-bean mark on every image cell and draft item and nulls selectedBean,
     * leaving selectedImages and the number texts alone; callers set the new current bean after
     * calling it.
     */
    public final void clearImageCheckmarks() {
        for (int i = 0; i < imageHolders.size(); i++) {
            ImageHolder holder = imageHolders.get(i);
            holder.checkedLayout.setVisibility(View.GONE);
        }

        for (int i = 0; i < draftItemViews.size(); i++) {
            View v = draftItemViews.get(i);
            View choiseView = v.findViewById(R.id.view_choosed);
            choiseView.setVisibility(View.GONE);
        }

        selectedBean = null;
    }

    /**
     * Empties the selection without repainting; setSelectionMode repaints the holders after
     * calling it.
     */
    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /**
     * The wallpaper counterpart of clearImageCheckmarks: it hides marks on the wallpaper cells
     * only and nulls selectedBean.
     */
    public final void clearVideoCheckmarks() {
        for (int i = 0; i < videoHolders.size(); i++) {
            videoHolders.get(i).checkedLayout.setVisibility(View.GONE);
        }

        selectedBean = null;
    }

    @SuppressLint("DefaultLocale")
    public final String formatSelectDuration(SelectImgBean bean) {
        // Same clip formula as formatVideoDuration, e.g. 615.4 s gives hour 0 and minute 10 from
        // the whole seconds, and the BigDecimal remainder 15.4 floors to 15, so the text is
        // "10:15".
        double duration0 = (bean.getVideoClicpRightPercent() - bean.getVideoClipLeftPercent()) * bean.getVideoDuration() / 1000.0;
        int duration = (int) duration0;

        int hour = duration / 3600;
        int minute = (duration % 3600) / 60;
        BigDecimal seconds = new BigDecimal(duration0);
        BigDecimal[] results = seconds.divideAndRemainder(BigDecimal.valueOf(60));
        // 向下取整，避免显示成 60 秒
        double remainSeconds = Math.floor(results[1].doubleValue());

        return hour > 9 ? String.format("%02d:%02d:%02.0f", hour, minute, remainSeconds)
                : (hour > 0 ? String.format("%01d:%02d:%02.0f", hour, minute, remainSeconds)
                : (minute > 9 ? String.format("%02d:%02.0f", minute, remainSeconds)
                : String.format("%01d:%02.0f", minute, remainSeconds)));
    }

    @SuppressLint("DefaultLocale")
    public final String formatUploadDuration(UploadBean bean) {
        // Dividing the trim span by 1E06 gives seconds, e.g. 3,725,500,000 gives 3725.5 s, which
        // is hour 1, minute 2 and seconds 5.5 floored to 5, so the text is "1:02:05".
        double duration0 = (bean.trimOutPoint - bean.trimInPoint) / 1E06; // 单位 us，转成秒
        int duration = (int) duration0;

        int hour = duration / 3600;
        int minute = (duration % 3600) / 60;
        double seconds = duration0 % 60; // 取余

        seconds = Math.floor(seconds);// 向下取整

        return hour > 9 ? String.format("%02d:%02d:%02.0f", hour, minute, seconds)
                : (hour > 0 ? String.format("%01d:%02d:%02.0f", hour, minute, seconds)
                : (minute > 9 ? String.format("%02d:%02.0f", minute, seconds)
                : String.format("%01d:%02.0f", minute, seconds)));
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks, since every call site
     * checks for null.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        listener5 = listener;
    }

    /**
     * Only affects getHeaderCount; the RecyclerView must be notified for the header row to change.
     */
    public void setDraftEnabled(boolean draftEnabled) {
        this.draftEnabled = draftEnabled;
    }
}
