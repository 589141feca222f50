/*
 * Lets the user create a new collection or edit an existing one's name and visibility on one
 * screen, with the mode set by the from-type extra (1 create, 2 edit). The static launchers fill
 * the intent, and onCreate then finds the views, reads the extras, wires the listeners and fills
 * the views. One shared click listener routes the back, permission-row and confirm taps. The
 * permission picker writes the permission field (1 open, 2 private), and both network paths send
 * that field. Create goes through CreateOrJoinGroupWallpaperApi and posts
 * EventCreateCollectionSuccess; edit goes through GroupModel.changeGroupInfo and posts
 * EventChangeGroupName.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventCreateCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.http.models.CreateOrJoinGroupWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import unnamed.AlbumNavigator;
import unnamed.ApiError;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.LoadingDialog;
import unnamed.MultiLangManager;
import unnamed.OptionPickerDialog;
import unnamed.ResultCallback2;
import unnamed.ToastUtil;
import androidx.annotation.NonNull;

/**
 * @describe:新增专辑
 */
public class CollectionCreateActivity extends Base92Activity {
    /**
     * Id of the collection being edited, read with 0 as the default; createAlbum never reads it,
     * so in create mode it has no effect.
     */
    public int collectionId;
    /**
     * When true, a successful create opens the new album's page before this screen closes; only
     * the create launchers put this extra.
     */
    public boolean finishToDetail;
    public static final String EXTRA_FINISH_TO_DETAIL = "finish_to_detail";
    public static final String EXTRA_COLLECTION_NAME = "collection_name";
    public static final String EXTRA_COLLECTION_ID = "collection_id";
    public static final String EXTRA_COLLECTION_PERMISSION = "collection_permission";
    public static final String EXTRA_COLLECTION_SOLE = "collection_sole";
    public static final String EXTRA_COLLECTION_FROM_TYPE = "collection_from_type";
    public ImageView backButton;
    public TextView titleText;
    public EditText collectionNameInput;
    public TextView permissionText;
    public TextView sureButton;
    public String collectionName;
    /**
     * Visibility code: 1 shows as open and any other value as private. The picker only ever sets 1
     * or 2, and the value is sent unchanged by whichever request submit makes.
     */
    public int permission = 1;
    /**
     * Value 2 means edit, and any other value is treated as create for the title and listeners;
     * submit only sends a request for exactly 1 or 2.
     */
    public int fromType = 1;

    /**
     * Role passed by launchEdit and read with 3 as the default; in edit mode only the value 1 lets
     * the permission row open the picker.
     */
    public int sole;
    /**
     * Built lazily on first use and then reused, so every tap shows the same dialog instance.
     */
    public OptionPickerDialog permissionDialog;
    /**
     * Loading overlay for the edit request; submit creates it lazily and the callback's onBegin
     * shows it.
     */
    public LoadingDialog loadingDialog2;

    /**
     * The row container, the chosen-text label and the arrow all open the same picker, so the
     * whole permission row acts as one tap target.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    closePage();
                    break;
                case R.id.collection_container_layout:
                    showPermissionDialog();
                    break;
                case R.id.tv_collection_permission_choosed:
                    showPermissionDialog();
                    break;
                case R.id.iv_collection_arrow:
                    showPermissionDialog();
                    break;
                case R.id.tv_sure:
                    submit();
                    break;
            }
        }
    };
    /**
     * Created lazily by createAlbum and kept for later submits.
     */
    public CreateOrJoinGroupWallpaperApi wallpaperApi;
    /**
     * Blocks a second create request while one is in flight. It is set before createAlbum runs and
     * cleared only in onError, so after a success further taps do nothing until the screen closes.
     */
    private boolean creatingAlbum;

