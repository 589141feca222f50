/*
 * Edits a work that is already published. The screen reads a DetailPageBean from the launching
 * intent, fills the description and cover from it, and fetches the collections the work is in. The
 * chosen collections are held as a list of ids and a list of names. loadCollections fills them at
 * start and the collection dialog's callback fills them later. The ids are joined by commas for
 * the request and the names for the label. Saving checks network, login, the work's groupId and
 * that a collection is chosen. It then sends the update, and on status 0 it posts EventSaveSuccess
 * and closes after a short delay.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventSaveSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginPhoneVerifyCodeActivity;
import com.gartelin.pictorial.ninetwo.http.models.GetUpdateWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;
import com.gartelin.pictorial.ninetwo.views.searchperson.AtPersonSearchLayout;
import com.gartelin.pictorial.ninetwo.views.searchtag.SearchTagLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.ApiError;
import unnamed.CommonUtil;
import unnamed.HandlerHolder;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import unnamed.OssManager;
import unnamed.PushSettings;
import unnamed.ResultCallback2;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class UpdatePostActivity extends Base92Activity {

    public static final int REQUEST_CODE_SELECT_COVER = 100;
    public static final int REQUEST_CODE_EDIT = 104;
    /**
     * onActivityResult checks for this code; an OK result resets OssManager and runs upload again.
     */
    public static final int REQUEST_CODE_LOGIN = 106;

    public ConstraintLayout previewImageLayout;
    private ImageView normalVideoSignIcon;
    private ImageView storyIcon;
    private ImageView deleteIcon;
    private TextView titleView;
    private ConstraintLayout storySignLayout;
    private ImageView coverImage;
    private TextView nextButton;
    private CardView cardView;
    private View videoSignView;
    private GetUpdateWallpaperApi updateApi;

    private View chooseCollectionLayout;
    private View chooseCollectionView;
    private TextView collectionNameView;
    private SimpleCollectionModel collectionModel;
    private ChooseCollectionUpdateDialog collectionDialog;

    private DetailPageBean detailBean;
    /**
     * Copied from detailBean in fillFromBean and sent unchanged, both in the update request and in
     * the success event.
     */
    private int authority;
    private boolean editing;

    public AtPersonSearchLayout atPersonLayout;
    public SearchTagLayout searchTagLayout;
    private View rootView;
    public EditText etDesc;
    private LoadingDialog loadingDialog;

    private final String uploadTag = "UploadPage";

    private ArrayList<SelectImgBean> selectedImages = new ArrayList<>();

    @Override
    public View getStatusBarView() {
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_uploadpage);
        // The keyboard stays hidden when the screen opens, even though the description field is
        // editable.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = findViewById(R.id.root_view);
        // readIntent must run before bindViews, which calls detailBean.getWorkType(). fillFromBean
        // must run after bindViews, because it writes into etDesc, coverImage and the collection
        // label.
        readIntent();
        bindViews();
        fillFromBean();
    }

    /**
     * With no bean, all fields keep their layout defaults. Otherwise it fills the description,
     * thumbnail and authority, then starts the asynchronous collection lookup for the work's
     * groupId.
     */
    private void fillFromBean() {
        if (detailBean != null) {
            etDesc.setText(detailBean.content);
            Glide.with(this).load(detailBean.smallUrl).into(coverImage);
            authority = detailBean.getAuthority();

            onAlbumsPrepared();
            loadCollections(detailBean.groupId);
        }
    }

    private void onAlbumsPrepared() {
    }

    /**
     * Receives results from the collection dialog. A non-empty list replaces the whole selection
     * and rewrites the label. A null or empty list keeps the previous selection and label but
     * still records the changed flag.
     */
    private void onCollectionsLoaded(boolean changed, List<SimpleCollectionBean> collections) {
        if (collections != null && collections.size() > 0) {
            clearSelections();
            for (int i = 0; i < collections.size(); i++) {
                SimpleCollectionBean bean = collections.get(i);
                if (bean != null) {
                    addAlbumId(String.valueOf(bean.albumId));
                    addAlbumName(bean.albumName);
                }
            }
            collectionNameView.setText(getAlbumNames());
        }

        this.albumChanged = changed;
    }

    /**
     * Ids and names are deduplicated separately, so two collections that share a name give one
     * name in the label but two ids in the request.
     */
    private ArrayList<String> selectedAlbumIds = new ArrayList();
    private ArrayList<String> selectedAlbumNames = new ArrayList();
    /**
     * Recreates either list if it is null, so the add methods can always call contains and add on
     * it.
     */
    private void clearSelections() {
        if (selectedAlbumIds == null) {
            selectedAlbumIds = new ArrayList<>();
        }
        selectedAlbumIds.clear();

        if (selectedAlbumNames == null) {
            selectedAlbumNames = new ArrayList<>();
        }
        selectedAlbumNames.clear();
    }

    private void addAlbumId(String id) {
        // Empty ids are skipped, and an id already present is not added again.
        if (TextUtils.isEmpty(id)) return;
        if (!selectedAlbumIds.contains(id)) selectedAlbumIds.add(id);
    }

    private void addAlbumName(String name) {
        if (TextUtils.isEmpty(name)) return;
        if (!selectedAlbumNames.contains(name)) selectedAlbumNames.add(name);
    }

    private void removeAlbumId(String id) {
        // An empty id is ignored, and removing an id that is not present does nothing.
        if (TextUtils.isEmpty(id)) return;
        selectedAlbumIds.remove(id);
    }

    private void removeAlbumName(String name) {
        if (TextUtils.isEmpty(name)) return;
        selectedAlbumNames.remove(name);
    }

    private String getAlbumIds() {
        // Joins ids with commas and drops the trailing comma. For example, ids "12" and "34" build
        // "12,34," and return "12,34". No ids gives an empty string, which upload treats as no
        // collection chosen.
        if (selectedAlbumIds.size() == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String id : selectedAlbumIds) {
            builder.append(id).append(",");
        }
        String ids = builder.toString();
        return ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
    }

    private String getAlbumNames() {
        // Builds the label the same way. For example, names "A" and "B" give "A,B", and an empty
        // list gives "".
        if (selectedAlbumNames.size() == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String name : selectedAlbumNames) {
            builder.append(name).append(",");
        }
        String names = builder.toString();
        return names.length() > 0 ? names.substring(0, names.length() - 1) : names;
    }

    private void bindViews() {
        // Every clickable view here shares clickListener, which dispatches on view id. The
        // collection row is the exception and uses its own handler.
        findViewById(R.id.back).setOnClickListener(clickListener);

        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(clickListener);
        nextButton.setText(MultiLangManager.getString("save", R.string.save));
        findViewById(R.id.iv_delelte_lock).setOnClickListener(clickListener);
        findViewById(R.id.et_layout).setOnClickListener(clickListener);

        coverImage = findViewById(R.id.imageview);
        coverImage.setOnClickListener(clickListener);

        videoSignView = findViewById(R.id.videosign);
        videoSignView.findViewById(R.id.tv_selectvideocover).setOnClickListener(clickListener);
        ((TextView) videoSignView.findViewById(R.id.tv_selectvideocover)).setText(MultiLangManager.getString("chooseCover", R.string.chooseCover));
        normalVideoSignIcon = findViewById(R.id.icon_normal_video_sign);

        storySignLayout = findViewById(R.id.story_sign_layout);
        storyIcon = findViewById(R.id.icon_story);

        // Work type 2 hides the normal video badge; type 1 and any other value show it.
        if (detailBean.getWorkType() == 2) {
            normalVideoSignIcon.setVisibility(View.GONE);
        } else if (detailBean.getWorkType() == 1){
            normalVideoSignIcon.setVisibility(View.VISIBLE);
        } else {
            normalVideoSignIcon.setVisibility(View.VISIBLE);
        }

        previewImageLayout = findViewById(R.id.preview_image_layout);
        etDesc = findViewById(R.id.et_desc);
        // 编辑长度
        etDesc.addTextChangedListener(createDescWatcher());


        cardView = findViewById(R.id.card_view);
        atPersonLayout = findViewById(R.id.atpersonlayout);
        searchTagLayout = findViewById(R.id.topic_search_ly);

        // Both search layouts attach to the same description field and card, so each one watches
        // the same text.
        atPersonLayout.attachTo(etDesc, cardView);
        searchTagLayout.attachTo(etDesc, cardView);

        etDesc.setHint(MultiLangManager.getString("shareYourStory", R.string.shareYourStory));

        chooseCollectionLayout = findViewById(R.id.rl_choose_collection);
        chooseCollectionLayout.setOnClickListener(this::onChooseCollectionClick);
        chooseCollectionView = findViewById(R.id.choose_collecion);
        collectionNameView = (TextView) findViewById(R.id.tv_collection_name);
    }

    /**
     * Set only through onCollectionsLoaded. The initial loadCollections leaves it false, so only a
     * dialog result can make it true.
     */
    private boolean albumChanged = false; //专辑是否变化
    private void onChooseCollectionClick(View view) {
        // The dialog is built once and reused. Before each show it receives the current
        // selectedAlbumIds list, and its results come back through onCollectionsLoaded.
        if (collectionDialog == null) {
            collectionDialog = new ChooseCollectionUpdateDialog(this, this::onCollectionsLoaded);
        }
        collectionDialog.setSelectedIds(selectedAlbumIds);
        collectionDialog.show();
    }

    /**
     * Builds the model on first use and returns the same instance after that.
     */
    private SimpleCollectionModel getCollectionModel() {
        if (collectionModel == null) {
            collectionModel = new SimpleCollectionModel();
        }
        return collectionModel;
    }

    /**
     * An empty groupId skips the request. On success it rebuilds the selection like
     * onCollectionsLoaded but leaves albumChanged untouched. An empty result or an error leaves
     * the selection and label as they were.
     */
    private void loadCollections(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;

        getCollectionModel().queryImgFromCollectionsInfo(this, groupId, new ResultCallback2<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(final List<SimpleCollectionBean> result) {
                if (result != null && result.size() > 0) {
                    clearSelections();
                    for (int i = 0; i < result.size(); i++) {
                        SimpleCollectionBean bean = result.get(i);
                        if (bean != null) {
                            addAlbumId(String.valueOf(bean.albumId));
                            addAlbumName(bean.albumName);
                        }
                    }
                    collectionNameView.setText(getAlbumNames());
                }
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    /**
     * The full-size url goes along only when a bean is present; without one the preview opens with
     * no imageUrl extra.
     */
    private void openPreviewActivity() {
        Intent intent = new Intent(this, PublishStoryImagePreviewActivity.class);
        if (detailBean != null) {
            intent.putExtra("imageUrl", detailBean.url);
        }
        startActivity(intent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A second tap that counts as a double click is dropped, so a quick double tap on save
            // cannot send two updates.
            if (CommonUtil.isDoubleClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_next: {
                    Logger3.log(uploadTag, "tv_next: uploadAction");
                    // Network is checked before upload's own login and data checks; offline only
                    // shows a toast.
                    if (CommonUtil.isActiveNetworkConnected()) {
                        upload();
                    } else {
                        ToastUtil.show(UpdatePostActivity.this, MultiLangManager.getString("", R.string.netConnectFailed));
                    }
                    break;
                }
                case R.id.et_layout: {
                    hideKeyboard();
                    break;
                }
                case R.id.imageview: {
                    hideKeyboard();
                    openPreviewActivity();
                    break;
                }
                case R.id.back: {
                    hideKeyboard();
                    // The keyboard hide request is made first, and back is posted 100 ms later on
                    // the main handler instead of running at once.
                    HandlerHolder.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 100);
                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * Builds one loading dialog and reuses it; both upload callbacks dismiss it when it is
     * showing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, MultiLangManager.getString("uploading", R.string.uploading));
        }
        loadingDialog.show();
    }

    private void upload() {
        // With no token it opens the login screen and returns before any request or loading
        // dialog.
        if (TextUtils.isEmpty(UserInfo.getInstance().token)) {
            // 未登录
            Intent intent = new Intent(UpdatePostActivity.this, LoginPhoneVerifyCodeActivity.class);
            startActivity(intent);
            return;
        }

        // The work's groupId is the id of the record being updated, so nothing is sent without it.
        if (detailBean == null || TextUtils.isEmpty(detailBean.groupId)) {
            ToastUtil.show(this, "无作品信息！");
            return;
        }

        // groupId must be a decimal integer string; for example "1024" becomes id 1024.
        final int id = Integer.parseInt(detailBean.groupId);

        String desc = etDesc.getText().toString().trim();
        // Trims whitespace from both ends, then applies trimChar with '\n' before the text is sent
        // and put into the event.
        final String content = StringUtils.trimChar(desc, '\n');

        // At least one collection is required; an empty joined id string stops the save with a
        // toast.
        if (TextUtils.isEmpty(getAlbumIds())) {
            ToastUtil.show(this, MultiLangManager.getString("mustChooseCollection", R.string.mustChooseCollection));
            return;
        }
        // Captured as final locals so the response callback and the delayed runnable can use the
        // same id, content and albumIds in the event.
        final String albumIds = getAlbumIds();
        showLoading();

        if (updateApi == null) {
            updateApi = new GetUpdateWallpaperApi();
        }
        // The six remaining string arguments are all empty strings; the success event likewise
        // carries empty lanlon, addr, province, city, county and poiTitle.
        updateApi.updateWallpaper(id, content, authority, albumIds, "", "", "", "", "", "", new ResultCallback2<BaseResultBody>() {

            @Override
            public void onSuccess(BaseResultBody result) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                // Only status 0 counts as saved. Any other status shows a failure toast and leaves
                // the screen open for another try.
                if (result.getStatus() == 0) {
                    // PushSettings is updated only when the dialog changed the selection during
                    // this screen's life.
                    if (albumChanged) PushSettings.getInstance().update("modify_album", 15); //换专辑了

                    // The event post, toast and finish run 200 ms after the response on the main
                    // handler. The toast uses the application context because the activity
                    // finishes in the same step.
                    HandlerHolder.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventSaveSuccess eventBean = new EventSaveSuccess();
                            eventBean.setGroupId(String.valueOf(id));
                            eventBean.setContent(content);
                            eventBean.setAuthority(authority);
                            eventBean.setAlbumIds(albumIds);
                            eventBean.setLanlon("");
                            eventBean.setAddr("");
                            eventBean.setProvince("");
                            eventBean.setCity("");
                            eventBean.setCounty("");
                            eventBean.setPoiTitle("");
                            EventBus.getDefault().post(eventBean);
                            ToastUtil.show(AppContextHolder.getContext(), MultiLangManager.getString("tpSaveSuccess", R.string.tpSaveSuccess));
                            finish();
                        }
                    }, 200);
                } else {
                    ToastUtil.show(AppContextHolder.getContext(), "更新失败！");
                }
            }

            @Override
            public void onError(ApiError error) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                // Error code 1 shows the network tip; every other code shows the generic failure
                // toast.
                if (error.getCode() == 1) {
                    ToastUtil.show(AppContextHolder.getContext(), MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
                } else {
                    ToastUtil.show(AppContextHolder.getContext(), "更新失败！");
                }
            }
        });
    }

    /**
     * Caps the description at 2000 characters. Pasting text that makes it 2050 long shows the
     * limit toast, keeps the first 2000 characters and puts the cursor at the end. The setText
     * call fires this watcher again, but the length is now 2000, so it does not trim twice.
     */
    private TextWatcher createDescWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2000) {
                    ToastUtil.showLong(getApplicationContext(), MultiLangManager.getString("enterLimit", R.string.enterLimit));
                    String text = s.toString().substring(0, 2000);
                    etDesc.setText(text);
                    etDesc.setSelection(text.length());
                }
            }
        };
    }

    /**
     * Returns what the input method manager reports for the hide request, or false when the
     * service is not available.
     */
    public boolean hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            return inputMethodManager.hideSoftInputFromWindow(etDesc.getWindowToken(), 0);
        }

        return false;
    }

    private void readIntent() {
        Intent intent = getIntent();
        // The work's data must be passed under the "detail_beans" key; without it detailBean stays
        // null.
        detailBean = intent.getParcelableExtra("detail_beans");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the login request code triggers the retry. Other request codes and
        // a cancelled login are ignored.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            OssManager.reset();
            Logger3.log(uploadTag, "onActivityResult: uploadAction");
            upload();
        }
    }
}
