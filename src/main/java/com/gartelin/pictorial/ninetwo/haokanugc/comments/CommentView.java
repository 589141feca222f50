/*
 * Shows a group's comment list in a custom view with a bottom input bar, a pop-up input dialog,
 * and reply, report, block and delete actions for each item. initView binds the views and
 * arguments; when no DetailPageBean is passed it fetches one and runs initView again before
 * setupAdapter builds the CommentModel, the adapter and the three send callbacks and starts the
 * first page load. The model reports list changes back through the CommentListUpdater methods,
 * which forward them to adapter notify calls. Item clicks set the reply target (replyMode,
 * replyingComment, replyingReply); sendComment reads it to pick a sender and then returns to group
 * mode. The view registers with BlockListManager when constructed and with EventBus in initView,
 * and leaves both in onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventChangeVolume;
import com.gartelin.pictorial.ninetwo.events.EventCollectChange;
import com.gartelin.pictorial.ninetwo.events.EventDeleteComment;
import com.gartelin.pictorial.ninetwo.events.EventFollowUserChange;
import com.gartelin.pictorial.ninetwo.events.EventReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.MyBaseDetailPageRecycleView;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;
import com.gartelin.pictorial.ninetwo.http.models.UploadImgModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BackPressHandler;
import unnamed.BlockConfirmDialog;
import unnamed.BlockListManager;
import unnamed.BlockTipDialog;
import unnamed.CommentActionDialog;
import unnamed.CommentCallback;
import unnamed.CommentGroupCallback;
import unnamed.CommentListUpdater;
import unnamed.CommentModel;
import unnamed.CommentReplyHelper;
import unnamed.CommentReplyPresenter;
import unnamed.CommentSender;
import unnamed.CommentsDialog;
import unnamed.CommonUtil;
import unnamed.DataCallback;
import unnamed.DeepLinkHandler;
import unnamed.HandlerHolder;
import unnamed.Logger3;
import unnamed.MultiLangManager;
import unnamed.ReplyCallback;
import unnamed.StringUtils;
import unnamed.SubscribeMainThread;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import unnamed.ZoomCallback;

public class CommentView extends BaseCustomView implements BackPressHandler, View.OnClickListener,
        CommentListUpdater {
    final static String TAG = "DefaultViewHolder";
    /**
     * Starts as "19"; initView replaces it with "24", or with "25" when the source type is 1.
     */
    public String pageSource = "19";

    public ImageView headIcon;
    public View topBar;
    public FrameLayout contentLayout;
    public MyBaseDetailPageRecycleView recyclerView;
    public LinearLayoutManager layoutManager;
    public CommentAdapter adapter;
    public Base92Activity activity;
    public CommentModel commentModel;
    public View inputBar;
    public View replyPrompt;
    public TextView replyPromptText;
    public TextView inputText;
    public int sourceType;
    public ImageView sendButton;
    public CommentGroupCallback commentGroupCallback;
    public CommentCallback commentCallback;
    public ReplyCallback replyCallback;
    public String groupId;
    public String authorId;
    public String title;
    public View snackbarWrapper;
    public String currentUserId;
    public String recExt;
    public DetailPageBean detailPage;
    public BlackListBaseApi blackListApi;
    /**
     * Set to true while a block-list request is in flight, so a second operateBlackList call
     * returns at once; every result callback except onBegin sets it back to false.
     */
    public boolean blackListRequesting;
    public View guideline;

    /**
     * Reply target modes read by sendComment: GROUP posts a top-level comment, COMMENT replies to
     * replyingComment, and REPLY replies to the reply held in replyingReply.
     */
    public static final int REPLY_MODE_GROUP = 0;
    public static final int REPLY_MODE_COMMENT = 1;
    public static final int REPLY_MODE_REPLY = 2;
    public int replyMode = REPLY_MODE_GROUP;
    /**
     * At most one of replyingComment and replyingReply is set by the start-reply methods;
     * resetReplyState and a completed reply send clear them.
     */
    public ResponseBody_CommentList.Comment replyingComment;
    public ResponseBody_CommentList.Comment replyingReply;
    /**
     * Draft text shared by the input dialog, setInputText and the send button; it is kept as typed
     * and only trimmed inside sendComment.
     */
    public String pendingCommentText = "";
    public int maxCommentLength = 2000;
    public CommentInputDialog inputDialog;
    public SaveContentListener saveContentListener;

    /**
     * Checks the draft before sending: empty text shows the empty-comment toast, and text longer
     * than maxCommentLength shows a long toast. With the default limit of 2000, a 2001-character
     * draft is rejected and a 2000-character one is sent.
     */
    public final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity == null) return;
            if (TextUtils.isEmpty(pendingCommentText)) {
                ToastUtil.showToast(activity, MultiLangManager.getString("commentEmptyTips", R.string.commentEmptyTips));
            } else if (pendingCommentText.length() > maxCommentLength) {
                ToastUtil.showLongToast(activity, MultiLangManager.getString("maxSendText", R.string.maxSendText));
            } else {
                sendComment(pendingCommentText);
            }
        }
    };

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates cv_commentview directly into this view, then registers with BlockListManager, which
     * onDestroy undoes.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_commentview, this, true);
        BlockListManager.getInstance().register(this);
    }

    /**
     * Clears focus, then opens the input dialog through scrollToComment, anchored to the current
     * reply target if one is set. With no target, scrollToComment only copies the input text into
     * the dialog and shows it.
     */
    public final void resetReplyTarget() {
        if (null != activity && !activity.hasBeenDestroyed() && null != activity.getCurrentFocus()) {
            activity.getCurrentFocus().clearFocus();
        }

        if (replyMode == REPLY_MODE_COMMENT && null != replyingComment) {
            scrollToComment(null, replyingComment);
            return;
        }

        if (replyMode == REPLY_MODE_REPLY && null != replyingReply) {
            scrollToComment(null, replyingReply);
            return;
        }

        scrollToComment(null, null);
    }

    /**
     * Runs the same checks as a real tap on the send button, using the current pendingCommentText;
     * sendComment passes this to the login prompt so the draft is sent after login.
     */
    private void clickSendButton() {
        if (null != sendButton) {
            sendClickListener.onClick(sendButton);
        }
    }

    /**
     * Runs when the input text field is tapped. After dispatchLogin lets the action proceed, it
     * asks for login if the comment business type needs it; otherwise it opens the input dialog
     * through resetReplyTarget.
     */
    public final void checkLoginForInput() {
        PictorialApp.getHelper().dispatchLogin(activity,
                DeepLinkHandler.DeepLinkType.COMMENT_EDIT_THROUGH_INPUT,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onProceed() {
                        LoginHelper.LoginBusinessType type = LoginHelper.LoginBusinessType.BusinessType_Comment;
                        if (LoginHelper.isLoginRequired(type)) {
                            LoginHelper.requireLoginWithType(null, type);
                        } else {
                            resetReplyTarget();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                    }
                }));
    }

    /**
     * Hides the "replying to" bar and returns to posting top-level comments.
     */
    public final void resetReplyState() {
        replyPrompt.setVisibility(View.GONE);
        replyingComment = null;
        replyingReply = null;
        replyMode = REPLY_MODE_GROUP;
    }

    /**
     * Fetches the group detail when initView got none. On success it runs initView again with the
     * fetched bean, which now has a detail page and finishes binding, and then setupAdapter. Every
     * other outcome only hides the loading prompt.
     */
    public final void loadGroupDetail(boolean flag) {
        DataCallback<DetailPageBean> callback = new DataCallback<DetailPageBean>() {
            @Override
            public void onDataSucess(DetailPageBean detailPageBean) {
                //更新
                initView(activity, groupId, detailPageBean.authorId, currentUserId,
                        sourceType, detailPageBean, "", flag);
                setupAdapter();
                hidePrompt();
            }

            @Override
            public void onBegin() {
                showPromptLoading();
            }

            @Override
            public void onDataEmpty() {
                hidePrompt();
            }

            @Override
            public void onDataFailed(String msg) {
                hidePrompt();
            }

            @Override
            public void onNetError() {
                hidePrompt();
            }
        };

        UploadImgModel.getGroupDetail(activity, groupId, callback);
    }

    /**
     * Inflates with this view as parent, so the root gets matching layout params, but does not
     * attach it; the caller decides where it goes.
     */
    public final View inflateLayout(int layoutRes) {
        View root = LayoutInflater.from(activity).inflate(layoutRes, this, false);
        return root;
    }

    /**
     * Closes the input dialog only when it is showing, passing the flag to dismissDialog; the
     * report, block and delete actions call it so the dialog does not stay over them.
     */
    public void updateInputDialog(boolean isNight) {
        if (inputDialog != null && inputDialog.isDialogShowing()) {
            inputDialog.dismissDialog(isNight);
        }
    }

    /**
     * Must run before setupAdapter, which returns early while detailPage is null. Type 2 hides the
     * top bar and sets the content's top margin to 0; other types keep the bar visible. When
     * pageBean is null, this call only sets up the prompt helper and starts loadGroupDetail, which
     * calls back into this method.
     */
    public void initView(final Base92Activity activity, String groupId, String authorId,
                         String currentUserId, int type, DetailPageBean pageBean,
                         String title, boolean flag) {
        snackbarWrapper = findViewById(R.id.snakbar_wrpper);
        topBar = findViewById(R.id.topbar);
        contentLayout = findViewById(R.id.contentlayout);
        this.activity = activity;
        this.currentUserId = currentUserId;
        this.sourceType = type;
        this.groupId = groupId;
        this.authorId = authorId;
        this.detailPage = pageBean;
        this.title = title;
        pageSource = "24";

        if (type == 1) {
            pageSource = "25";
        }
        if (type == 2) {
            topBar.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }

        initPromptHelper(this.activity, contentLayout, new PromptHelper.PromptCallback() {
            @Override
            public void onRetry(int action) {
                showPromptLoading();
                // Waits 500 ms after showing the loading prompt before asking the model to load
                // again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentModel.loadMore(false);
                    }
                }, 500);
            }

            @Override
            public void onNoContentAction() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }

            @Override
            public void onLoadingAction() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void onErrorAction() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void onPromptReset() {
                if (adapter != null) {
                    adapter.resetState();
                }
            }

            // Outside type 2 the prompt may always show; in type 2 it shows only once the model
            // holds at least one comment.
            @Override
            public boolean canShowPrompt() {
                if (sourceType != 2) {
                    return true;
                }
                if (adapter != null && commentModel.getComments() != null && commentModel.getComments().size() > 0) {
                    return true;
                }

                return false;
            }
        });
        if (!TextUtils.isEmpty(this.title)) {
            ((TextView) findViewById(R.id.title)).setText(this.title);
        }
        if (detailPage == null) {
            loadGroupDetail(flag);
            return;
        }

        // The detail page's group and author override the arguments, and recExt is taken from it
        // for every later send and delete.
        this.groupId = detailPage.groupId;
        this.authorId = detailPage.authorId;
        this.recExt = detailPage.getRecExt();
        if (promptHelper != null) {
            // Shows the empty view only for type 2, once after the first layout pass, and removes
            // the listener right away so later layouts do not replace the state view again.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (sourceType == 2) {
                        showEmptyView();
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // The registration check keeps a second pass through initView, after loadGroupDetail, from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);

        guideline = findViewById(R.id.guideline);

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        inputBar = findViewById(R.id.rl_inputview_bottom);
        inputText = inputBar.findViewById(R.id.tv_input_comment);
        inputText.setOnClickListener(this);
        inputText.setHint(MultiLangManager.getString("addComment", R.string.addComment));

        sendButton = inputBar.findViewById(R.id.send_comment);
        // The send button starts with no listener; updateInputState attaches sendClickListener
        // only while there is text.
        sendButton.setOnClickListener(null);

        headIcon = inputBar.findViewById(R.id.img_headericon);

        replyPrompt = findViewById(R.id.sendprompt);
        replyPromptText = replyPrompt.findViewById(R.id.tvsendprompt);
        replyPrompt.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReplyState();
            }
        });

        // The dialog is created once. Its dismiss callback saves the draft and shows it collapsed
        // in the bar; its send callback sends and closes; closing it with its own control drops
        // the reply target.
        if (inputDialog == null) {
            inputDialog = CommentInputDialog.newInstance("", flag);
            inputDialog.setListener(new CommentInputDialog.CommentInputListener() {
                @Override
                public void onDismiss(String inputContent) {
                    pendingCommentText = inputContent;
                    if (saveContentListener != null) {
                        saveContentListener.onSaveContent(pendingCommentText);
                    }
                    updateInputState(true, inputContent);
                }

                @Override
                public void onInputChanged(String newText) {
                    updateInputState(false, newText);
                }

                @Override
                public void send(String inputContent) {
                    pendingCommentText = inputContent;
                    sendComment(pendingCommentText);
                    inputDialog.dismissDialog(true);
                }

                @Override
                public void onClose() {
                    resetReplyState();
                }
            });
        }
    }

    public void setInputText(String text) {
        if (inputText != null) {
            pendingCommentText = text;
            updateInputState(true, text);
        }
    }

    public void setSaveContentOfEdit(SaveContentListener saveContentListener) {
        this.saveContentListener = saveContentListener;
    }

    /**
     * Builds a new CommentModel with this view as its list updater, so model changes come back
     * through onItemInserted, onRangeInserted and the other notify methods. The adapter is created
     * only once and is given the model's comment list. Returns early when no detail page is
     * present.
     */
    public void setupAdapter() {
        if (detailPage == null) {
            return;
        }
        commentModel = new CommentModel(this.activity, this.groupId, this.currentUserId, this);
        if (adapter == null) {
            adapter = new CommentAdapter(this.activity, this, commentModel.getComments(), this.sourceType, detailPage);
        }
        setAdapterToPromptLayout(adapter);
        // A plain tap on a reply row targets that reply, and a tap on a comment's content targets
        // the comment.
        adapter.setClickListener(new CommentAdapter.ItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCommentClick(View v, ResponseBody_CommentList.Comment item) {
                startReplyToReply(v, item);
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onCommentContentClick(View v, ResponseBody_CommentList.Comment comment) {
                startReplyToComment(v, comment);
            }
        });
        adapter.setLongClickListener(new CommentAdapter.ItemLongClickListener() {
            @Override
            public void onCommentLongClick(final View v, ResponseBody_CommentList.Comment item) {
                replyingReply = item;
                ResponseBody_ReplyList.Reply reply = replyingReply.getMyReply();
                final boolean showDelete = reply.fromUid.equals(UserInfo.getInstance().uid);
                final boolean showBlockButon = replyingReply.getMyReply().fromUid.equals(UserInfo.getInstance().uid) || authorId.equals(UserInfo.getInstance().uid);

                new CommentActionDialog(activity, showDelete, showBlockButon, itemView -> {
                    if (itemView.getId() == R.id.reply) {
                        likeComment(v);
                    } else if (itemView.getId() == R.id.jubao) {
                        JubaoActivity.startReplyReport(getContext(), reply.commentTargetId, reply.targetReplyId,
                                reply.replayId, reply.fromUid, reply.fromUserName);
                    } else if (itemView.getId() == R.id.tv_block) {
                        // Blocks the user stored in the reply's target fields, not its sender;
                        // isBlock 0 makes operateBlackList send operate 1, the add-to-block-list
                        // case.
                        showBlockDialog(0, reply.targetUserName, reply.targetUid);
                    } else if (itemView.getId() == R.id.delete) {
                        updateInputDialog(false);
                        // 这里执行删除
                        final ResponseBody_CommentList.Comment selectedComment = replyingReply;
                        final String undo = MultiLangManager.getString("undo", R.string.undo);
                        Snackbar snackbar = Snackbar.make(snackbarWrapper, MultiLangManager.getString("oneReplyDelete", R.string.oneReplyDelete), Snackbar.LENGTH_SHORT);
                        // The undo action needs no body: tapping it dismisses with
                        // DISMISS_EVENT_ACTION, and onDismissed then skips the delete. A timeout
                        // or swipe still deletes.
                        final View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        };
                        snackbar.setAction(undo, onClickListener).addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                    try {
                                        commentModel.deleteReply(selectedComment, recExt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        View h = snackbar.getView();
                        h.setBackgroundColor(0xFF000000);
                        snackbar.setActionTextColor(0xFFFFFFFF);
                        snackbar.setTextColor(0xFFFFFFFF);
                        snackbar.show();
                    }
                }).show();
            }

            @Override
            public void onCommentContentLongClick(final View v, ResponseBody_CommentList.Comment comment) {
                // Same menu as for replies, but the reply action calls requestReplyComment, which
                // targets the stored replyingComment, and block and report use the comment's own
                // author.
                replyingComment = comment;
                final boolean showDelete = comment.fromUid.equals(UserInfo.getInstance().uid);
                final boolean showBlockButon = comment.fromUid.equals(UserInfo.getInstance().uid) || authorId.equals(UserInfo.getInstance().uid);
                new CommentActionDialog(activity, showDelete, showBlockButon, itemView -> {
                    if (itemView.getId() == R.id.reply) {
                        //回复事件
                        requestReplyComment(v);
                    } else if (itemView.getId() == R.id.jubao) {
                        //举报接口
                        updateInputDialog(false);
                        JubaoActivity.startCommentReport(getContext(), replyingComment.targetId,
                                replyingComment.commentId, replyingComment.fromUid, replyingComment.userName);
                    } else if (itemView.getId() == R.id.tv_block) {
                        updateInputDialog(false);
                        showBlockDialog(0, replyingComment.userName,
                                replyingComment.fromUid);
                    } else if (itemView.getId() == R.id.delete) {
                        // 这里执行删除
                        updateInputDialog(false);
                        final ResponseBody_CommentList.Comment selectedComment = replyingComment;
                        final String undo = MultiLangManager.getString("undo", R.string.undo);
                        Snackbar snackbar = Snackbar.make(snackbarWrapper, MultiLangManager.getString("oneCommentDelete", R.string.oneCommentDelete), Snackbar.LENGTH_SHORT);
                        final View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        };
                        snackbar.setAction(undo, onClickListener).addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                    try {
                                        // Passes the page's current comment count and recExt along
                                        // with the comment to delete.
                                        commentModel.deleteComment(selectedComment, detailPage.commentNum, detailPage.getRecExt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        View h = snackbar.getView();
                        h.setBackgroundColor(0xFF000000);
                        snackbar.setActionTextColor(0xFFFFFFFF);
                        snackbar.setTextColor(0xFFFFFFFF);
                        snackbar.show();
                    }
                }).show();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page when dragging starts or scrolling stops, if the model has
                // more and the last visible row is within 15 of the list end. For example, with 40
                // comments and the last visible position at 25, 25 + 15 >= 40 triggers a load; at
                // 24 it does not.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) && commentModel.hasMore()
                        && layoutManager.findLastVisibleItemPosition() + 15 >= commentModel.getComments().size()) {
                    commentModel.loadMore(false);
                }

                if (adapter != null) {
                    adapter.scheduleScroll(recyclerView, layoutManager, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (adapter != null) {
                    adapter.scheduleScrollRange(recyclerView, layoutManager, dx, dy);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        if (null != activity && !activity.hasBeenDestroyed()) {
            Glide.with(activity).load(UserInfo.getInstance().headUrl).
                    placeholder(R.drawable.ic_defaultportrait).into(headIcon);
        }


        // Handles results of top-level comment sends; CommentSender in sendComment receives it.
        commentGroupCallback = new CommentGroupCallback() {
            @Override
            public void onSent(ResponseBody_CommentList.Comment comment, String content) {
                commentModel.addComment(comment);
                if (commentModel.getComments() != null && commentModel.getComments().size() > 0) {
                    showPromptEmpty();
                }
            }

            @Override
            public void onReply(final ResponseBody_CommentList.Comment comment) {
                // A new top-level comment goes to index 0; the scroll is posted 50 ms later so the
                // adapter can lay out the new row first, and it is skipped if the comment was not
                // found.
                commentModel.insertComment(comment, 0);
                final int index = commentModel.getComments().indexOf(comment);
                if (index >= 0) {
                    hidePrompt();
                    HandlerHolder.handler.postDelayed(()->scrollToIndex(index), 50);
                }
            }

            private void scrollToIndex(int index) {
                // Adapter positions count the header rows, so with one header, list index 0 maps
                // to position 1; positions outside the item count are ignored.
                int position = adapter.getHeaderCount() + index;

                if (position >= 0 && position < adapter.getItemCount()) {
                    recyclerView.smoothScrollToPosition(position);
                }

                Logger3.log("CommentDebug", "mCommentGroupView index = " + index);
            }

            @Override
            public void onDelete(ResponseBody_CommentList.Comment selectedComment) {
                if (inputDialog != null) inputDialog.setContent("");
                final int index = commentModel.getComments().indexOf(selectedComment);
                if (index >= 0) {
                    onItemChanged(index);
                    replyPrompt.setVisibility(View.GONE);
                    detailPage.commentNum++;
                    EventBus.getDefault().post(new EventReleaseComment(groupId, detailPage.commentNum, selectedComment));
                }
            }
        };

        // Handles results of replies to a comment; CommentReplyHelper in sendComment receives it.
        // onReply only inserts while replyingComment is still set.
        commentCallback = new CommentCallback() {
            @Override
            public void onSent(ResponseBody_CommentList.Comment comment, String content) {
                commentModel.addComment(comment);
            }

            @Override
            public void onReply(final ResponseBody_CommentList.Comment comment) {
                if (replyingComment != null) {
                    commentModel.insertReply(comment, replyingComment);

                    final int position = commentModel.getComments().indexOf(comment);

                    HandlerHolder.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int index = adapter.getHeaderCount() + position;
                            if (index >= 0 && index < adapter.getItemCount()) {
                                recyclerView.smoothScrollToPosition(index);
                            }

                            Logger3.log("CommentDebug", "mCommentGroupView index = " + position);

                        }
                    }, 50);
                }
            }

            @Override
            public void onDelete(ResponseBody_CommentList.Comment selectedComment) {
                if (inputDialog != null) inputDialog.setContent("");
                final int index = commentModel.getComments().indexOf(selectedComment);
                if (index >= 0) {
                    adapter.notifyCommentRemoved(index);
                }
            }
        };

        // Handles results of replies to a reply; CommentReplyPresenter in sendComment receives it,
        // and onReply inserts under replyingReply the same way.
        replyCallback = new ReplyCallback() {
            @Override
            public void onSent(ResponseBody_CommentList.Comment comment, String content) {
                commentModel.addComment(comment);
            }

            @Override
            public void onReply(final ResponseBody_CommentList.Comment comment) {
                if (replyingReply != null) {
                    commentModel.insertReply(comment, replyingReply);
                    int index = commentModel.getComments().indexOf(comment);
                    HandlerHolder.handler.postDelayed(()->scrollToIndex(index), 50);
                }
            }

            private void scrollToIndex(int index) {
                int position = adapter.getHeaderCount() + index;

                if (position >= 0 && position < adapter.getItemCount()) {
                    recyclerView.smoothScrollToPosition(position);
                }

                Logger3.log("CommentDebug", "mCommentGroupView index = " + index);

            }

            @Override
            public void onDelete(ResponseBody_CommentList.Comment selectedComment) {
                if (inputDialog != null) inputDialog.setContent("");
                final int index = commentModel.getComments().indexOf(selectedComment);
                if (index >= 0) {
                    adapter.notifyCommentRemoved(index);
                }
            }
        };

        // Started last, so the adapter, listeners and send callbacks exist before the first page
        // arrives.
        commentModel.loadMore(true);

        recyclerView.setActivity(this.activity);
        recyclerView.setZoomCallBack(new ZoomCallback() {
            @Override
            public void onZoom() {
            }
        });

    }

    /**
     * After the login checks pass, this makes the comment the only reply target, shows "replying"
     * plus its author in both the bar and the dialog, and opens the dialog scrolled so the tapped
     * view sits at the input line.
     */
    public final void startReplyToComment(final View v, final ResponseBody_CommentList.Comment comment) {
        PictorialApp.getHelper().dispatchLogin(activity,
                DeepLinkHandler.DeepLinkType.COMMENT_EDIT_THROUGH_ITEM,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onProceed() {
                        LoginHelper.LoginBusinessType businessType = LoginHelper.LoginBusinessType.BusinessType_Comment;
                        if (LoginHelper.isLoginRequired(businessType)) {
                            LoginHelper.requireLoginWithType(null, businessType);
                        } else {
                            replyingComment = comment;
                            replyingReply = null;
                            replyMode = REPLY_MODE_COMMENT;
                            replyPrompt.setVisibility(View.VISIBLE);
                            replyPromptText.setText(MultiLangManager.getString("replying", R.string.replying) + replyingComment.userName);
                            if (inputDialog != null && replyPromptText.getText() != null) {
                                inputDialog.showSendPrompt(replyPromptText.getText().toString());
                            }
                            scrollToComment(v, comment);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                }));

    }

    /**
     * Same steps as startReplyToComment but targets a reply; the prompt names the reply's sender
     * from getMyReply().
     */
    public final void startReplyToReply(final View v, final ResponseBody_CommentList.Comment comment) {
        PictorialApp.getHelper().dispatchLogin(activity,
                DeepLinkHandler.DeepLinkType.COMMENT_EDIT_THROUGH_ITEM,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    @Override
                    public void onProceed() {
                        LoginHelper.LoginBusinessType businessType = LoginHelper.LoginBusinessType.BusinessType_Comment;
                        if (LoginHelper.isLoginRequired(businessType)) {
                            LoginHelper.requireLoginWithType(null, businessType);
                        } else {
                            replyingComment = null;
                            replyingReply = comment;
                            replyMode = REPLY_MODE_REPLY;
                            replyPrompt.setVisibility(View.VISIBLE);
                            replyPromptText.setText(MultiLangManager.getString("replying", R.string.replying) + replyingReply.getMyReply().fromUserName);
                            if (inputDialog != null && replyPromptText.getText() != null) {
                                inputDialog.showSendPrompt(replyPromptText.getText().toString());
                            }
                            scrollToComment(v, comment);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                }));

    }

    /**
     * Uses the replyingComment that the long-click stored. The scroll is posted 300 ms ahead so it
     * runs after the prompt and dialog text set below are in place.
     */
    public final void requestReplyComment(final View v) {
        PictorialApp.getHelper().dispatchLogin(activity,
                DeepLinkHandler.DeepLinkType.COMMENT_EDIT_THROUGH_ITEM,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    private void scrollToTarget(final View v) {
                        scrollToComment(v, replyingComment);
                    }

                    @Override
                    public void onProceed() {
                        LoginHelper.LoginBusinessType businessType = LoginHelper.LoginBusinessType.BusinessType_Comment;
                        if (LoginHelper.isLoginRequired(businessType)) {
                            LoginHelper.requireLoginWithType(null, businessType);
                        } else {
                            HandlerHolder.handler.postDelayed(()->scrollToTarget(v), 300);
                            replyMode = REPLY_MODE_COMMENT;
                            replyPrompt.setVisibility(View.VISIBLE);
                            replyPromptText.setText(MultiLangManager.getString("replying", R.string.replying) + replyingComment.userName);
                            if (inputDialog != null && replyPromptText.getText() != null) {
                                inputDialog.showSendPrompt(replyPromptText.getText().toString());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                }));
    }

    /**
     * Despite its name, this enters REPLY mode for the replyingReply set by the long-click, with
     * the same 300 ms delayed scroll as requestReplyComment.
     */
    public final void likeComment(final View v) {
        PictorialApp.getHelper().dispatchLogin(activity,
                DeepLinkHandler.DeepLinkType.COMMENT_PAGE_LIKE_COMMENT,
                new WeakReference<>(new DeepLinkHandler.DeepLinkCallback() {
                    private void scrollToTarget(final View v) {
                        scrollToComment(v, replyingReply);
                    }

                    @Override
                    public void onProceed() {
                        LoginHelper.LoginBusinessType type = LoginHelper.LoginBusinessType.BusinessType_Comment;
                        if (LoginHelper.isLoginRequired(type)) {
                            LoginHelper.requireLoginWithType(null, type);
                        } else {
                            HandlerHolder.handler.postDelayed(()->scrollToTarget(v), 300);
                            replyMode = REPLY_MODE_REPLY;
                            replyPrompt.setVisibility(View.VISIBLE);
                            replyPromptText.setText(MultiLangManager.getString("replying", R.string.replying) + replyingReply.getMyReply().fromUserName);
                            if (inputDialog != null && replyPromptText.getText() != null) {
                                inputDialog.showSendPrompt(replyPromptText.getText().toString());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError() {

                    }
                }));
    }

    public final void noOp() {
    }

    /**
     * If login is needed, the login prompt gets a callback that taps send again, so the send
     * reruns its checks after login. Otherwise the text is trimmed and leading and trailing
     * newlines are removed; text that is then empty only shows a toast. A non-group send clears
     * its target and returns to group mode. The saved draft is cleared afterwards.
     */
    public final void sendComment(String content) {
        LoginHelper.LoginBusinessType type = LoginHelper.LoginBusinessType.BusinessType_Comment;
        if (LoginHelper.isLoginRequired(type)) {
            LoginHelper.requireLoginWithType(() -> {
                clickSendButton();
            }, type);
        } else {
            content = content.trim();
            content = StringUtils.trimChar(content, '\n');
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(activity, MultiLangManager.getString("commentEmptyTips", R.string.commentEmptyTips));
                return;
            }

            if (replyMode == REPLY_MODE_GROUP) {
                new CommentSender(commentGroupCallback, this.groupId, this.authorId).sendComment(activity, content, this.recExt, this);
                inputText.setText("");
                replyPrompt.setVisibility(View.GONE);
            } else if (replyMode == REPLY_MODE_COMMENT && replyingComment != null) {
                replyPrompt.setVisibility(View.GONE);
                new CommentReplyHelper(commentCallback, replyingComment).sendReply(activity, content, this.recExt, this);
                inputText.setText("");
                replyMode = REPLY_MODE_GROUP;
                replyingComment = null;
            } else if (replyMode == REPLY_MODE_REPLY && replyingReply != null) {
                replyPrompt.setVisibility(View.GONE);
                new CommentReplyPresenter(replyCallback, replyingReply.getMyReply()).sendReply(activity, content, this.recExt, this);
                inputText.setText("");
                replyMode = REPLY_MODE_GROUP;
                replyingReply = null;
            }

            if (null != saveContentListener) {
                saveContentListener.onSaveContent("");
            }
        }
    }

    /**
     * isWhite true shows the text on one line (the collapsed bar after the dialog closes); false
     * allows five lines while typing. Any non-empty text turns on the send button and its active
     * background; empty text turns both off.
     */
    public final void updateInputState(boolean isWhite, String content) {
        inputText.setText(content);
        inputText.setMaxLines(isWhite ? 1 : 5);
        if (content.length() > 0) {
            sendButton.setOnClickListener(sendClickListener);
            sendButton.setBackgroundResource(R.drawable.sendcomment_y);

        } else {
            sendButton.setOnClickListener(null);
            sendButton.setBackgroundResource(R.drawable.sendcomment_n);
        }
    }


    public interface SaveContentListener {
        void onSaveContent(String content);
    }

    /**
     * isBlock 1 maps to operate 0 (remove from the block list) and anything else to operate 1
     * (add). userId must parse as an int; a non-numeric id throws from Integer.valueOf before the
     * request flag is set. On success the local BlockListManager list is updated to match before
     * the result dialog shows.
     */
    public final void operateBlackList(final int isBlock, final String userId, final String userName, String flag) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi();
        }
        final int operate = isBlock == 1 ? 0 : 1;
        if (blackListRequesting) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        final int uidInt = Integer.valueOf(userId);
        blackListRequesting = true;
        blackListApi.operateBlackList(activity, operate, uidInt, new DataCallback<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody baseResultBody) {
                blackListRequesting = false;
                // 更新block列表
                if (operate == 1) {
                    BlockListManager.getInstance().addBlockedUser(userId);
                } else {
                    BlockListManager.getInstance().removeBlockedUser(userId);
                }
                showReportDialog(operate, userName);
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
                blackListRequesting = false;
            }

            @Override
            public void onDataFailed(String msg) {
                blackListRequesting = false;
            }

            @Override
            public void onNetError() {
                blackListRequesting = false;
            }
        });
    }

    /**
     * Shows the block result dialog for the operate code and user name, unless the activity is
     * gone.
     */
    public final void showReportDialog(int operate, String userName) {
        if (null != activity && !activity.isDestroyed()) {
            BlockTipDialog dialog = new BlockTipDialog(activity, operate, userName);
            dialog.show();
        }
    }

    /**
     * Puts the localized empty-list text into the prompt helper's state slot 4.
     */
    public final void showEmptyView() {
        View emptyView = inflateLayout(R.layout.cv_comment_no_content_layout);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_no_content);
        emptyText.setText(MultiLangManager.getString("emptyCommentListTips", R.string.emptyCommentListTips));
        promptHelper.replaceStateView(4, emptyView);
    }

    /**
     * Asks for confirmation first; only onConfirm runs operateBlackList, and the dialog's own type
     * value is not used.
     */
    public final void showBlockDialog(final int isBlock, final String userName, final String userId) {
        new BlockConfirmDialog(activity, userName, isBlock, new BlockConfirmDialog.BlockConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(int type) {
                operateBlackList(isBlock, userId, userName, "");
            }
        }).show();
    }

    /**
     * Finds the item's on-screen bottom now, then 300 ms later scrolls by the gap between that
     * bottom and the guideline. For example, a bottom at 900 and a guideline at 700 scroll the
     * list by 200 pixels, lifting the item to the guideline.
     */
    public void scrollToBottom(ResponseBody_CommentList.Comment selectedComment) {
        if (null != selectedComment) {
            RecyclerView.ViewHolder holder = adapter.findHolder(selectedComment);
            if (null != holder) {
                int[] rectItem = new int[2];
                holder.itemView.getLocationOnScreen(rectItem);
                Logger3.log("CommentDebug", "scrollToPosBottom itemView = " + rectItem[0] + ", " + rectItem[1]);

                // 计算下评论按钮的位置，然后滚动list
                final int bottom = rectItem[1] + holder.itemView.getHeight();
                HandlerHolder.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] rect = new int[2];
                        guideline.getLocationOnScreen(rect);
                        int detla = bottom - rect[1];
                        Logger3.log("CommentDebug", "scrollToPosBottom detla = " + detla);
                        recyclerView.smoothScrollBy(0, detla);
                    }
                }, 300);
            }
        }
    }

    /**
     * Does nothing while the dialog is already showing. Otherwise it copies the bar's text into
     * the dialog, and with no comment it just shows the dialog. With a comment whose row is bound,
     * it works out the row's bottom on screen, shows the dialog, and 400 ms after the dialog
     * reports it is shown, scrolls the list by the distance from that bottom to the dialog's
     * guideline.
     */
    public void scrollToComment(View v, ResponseBody_CommentList.Comment comment) {
        if (inputDialog != null) {
            if (inputDialog.isDialogShowing()) {
                return;
            }
            if (inputText != null && inputText.getText() != null) {
                inputDialog.setContent(inputText.getText().toString().trim());
            }
            if (comment == null) {
                if (activity != null) {
                    inputDialog.showDialog(activity);
                }
                return;
            }
            RecyclerView.ViewHolder holder = adapter.findHolder(comment);

            if (null != holder) {
                if (null == recyclerView) return;
                if (null == guideline) return;
                int heightItem = holder.itemView.getHeight();
                int bottom;
                int[] rectItem = new int[2];

                // The tapped view's own top plus the row height is used when a view is given.
                if (v != null) {
                    v.getLocationOnScreen(rectItem);
                    bottom = rectItem[1] + heightItem;
                    Logger3.log(TAG, "scrollToPosBottom itemView = " + rectItem[0] + ", " + rectItem[1]);
                } else {
                    holder.itemView.getLocationOnScreen(rectItem);
                    // A top of 0 is treated as an unplaced row, so the bottom is estimated from
                    // its position instead, assuming all rows share this height. For example, a
                    // list top of 200, position 2, height 150 and scroll offset 100 give 200 + 3 *
                    // 150 - 100 = 550.
                    if (rectItem[1] != 0) {
                        bottom = rectItem[1] + heightItem;
                        Logger3.log(TAG, "scrollToPosBottom itemView = " + rectItem[0] + ", " + rectItem[1]);
                    } else {
                        int position = layoutManager.getPosition(holder.itemView);
                        Logger3.log(TAG, "position = " + position);
                        if (position < 0) {
                            return;
                        }

                        int[] rectRecyclerView = new int[2];
                        recyclerView.getLocationOnScreen(rectRecyclerView);
                        // 当前距顶部的距离
                        int dy = recyclerView.computeVerticalScrollOffset();
                        bottom = rectRecyclerView[1] + (position + 1) * heightItem - dy;

                        Logger3.log(TAG, "oldBottom：" + bottom + " rectRecyclerView：" + rectRecyclerView[1] + " position：" + position + " heightItem：" + heightItem + " dy：" + dy);
                    }

                }

                if (null == activity) {
                    return;
                }

                if (inputDialog != null) {
                    // Copied into an effectively final local so the posted runnable can read it.
                    int finalBottom = bottom;
                    inputDialog.setShowCallback(new CommentInputDialog.ShowCallback() {
                        @Override
                        public void onShown() {
                            HandlerHolder.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int[] rect = new int[2];
                                    if (inputDialog != null) {
                                        if (inputDialog.getVisibleGuideline() != null) {
                                            inputDialog.getVisibleGuideline().getLocationOnScreen(rect);
                                        }
                                    } else {
                                        guideline.getLocationOnScreen(rect);
                                    }

                                    int detla = finalBottom - rect[1];
                                    Logger3.log(TAG, "scrollToPosBottom detla = " + detla);
                                    recyclerView.smoothScrollBy(0, detla);
                                }
                            }, 400);
                        }
                    });
                    inputDialog.showDialog(activity);
                }
            }
        }
    }

    public void showCommentsDialog() {
        CommentsDialog dialog = new CommentsDialog(activity, null);
        dialog.show();
    }

    /**
     * Removes every row written by a user on the BlockListManager list, then redraws the whole
     * list.
     */
    @SubscribeMainThread
    public void clearAllCommentsFromBlockAccout() {
        if (adapter != null) {
            adapter.removeUserComments(BlockListManager.getInstance().getBlockedUsers());
            onDataSetChanged();
        }
    }

    @Override
    public void onReset() {
    }

    /**
     * The updater methods below catch exceptions so a notify call made while adapter is still
     * null, before setupAdapter, only prints a stack trace instead of crashing.
     */
    @Override
    public void onDataSetChanged() {
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRangeInserted(int positionStart, int itemCount) {
        try {
            adapter.notifyRangeInserted(positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the row after the given item, counting headers. With one header and position 3 the
     * target is 5; it scrolls only when row 5 is not fully visible and header count plus comment
     * count is above 5.
     */
    @Override
    public void onScrollToItem(int position) {
        int index = adapter.getHeaderCount() + position + 1;
        if (layoutManager.findLastCompletelyVisibleItemPosition() < index
                && adapter.getHeaderCount() + commentModel.getComments().size() > index) {
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {
        try {
            adapter.notifyRangeChanged(positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For source type 1 the empty prompt is shown only while the adapter has no page bean; other
     * types always show it.
     */
    @Override
    public void showPromptEmpty() {
        if (sourceType == 1) {
            if (adapter.getPageBean() == null) {
                super.showPromptEmpty();
            }
        } else {
            super.showPromptEmpty();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVolume(EventChangeVolume eventChangeVolume) {
    }

    /**
     * Repeated fast taps are dropped by CommonUtil.isDoubleClick; back closes the activity and the
     * input field starts the login and input flow.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (CommonUtil.isDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_input_comment:
                checkLoginForInput();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(EventFollowUserChange event) {
    }

    /**
     * For source type 1, copies the collect state and count from the event when it is for this
     * group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(EventCollectChange event) {
        if (sourceType == 1) {
            if (event.mGroupId.equals(detailPage.groupId)) {
                detailPage.isCollect = event.mCollectstate;
                detailPage.collectNum = event.mCollectNum;
            }
        }
    }

    /**
     * Shows the empty prompt only when a delete left the model's list empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteComment(final EventDeleteComment deleteComment) {
        Logger3.log("deleteComment", "DeleteComment success 111 :");
        if (commentModel.getComments() != null && commentModel.getComments().size() == 0) {
            Logger3.log("deleteComment", "DeleteComment success 2222:" + commentModel.getComments().size());
            showPromptEmpty();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemRemoved(int position) {
        try {
            adapter.notifyCommentRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemInserted(int position) {
        try {
            adapter.notifyCommentInserted(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the BlockListManager and EventBus registrations and drops the draft listener so it no
     * longer gets draft updates.
     */
    @Override
    public void onDestroy() {
        BlockListManager.getInstance().unregister(this);
        unregisterEventBus();
        setSaveContentOfEdit(null);
        super.onDestroy();
    }

    @Override
    public void onItemChanged(int position) {
        try {
            adapter.notifyCommentChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