    /**
     * Opens in create mode with no preset name; finishToDetail decides whether the new album opens
     * after creation.
     */
    public static void launchCreate(Context context, boolean finishToDetail) {
        Intent intent = new Intent(context, CollectionCreateActivity.class);
        intent.putExtra(EXTRA_FINISH_TO_DETAIL, finishToDetail);
        intent.putExtra(EXTRA_COLLECTION_FROM_TYPE, 1);
        context.startActivity(intent);
    }

    /**
     * Same as launchCreate but prefills the name, e.g. passing "Cats" shows "Cats" with the cursor
     * placed after its 4th character by bindData.
     */
    public static void launchCreateWithName(Context context, String collectionName, boolean finishToDetail) {
        Intent intent = new Intent(context, CollectionCreateActivity.class);
        intent.putExtra(EXTRA_FINISH_TO_DETAIL, finishToDetail);
        intent.putExtra(EXTRA_COLLECTION_FROM_TYPE, 1);
        intent.putExtra(EXTRA_COLLECTION_NAME, collectionName);
        context.startActivity(intent);
    }

    /**
     * Opens in edit mode. Name, id, permission and role travel as extras and are read back by
     * readIntentExtras.
     */
    public static void launchEdit(Context context, int collectionId, String collectionName, int collectionPermission, int sole) {
        Intent intent = new Intent(context, CollectionCreateActivity.class);
        intent.putExtra(EXTRA_COLLECTION_NAME, collectionName);
        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
        intent.putExtra(EXTRA_COLLECTION_PERMISSION, collectionPermission);
        intent.putExtra(EXTRA_COLLECTION_SOLE, sole); // 专辑的角色
        intent.putExtra(EXTRA_COLLECTION_FROM_TYPE, 2); //1从创建入口进来，2从修改入口进来

        context.startActivity(intent);
    }

