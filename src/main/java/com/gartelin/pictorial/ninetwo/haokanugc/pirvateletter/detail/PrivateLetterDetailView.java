/*
 * Shows one private message conversation and lets the user page through it, send messages and
 * block, unblock or report the other user. bindUser finds the widgets, builds the adapter over the
 * shared messages list, registers with EventBus and BlockListManager, and starts the relationship
 * request; most other methods use the widgets it sets, so it has to run first. loadMessages and
 * sendMessage both change messages, which is kept oldest-first, and the volatile sending and
 * loading flags keep their asynchronous callbacks from overlapping. blockStatus comes from the
 * relationship request or a finished block request, and updateBlockUi swaps the input bar for the
 * block notice.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventBlockResult;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventNewPrivateMsg;
import com.gartelin.pictorial.ninetwo.events.EventRefreshPrivateList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_UserRelationship;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;
import com.gartelin.pictorial.ninetwo.http.models.GetUserRelationshipApi;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterDetailModel;
import com.gartelin.pictorial.ninetwo.http.models.PrivateLetterSendModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BlockConfirmDialog;
import unnamed.BlockListManager;
import unnamed.BlockTipDialog;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DeepLinkHandler;
import unnamed.HandlerHolder;
import unnamed.Logger3;
import unnamed.MoreMenuDialog;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PrivateLetterAdapter;
import unnamed.StringUtils;
import unnamed.SubscribeBackgroundThread;
import unnamed.SubscribeMainThread;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class PrivateLetterDetailView extends BaseCustomView implements View.OnClickListener {
    /**
     * sending is set while a send request is running and makes loadMessages and a second
     * sendMessage return early. loading is set from a load's onBegin until its result arrives, and
     * stops the scroll listener and onResume from starting another load.
     */
    public volatile boolean sending, loading;
    public Base92Activity activity;
    public PrivateLetterAdapter adapter;
    public String userId;
    public String userName;
    public String userHeader;
    /**
     * Same list instance the adapter displays. Index 0 is the oldest message, because upward loads
     * prepend older pages and downward loads and sends append newer ones.
     */
    public List<PrivateLetterMsgBean> messages = new ArrayList<>();

    /**
     * hasMore is cleared only when an upward load comes back empty, which ends loading on
     * scroll-to-top. firstLoad makes the full-screen loading prompt appear for the first
     * empty-list load only.
     */
    public boolean hasMore = true;
    public boolean firstLoad = true;

    public TextView sendButton;
    public View bottomMessageView;

    public LinearLayoutManager layoutManager;
    public TextView titleView;
    public TextView descView;
    public EditText inputEditText;
    /**
     * Height from the previous layout pass. A smaller new height, such as when the keyboard opens,
     * triggers a scroll to the newest message.
     */
    public int lastRecyclerHeight;
    public int scrollState;
    public RecyclerView recyclerView;
    /**
     * 1 when the current user follows this user, otherwise 0. Set by the relationship request and
     * by follow events, and passed to the report screen as a boolean.
     */
    public int followState = 0;
    /**
     * Set after any successful send, so onDestroy posts a refresh event for the conversation list.
     */
    public boolean needRefreshList = false;

    public BlackListBaseApi blackListApi;
    /**
     * True while a block or unblock request is running; every callback of that request clears it.
     */
    public boolean blockRequestPending;
    /**
     * 1 means this user is blocked and 0 means not blocked. requestBlockOperation always asks for
     * the opposite of this value.
     */
    public int blockStatus = 0;

    public LinearLayout blockStatusLayout;
    public TextView cancelBlockView;

    public TextView blockTipsView;

    public final long postDelayMillis = 2500;

    public PrivateLetterDetailView(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLetterDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true. The child views are looked up later in bindUser, not
        // here.
        LayoutInflater.from(context).inflate(R.layout.cv_privateletterdetailview, this, true);
    }

    /**
     * Hides the keyboard on finger down by posting to the shared handler. Returning false leaves
     * the event to the RecyclerView, so scrolling still works.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            HandlerHolder.handler.post(this::hideKeyboard);
        }
        return false;
    }
    // 点击屏蔽按钮
    private void requestBlockOperation(int status, String userId, String userName, String userHeader) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi();
        }
        // 当前已屏蔽则取消屏蔽，否则屏蔽
        int option = 1;
        if (status == 1) {
            option = 0;
        }

        // Only one request may run at a time; a second tap while one is pending is dropped.
        if (blockRequestPending) {
            // 请求接口未处理完
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            // The API takes a numeric id, so userId has to parse as an integer.
            int userIdInt = Integer.valueOf(userId).intValue();
            // Set before the call so a repeated confirm cannot start a second request.
            blockRequestPending = true;
            int finalOption = option;
            blackListApi.operateBlackList(activity, option, userIdInt, new DataCallback<BaseResultBody>() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onDataSucess(BaseResultBody data) {
                    blockRequestPending = false;
                    // On success, updates the shared blocked-user list, records the new state in
                    // blockStatus, shows the tip dialog and posts EventBlockResult so other
                    // subscribers learn the result.
                    if (finalOption == 1) {
                        BlockListManager.getInstance().addBlockedUser(userId);
                    } else {
                        BlockListManager.getInstance().removeBlockedUser(userId);
                    }
                    blockStatus = finalOption;
                    showTipDialog(finalOption, userName);
                    EventBlockResult blockResult = new EventBlockResult();
                    blockResult.setOption(finalOption);
                    blockResult.setUserId(Integer.valueOf(userId));
                    blockResult.setUserHeader(userHeader);
                    blockResult.setUserName(userName);
                    EventBus.getDefault().post(blockResult);
                }

                @Override
                public void onDataEmpty() {
                    blockRequestPending = false;
                }

                @Override
                public void onDataFailed(String code) {
                    blockRequestPending = false;
                }

                @Override
                public void onNetError() {
                    blockRequestPending = false;
                }
            });
        }
    }

    /**
     * Skipped when the activity is missing or destroyed, because a dialog needs a live window.
     */
    private void showTipDialog(int blockStatus, String userName) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        BlockTipDialog dialog = new BlockTipDialog(activity, blockStatus, userName);
        dialog.show();
    }

    /**
     * Clears focus from whichever view holds it in the activity, so the input field does not start
     * focused.
     */
    private void clearCurrentFocus() {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // 在 onGlobalLayout 中清除焦点
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }

    /**
     * The anchor for direction 0 is the first (oldest) messageId; for any other direction it is
     * the last (newest) one. An empty list sends 0. Example: ids 5 to 9 send 5 for an upward load
     * and 9 for a downward load.
     */
    public void loadMessages(int direction) {
        if (sending) {
            return;
        }

        long lastMsgId = 0;
        // 向上加载更多
        if (direction == 0) {
            if (messages.size() > 0) {
                lastMsgId = messages.get(0).messageId;
            }
        } else {
            if (messages.size() > 0) {
                lastMsgId = messages.get(messages.size() - 1).messageId;
            }
        }

        // Size when the request starts. onDataSucess compares it to the current size and drops the
        // page if another load or a send changed the list in between.
        long currentSize = messages.size();
        PrivateLetterDetailModel model = new PrivateLetterDetailModel(getContext());
        model.getPrivateLetterMsgList(activity, userId, lastMsgId, direction, new DataCallback<List<PrivateLetterMsgBean>>() {
            @Override
            public void onBegin() {
                // With an empty list, the full-screen prompt is shown on the first load only. With
                // messages already shown, an upward load shows the adapter's loading header and
                // scrolls to position 0 so the header is visible.
                loading = true;
                if (!sending) {
                    if (messages.size() == 0) {
                        if (firstLoad) {
                            firstLoad = false;
                            showPromptLoading();
                        }
                    } else {
                        if (direction == 0) {
                            adapter.showLoadingHeader();
                            recyclerView.scrollToPosition(0);
                        }
                    }
                }
            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> data) {
                loading = false;
                // The loading header is hidden on every outcome, before the sending check, so it
                // never stays on screen.
                adapter.hideLoadingHeader();

                // While a send is running it owns the prompt and the list, so this load's result
                // is dropped.
                if (sending) {
                    return;
                }
                hidePrompt();
                // 有可能此时又执行了一个 loadMessages
                if (messages.size() != currentSize) {
                    return;
                }
                // Older pages are inserted at position 0. Newer pages are appended after the
                // current last item, and the list then scrolls to the bottom.
                if (direction == 0) {
                    messages.addAll(0, data);
                    adapter.notifyItemRangeInserted(0, data.size());
                } else {
                    int start = messages.size();
                    messages.addAll(data);
                    adapter.notifyItemRangeInserted(start, data.size());
                    recyclerView.scrollToPosition(messages.size() - 1);
                }
                if (sending) {
                    sending = false;
                    inputEditText.setText("");
                    recyclerView.scrollToPosition(messages.size() - 1);
                }
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                adapter.hideLoadingHeader();

                // An empty upward result means there are no older messages, so hasMore becomes
                // false. An empty downward result leaves hasMore as it is.
                if (direction == 0) {
                    hasMore = false;
                }

                if (sending) {
                    return;
                }
                hidePrompt();
            }

            @Override
            public void onDataFailed(String code) {
                loading = false;
                adapter.hideLoadingHeader();

                if (sending) {
                    return;
                }
                hidePrompt();
            }

            @Override
            public void onNetError() {
                loading = false;
                adapter.hideLoadingHeader();

                if (sending) {
                    return;
                }
                hidePrompt();
            }
        });

    }


    /**
     * Stores the user and host activity, subscribes to events, wires every widget and listener,
     * then requests the relationship. Call it once the view is inflated and before onResume loads
     * messages.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindUser(Base92Activity activity, String userId, String userName, String userHeader) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.userHeader = userHeader;
        // Registration here is undone in onDestroy. The isRegistered check avoids registering
        // twice with EventBus when bindUser runs again, which EventBus does not allow.
        BlockListManager.getInstance().register(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initPromptHelper(this.activity, this, new PromptHelper.PromptCallback() {
            @Override
            public boolean isCustomPrompt() {
                return false;
            }

            // A retry ignores direction. It shows the loading prompt and loads older messages
            // after 500 ms.
            @Override
            public void onRetry(int direction) {
                showPromptLoading();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMessages(0);
                    }
                }, 500L);
            }

            @Override
            public void showCustomLoading() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void showCustomError() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void onErrorAction() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void showCustomNoContent() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }
        });

        sendButton = findViewById(R.id.send_sms);
        sendButton.setOnClickListener(this);
        sendButton.setText(MultiLangManager.getString("send", R.string.send));

        inputEditText = findViewById(R.id.et_desc);
        inputEditText.setHint(MultiLangManager.getString("sendMsg", R.string.sendMsg));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the raw text length, so whitespace alone shows it.
                // sendMessage then trims the text and rejects it as empty.
                if (s.toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }
        });
        descView = findViewById(R.id.tv_desc);

        // When login is required or the keyguard is locked, the input is hidden and descView is
        // shown in its place. Tapping descView goes through requestInputForDesc to reveal the
        // input.
        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_PrivateMsg) || isKeyguardLocked(this.activity)) {
            inputEditText.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        } else {
            inputEditText.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        }

        descView.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(userName);

        findViewById(R.id.ic_report).setOnClickListener(this);

        bottomMessageView = findViewById(R.id.rl_bottom_message);
        bottomMessageView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new PrivateLetterAdapter(this.activity, this, messages);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        // When scrolling stops at the very top (cannot scroll up), and no load is running and
        // hasMore is set, older messages are loaded.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading && hasMore) {
                        boolean b = PrivateLetterDetailView.this.recyclerView.canScrollVertically(-1);
                        if (!b) {
                            loadMessages(0);
                        }
                    }
                }
                scrollState = newState;
            }
        });
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        // Only a shrink triggers the post that smooth-scrolls to the last message; a growth only
        // records the new height. Example: 1800 to 1100 when the keyboard opens scrolls to the
        // newest message, while 1100 back to 1800 does not scroll.
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = recyclerView.getHeight();
                Logger3.log("zhaoming", "mRecyclerView oldH = " + lastRecyclerHeight + ", height= " + height + " , " + messages.size());
                if (lastRecyclerHeight != height) {
                    if (lastRecyclerHeight > height) {
                        lastRecyclerHeight = height;
                        if (messages.size() > 0 && recyclerView != null) {
                            HandlerHolder.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(messages.size() - 1);
                                    Logger3.log("zhaoming", "mRecyclerView scrollToPosition = " + (messages.size() - 1));
                                }
                            });
                        }
                    } else {
                        // 更新一下 lastRecyclerHeight
                        lastRecyclerHeight = height;
                    }
                }
            }
        });

        blockStatusLayout = findViewById(R.id.ll_status_block);
        blockTipsView = findViewById(R.id.tv_tips_block);
        blockTipsView.setText(MultiLangManager.getString("sendErrorBlack", R.string.sendErrorBlack));
        cancelBlockView = findViewById(R.id.tv_cancel_block);
        cancelBlockView.setText(MultiLangManager.getString("cancelTheShielding", R.string.cancelTheShielding));
        cancelBlockView.setOnClickListener(this);

        // Starts the relationship request, which sets blockStatus and followState and applies the
        // block UI.
        loadUserRelationship();

        // Runs once: the listener removes itself after the first layout, so focus is cleared only
        // on that first pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void loadUserRelationship() {
        GetUserRelationshipApi getUserRelationship = new GetUserRelationshipApi();
        // applyBlockStatus runs on every callback, onBegin included. Before a result arrives, or
        // when the request fails, it uses the current blockStatus (0 unless set earlier).
        getUserRelationship.getUserRelation(userId, new DataCallback<ResponseBody_UserRelationship>() {
            @Override
            public void onDataSucess(ResponseBody_UserRelationship data) {
                PrivateLetterDetailView.this.followState = data.getIsFollow();
                PrivateLetterDetailView.this.blockStatus = data.getIsBlack();
                applyBlockStatus();
            }

            @Override
            public void onBegin() {
                applyBlockStatus();
            }

            @Override
            public void onDataEmpty() {
                applyBlockStatus();
            }

            @Override
            public void onDataFailed(String code) {
                applyBlockStatus();
            }

            @Override
            public void onNetError() {
                applyBlockStatus();
            }

        });
    }

    public final void applyBlockStatus() {
        updateBlockUi(blockStatus == 1);
    }

    /**
     * Updates followState only when the event is about this conversation's user.
     */
    @Subscribe
    public void EventChangeFollow(EventFollowUserChange event) {
        if (event == null) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (userId.equals(event.mAuthorId)) {
            followState = event.mIsFollowAdd ? 1 : 0;
        }
    }

    /**
     * After a login, the input is revealed and descView hidden, so the user can type without
     * tapping descView again.
     */
    @Subscribe
    public void EventLoginSuccess(EventLoginSuccess event) {
        if (event == null) {
            return;
        }
        if (inputEditText != null) {
            inputEditText.setVisibility(VISIBLE);
        }
        if (descView != null) {
            descView.setVisibility(GONE);
        }
    }

    /**
     * Reads the keyguard state from the activity's KeyguardManager. true means input is restricted
     * because the lock screen is showing.
     */
    public final boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
        return keyguardLocked;
    }

    /**
     * The menu receives blockStatus to choose its wording. Block opens a confirm dialog, and
     * confirming flips the current blockStatus through requestBlockOperation. Report asks for
     * login first when required; otherwise it opens JubaoActivity with the follow flag and block
     * state.
     */
    public final void showMoreMenu() {
        MoreMenuDialog menu = new MoreMenuDialog(activity, blockStatus);
        menu.setClickListener(new MoreMenuDialog.MoreMenuListener() {
            @Override
            public void onBlockClick() {
                menu.dismiss();

                BlockConfirmDialog blockConfirmDialog = new BlockConfirmDialog(activity, userName, blockStatus, new BlockConfirmDialog.BlockConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(int action) {
                        requestBlockOperation(blockStatus, userId, userName, userHeader);
                    }
                });
                blockConfirmDialog.show();
            }

            @Override
            public void onReportClick() {
                menu.dismiss();

                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                    LoginHelper.checkLogin(activity);
                } else {
                    JubaoActivity.startUserReport(getContext(), userId, userName, followState == 1, blockStatus);
                }
            }
        });
        menu.show();
    }

    public final void sendMessage() {
        if (sending) {
            return;
        }

        // Whitespace is trimmed first and then leading and trailing newlines. Text that becomes
        // empty shows a toast and sends nothing.
        String content = inputEditText.getText().toString().trim();
        content = StringUtils.trimChar(content, '\n');
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, MultiLangManager.getString("pleaseMeaasge", R.string.pleaseMeaasge));
            return;
        }

        // The newest messageId goes with the send, or 0 for an empty list, matching the anchor a
        // downward load would use.
        long lastMsgId = 0;
        if (messages.size() > 0) {
            lastMsgId = messages.get(messages.size() - 1).messageId;
        }
        PrivateLetterSendModel model = new PrivateLetterSendModel(getContext());
        model.sendMsg(activity, userId, content, 10, lastMsgId, new DataCallback<List<PrivateLetterMsgBean>>() {
            @Override
            public void onBegin() {
                // sending is set when the request begins, which blocks loads and repeat sends
                // until a callback clears it.
                sending = true;
                showPromptLoading();
            }

            @Override
            public void onDataSucess(List<PrivateLetterMsgBean> data) {
                needRefreshList = true;
                // Each returned message gets an avatar: the current user's head URL for their own
                // messages and userHeader for the other user's. The messages are then appended,
                // the input cleared and the list scrolled to the bottom. A null or empty result
                // clears sending and reloads newer messages from the server.
                if (data != null && data.size() > 0) {
                    for (PrivateLetterMsgBean message : data) {
                        if (message.fromUser.equals(UserInfo.getInstance().uid)) {
                            message.userUrl = UserInfo.getInstance().headUrl;
                        } else {
                            message.userUrl = userHeader;
                        }
                    }
                    int oldPos = messages.size();
                    messages.addAll(data);
                    adapter.notifyItemRangeInserted(oldPos, data.size());

                    hidePrompt();
                    inputEditText.setText("");
                    recyclerView.scrollToPosition(messages.size() - 1);
                    sending = false;
                } else {
                    sending = false;
                    loadMessages(1);
                }
            }

            @Override
            public void onDataEmpty() {
                hidePrompt();
                sending = false;
            }

            @Override
            public void onDataFailed(String code) {
                hidePrompt();
                sending = false;
                // One specific failure code hides the keyboard and shows the localized send-error
                // text. Any other code is shown as the toast text itself.
                if (code.equals(String.valueOf(900016))) {
                    hideKeyboard();
                    ToastUtil.show(activity, MultiLangManager.getString("sendError", R.string.sendError));
                } else {
                    ToastUtil.show(activity, code);
                }
            }

            @Override
            public void onNetError() {
                hidePrompt();
                sending = false;
                ToastUtil.show(activity, MultiLangManager.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }


    /**
     * Acts only when the user whose block state changed is this conversation's user.
     */
    @SubscribeBackgroundThread
    public void cancelBlock() {
        if (TextUtils.equals(userId, BlockListManager.getInstance().getChangedUserId())) {
            updateBlockUi(false);
        }
    }

    /**
     * Same user match as cancelBlock, but switches the UI to the blocked layout.
     */
    @SubscribeMainThread
    public void changeToBlockStatus() {
        if (TextUtils.equals(userId, BlockListManager.getInstance().getChangedUserId())) {
            updateBlockUi(true);
        }
    }

    // 当 blockStatus = true 时，不允许发送消息
    public void updateBlockUi(boolean blockStatus) {
        // Any draft is cleared on every change. The input shows only when the user is not blocked
        // and neither the login requirement nor the keyguard gates it, while the block notice
        // shows only when blocked.
        inputEditText.setText("");
        boolean inputGated = LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_PrivateMsg) || isKeyguardLocked(activity);
        inputEditText.setVisibility(blockStatus || inputGated ? GONE : VISIBLE);
        blockStatusLayout.setVisibility(blockStatus ? VISIBLE : GONE);
        if (bottomMessageView != null) {
            bottomMessageView.setVisibility(blockStatus ? GONE : VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the same view are dropped before any action runs.
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.send_sms:
                requestInputForSend();
                break;
            case R.id.tv_desc:
            case R.id.rl_bottom_message:
                requestInputForDesc();
                break;
            case R.id.back:
                hideKeyboard();
                Logger3.log("messageDetail", "onBackPress");
                activity.onBackPressed();
                break;
            case R.id.ic_report:
                showMoreMenu();
                break;
            // Uses the same confirm-then-flip path as the menu; with blockStatus 1 the request
            // unblocks.
            case R.id.tv_cancel_block:
                BlockConfirmDialog dialog = new BlockConfirmDialog(activity, userName, blockStatus, new BlockConfirmDialog.BlockConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(int type) {
                        requestBlockOperation(blockStatus, userId, userName, userHeader);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Runs the reveal-input action through DeepLinkHandler. On success, if login is still required
     * it hides the keyboard and asks for login, with a retry callback that taps descView again;
     * otherwise it reveals the input.
     */
    public final void requestInputForDesc() {
        DeepLinkHandler deepLinkHelper = PictorialApp.getHelper();

        WeakReference<DeepLinkHandler.DeepLinkCallback> weakCallback = new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
            @Override
            public void onSuccess() {
                if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_PrivateMsg)) {
                    hideKeyboard();
                    LoginHelper.requireLogin(this::retryClick);
                } else {
                    inputEditText.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }

            private void retryClick() {
                // Goes back through onClick, so the double-click check and the whole
                // DeepLinkHandler flow run again after login.
                onClick(PrivateLetterDetailView.this.descView);
            }
        });

        deepLinkHelper.handle(activity, DeepLinkHandler.DeepLinkType.PRIVATE_LETTER_SEND_INPUT, weakCallback);
    }

    /**
     * Same flow as requestInputForDesc, except success calls sendMessage and the retry taps the
     * send button.
     */
    public final void requestInputForSend() {
        DeepLinkHandler deepLinkHelper = PictorialApp.getHelper();

        WeakReference<DeepLinkHandler.DeepLinkCallback> weakCallback = new WeakReference<>(
                new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onSuccess() {
                        if (LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_PrivateMsg)) {
                            hideKeyboard();
                            LoginHelper.requireLogin(this::retryClick);
                        } else {
                            sendMessage();
                        }
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    private void retryClick() {
                        onClick(PrivateLetterDetailView.this.sendButton);
                    }
                }
        );

        deepLinkHelper.handle(activity, DeepLinkHandler.DeepLinkType.PRIVATE_LETTER_SEND_INPUT, weakCallback);
    }

    @Subscribe
    public void onPrivateLetterRefresh(EventNewPrivateMsg event) {
        if (event == null) {
            return;
        }
        // Loads newer messages only while the view is resumed and the message comes from this
        // conversation's user.
        if (resumed && event.fromUserId.equals(userId)) {
            loadMessages(1);
        }
    }

    /**
     * Returns false when the activity is gone, there is no input method service, that service is
     * not active, or there is no input field. Otherwise it returns the result of
     * hideSoftInputFromWindow.
     */
    public boolean hideKeyboard() {
        if (activity == null || activity.isDestroyed()) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && inputEditText != null) {
            return imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, or whenever the list is still empty, loads with direction 1 and
        // anchor 0, unless a load is already running.
        if (messages != null && messages.size() == 0 && !loading) {
            loadMessages(1);
        }

    }

    @Override
    public void onDestroy() {
        // Drops the block-manager registration made in bindUser and posts a list refresh only if a
        // message was sent during this session. Unregistering from EventBus is done last.
        BlockListManager.getInstance().unregister(this);
        super.onDestroy();
        if (needRefreshList) {
            EventBus.getDefault().post(new EventRefreshPrivateList());
        }
        EventBus.getDefault().unregister(this);
    }
}