    @Override
    public View getStatusBarView() {
        return findViewById(R.id.root_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews must run first because the later steps dereference the
        // views it finds. readIntentExtras must run before bindListeners and bindData, which both
        // branch on fromType and sole.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_create_layout);
        initViews();

        readIntentExtras();

        bindListeners();

        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Used by the back button and after a successful create; the edit success path calls finish
     * directly and does not hide the keyboard.
     */
    public final void closePage() {
        hideKeyboard();
        finish();
    }

    /**
     * Returns early once the activity is destroyed; otherwise it hides the keyboard attached to
     * the name field's window, but only when the input method reports itself active.
     */
    public final void hideKeyboard() {
        if (isDestroyed()) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            if (collectionNameInput != null) {
                inputMethodManager.hideSoftInputFromWindow(collectionNameInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Every extra has a default, so a create launch that sets only two extras still yields id 0,
     * permission 1 and sole 3. The name stays null when none was passed.
     */
    public final void readIntentExtras() {
        if (getIntent() != null) {
            collectionId = getIntent().getIntExtra(EXTRA_COLLECTION_ID, 0);
            finishToDetail = getIntent().getBooleanExtra(EXTRA_FINISH_TO_DETAIL, false);
            collectionName = getIntent().getStringExtra(EXTRA_COLLECTION_NAME);
            permission = getIntent().getIntExtra(EXTRA_COLLECTION_PERMISSION, 1);
            sole = getIntent().getIntExtra(EXTRA_COLLECTION_SOLE, 3); // 默认是 3
            fromType = getIntent().getIntExtra(EXTRA_COLLECTION_FROM_TYPE, 1);
        }
    }

    /**
     * This is where a passed name reaches the field. The null and empty check skips the create
     * case without a name, and setSelection at the length puts the cursor at the end, e.g. "Trip"
     * gives position 4.
     */
    public final void bindData() {
        if (fromType == 2) {
            titleText.setText(MultiLangManager.getString("editCollection", R.string.editCollection));
        } else {
            titleText.setText(MultiLangManager.getString("createCollection", R.string.createCollection));
        }

        titleText.setTypeface(null, Typeface.BOLD);

        if (collectionName != null && !TextUtils.isEmpty(collectionName)) {
            collectionNameInput.setText(collectionName);
            collectionNameInput.setSelection(collectionName.length());
            collectionNameInput.requestFocus();
        }

        updatePermissionText();
    }

    /**
     * Runs before the extras are read, so collectionName holds no passed value yet; bindData later
     * writes the real name into the field.
     */
    public final void initViews() {
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        collectionNameInput = findViewById(R.id.et_collection_name);
        permissionText = findViewById(R.id.tv_collection_permission_choosed);
        sureButton = findViewById(R.id.tv_sure);

        collectionNameInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                collectionNameInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        if (TextUtils.isEmpty(collectionName)) {
            collectionName = "";
        }
        collectionNameInput.setText(collectionName);
        int n = (collectionNameInput.getText() == null ? 0
                : (TextUtils.isEmpty(collectionNameInput.getText().toString()) ? collectionNameInput.getText().toString().length() : 0));
        collectionNameInput.setSelection(n);
        collectionNameInput.requestFocus();
    }

    /**
     * In edit mode the picker is reachable only when sole is 1: the arrow is shown and the three
     * row views get the listener. For other roles the arrow is hidden and no row view gets a
     * listener, so the permission stays fixed. Create mode always wires all three views.
     */
    public final void bindListeners() {
        backButton.setOnClickListener(clickListener);

        View arrowLayout = findViewById(R.id.collection_container_layout);
        ImageView arrowIcon = findViewById(R.id.iv_collection_arrow);

        // fromType 1 创建入口，2 修改入口
        if (fromType == 2) {  // 从修改入口进入时，仅 sole 为 1 可修改权限
            if (sole == 1) {
                arrowIcon.setVisibility(View.VISIBLE);
                arrowIcon.setOnClickListener(clickListener);
                arrowLayout.setOnClickListener(clickListener);
                permissionText.setOnClickListener(clickListener);
            } else {
                arrowIcon.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.collection_container_layout).setOnClickListener(clickListener);
            permissionText.setOnClickListener(clickListener);
            findViewById(R.id.iv_collection_arrow).setOnClickListener(clickListener);
        }

        sureButton.setOnClickListener(clickListener);
        collectionNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Maps 1 to the open label and every other value to the private label, both looked up through
     * MultiLangManager.
     */
    public final void updatePermissionText() {
        if (permission == 1) {
            permissionText.setText(MultiLangManager.getString("open", R.string.open));
        } else {
            permissionText.setText(MultiLangManager.getString("privacy", R.string.privacy));
        }
    }

    /**
     * Makes the name field focusable in touch mode, focuses it and asks the input method to show
     * the keyboard; the flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    public final void showKeyboard() {
        if (collectionNameInput == null) {
            return;
        }
        collectionNameInput.setFocusable(true);
        collectionNameInput.setFocusableInTouchMode(true);
        collectionNameInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(collectionNameInput, 1);
        }
    }

    public final void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new OptionPickerDialog(MultiLangManager.getString("open", R.string.open),
                    MultiLangManager.getString("privacy", R.string.privacy));
        }
        // The selection is matched against the same localized labels the dialog was built with, so
        // the keys used here and in the constructor must stay in step. A string matching neither
        // label leaves permission unchanged but still refreshes the text.
        permissionDialog.setOptionListener(new OptionPickerDialog.OptionListener() {
            @Override
            public void onOptionSelected(@NonNull String type) {
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals(MultiLangManager.getString("open", R.string.open))) {
                        permission = 1;
                    } else if (type.equals(MultiLangManager.getString("privacy", R.string.privacy))) {
                        permission = 2;
                    }
                    updatePermissionText();
                }
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both checks stop a second copy from being shown when the dialog is already attached or a
        // fragment with this tag exists, e.g. after a quick double tap.
        if (!permissionDialog.isAdded() && fragmentManager.findFragmentByTag("collection_create_bottom") == null) {
            permissionDialog.show(fragmentManager, "collection_create_bottom");
        }
    }

    /**
     * Checks run in order: an empty name shows a prompt, then a missing network shows an error,
     * and only then is a request made. TextUtils.isEmpty checks length only, so a name of spaces
     * passes.
     */
    public final void submit() {
        if (collectionNameInput.getText().toString() != null && TextUtils.isEmpty(collectionNameInput.getText().toString())) {
            ToastUtil.show(this, MultiLangManager.getString("pleaseInputAlbumName", R.string.pleaseInputAlbumName));
        } else if (!CommonUtil.isActiveNetworkConnected()) {
            ToastUtil.showError(this, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
        } else {
            if (fromType == 1) {
                if (!creatingAlbum) {
                    creatingAlbum = true;
                    createAlbum(collectionNameInput.getText().toString());
                }
            } else if (fromType == 2) {
                if (loadingDialog2 == null) {
                    loadingDialog2 = LoadingDialog.Companion.create(CollectionCreateActivity.this);
                }
                // Sends the id as a string with the field's current text and permission; the other
                // numeric arguments are the same fixed values for every edit.
                GroupModel.changeGroupInfo(CollectionCreateActivity.this, -1, String.valueOf(collectionId),
                        collectionNameInput.getText().toString(), 0, 0, permission, 1, 1, new DataCallback<BaseResultBody>() {

                            @Override
                            public void onDataSucess(BaseResultBody object) {
                                // Listeners receive the id, the current field text and the
                                // permission through EventChangeGroupName before the page
                                // finishes.
                                loadingDialog2.dismiss();
                                EventBus.getDefault().post(new EventChangeGroupName(String.valueOf(collectionId),
                                        collectionNameInput.getText().toString(), permission));
                                finish();
                            }

                            @Override
                            public void onBegin() {
                                loadingDialog2.show();
                            }

                            @Override
                            public void onDataEmpty() {
                                // Empty, failed and network-error results all show the same
                                // generic failure toast and leave the screen open for another try.
                                loadingDialog2.dismiss();
                                ToastUtil.showError(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));
                            }

                            @Override
                            public void onDataFailed(String message) {
                                loadingDialog2.dismiss();
                                ToastUtil.showError(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));

                            }

                            @Override
                            public void onNetError() {
                                loadingDialog2.dismiss();
                                ToastUtil.showError(getWeakActivity(), MultiLangManager.getString("failed", R.string.failed));

                            }
                        });

            }
        }
    }

    /**
     * Sends the name and the current permission. onError clears creatingAlbum so the user can
     * submit again.
     */
    public final void createAlbum(String albumName) {
        if (wallpaperApi == null) {
            wallpaperApi = new CreateOrJoinGroupWallpaperApi();
        }

        wallpaperApi.createAlbumGroup(albumName, permission, new ResultCallback2<AlbumInfoBean>() {

            @Override
            public void onError(ApiError error) {
                creatingAlbum = false;
                ToastUtil.show(CollectionCreateActivity.this, "创建失败");
            }

            @Override
            public void onSuccess(AlbumInfoBean albumInfoBean) {
                // The success event is posted before any navigation, so listeners hear of the new
                // album whether or not its page opens.
                EventBus.getDefault().post(new EventCreateCollectionSuccess(albumInfoBean.getAlbumId(), albumInfoBean.getAlbumName()));
                // 需要时创建后直接进入新专辑详情页
                if (finishToDetail) {
                    AlbumNavigator.openAlbum(CollectionCreateActivity.this, albumInfoBean.getAlbumId(), 1);
                }
                // Closes through closePage after 700 ms on the main looper, which also hides the
                // keyboard. creatingAlbum stays true during the delay, so taps in that window are
                // ignored.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    finishPage();
                }, 700);
            }

            private void finishPage() {
                closePage();
            }
        });
    }
}
