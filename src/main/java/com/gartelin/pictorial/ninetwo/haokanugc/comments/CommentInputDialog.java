/*
 * Shows a bottom-anchored dialog for writing a comment, with the user's avatar, an edit box, a
 * send button and an optional prompt line. Typing, sending, closing and dismissal are reported to
 * a CommentInputListener. Content and the background choice arrive either through the constructor
 * or through newInstance arguments, and onCreate reads the arguments before it picks the theme. A
 * text watcher enables send only when text exists and shows the remaining count near the limit.
 * onSendClick checks the trimmed text against maxLength before it calls send. showDialog and
 * dismissDialog are paired through showPending, so each show is matched by at most one dismiss.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.InputHelper;
import unnamed.MultiLangManager;
import unnamed.PortraitTransformation;
import unnamed.StatusBarUtils;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class CommentInputDialog extends DialogFragment {
    /**
     * Used as the fragment manager tag in showDialog.
     */
    public static final String FRAGMENT_TAG = "b";
    public static final String SHOW_BG_KEY = "is_show_bg_key";
    public static final String SHOW_CONTENT_KEY = "show_content_key";
    public boolean showBackground;
    public CommentInputListener listener;
    public PortraitTransformation avatarTransform;
    public LinearLayout inputContainer;
    public ImageView headerIcon, sendButton, closeButton;
    public TextView countText;
    public ShowCallback showCallback;
    public RelativeLayout sendLayout;
    public EditText inputEdit;
    public View sendPrompt;
    public TextView sendPromptText;
    public View guideline;
    /**
     * Holds the text to put in the edit box. setContent may write it before the views exist, and
     * initViews then applies it.
     */
    public String initialContent = "";
    public View rootView;
    public Dialog dialog;
    public InputHelper inputHelper;
    public InputMode mode = InputMode.ALL;

    /**
     * Compared against the trimmed text in onSendClick and against the raw length in the text
     * watcher. setMaxLength can change it at any time.
     */
    public int maxLength = 2000;
    public int currentLength = 0;
    /**
     * The prompt state is kept in fields so a showSendPrompt call made before the view is inflated
     * is still applied by initViews.
     */
    public boolean sendPromptVisible = false;
    public String sendPromptContent = "";

    /**
     * Kept as a single instance so the watcher can attach it when text exists and detach it when
     * the box is empty.
     */
    public final View.OnClickListener sendClickListener = v -> onSendClick(v);

    // True from the moment show is requested until the dialog is dismissed again.
    public final AtomicBoolean showPending = new AtomicBoolean(false);

    public interface CommentInputListener {
        void onClose();
        void send(String content);
        void onDismiss(String text);
        void onInputChanged(String text);
    }

    public interface ShowCallback {
        void onShown();
    }

    public enum InputMode {
        ALL
    }

    public CommentInputDialog() {
    }

    /**
     * An empty or null content keeps the default empty string. These values live only in fields,
     * while newInstance stores its values as arguments instead.
     */
    public CommentInputDialog(String content, boolean showBackground, CommentInputListener listener) {
        if (!TextUtils.isEmpty(content)) {
            initialContent = content;
        }
        this.showBackground = showBackground;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored by the framework is already shown.
        if (savedInstanceState != null) {
            showPending.set(true);
        }
        // The theme is picked from showBackground after SHOW_BG_KEY is read from the arguments.
        if (getArguments() != null) {
            // Arguments override any value set through the constructor. A missing key gives false,
            // which selects the transparent theme.
            showBackground = getArguments().getBoolean(SHOW_BG_KEY, false);
        }
        int style = showBackground ? R.style.EditCommentDialogFragmentTheme
                : R.style.EditCommentDialogFragmentTransparentTheme;
        setStyle(STYLE_NORMAL, style);

        // Without arguments, initialContent keeps whatever the constructor set.
        if (getArguments() == null) {
            return;
        }

        String content = getArguments().getString(SHOW_CONTENT_KEY);
        if (!TextUtils.isEmpty(content)) {
            initialContent = content;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. initViews has to run first, because bindListeners and
        // setWindowLayout use the dialog and views it stores.
        rootView = inflater.inflate(R.layout.dialogfragment_edit_comment, null);
        initViews();
        bindListeners();
        setWindowLayout();
        return rootView;
    }

    public final void initViews() {
        dialog = getDialog();
        // With no dialog, every view field stays null.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);

        inputContainer = rootView.findViewById(R.id.ll_inputview_container);
        headerIcon = rootView.findViewById(R.id.img_headericon);
        sendLayout = rootView.findViewById(R.id.rl_send);
        sendButton = rootView.findViewById(R.id.send_comment);
        inputEdit = rootView.findViewById(R.id.edt_input_comment);
        // Stops the framework from restoring the edit box text on recreation, so the box shows
        // what setContent applies.
        inputEdit.setSaveEnabled(false);
        countText = rootView.findViewById(R.id.tv_d_value);
        sendPrompt = rootView.findViewById(R.id.sendprompt);
        sendPromptText = rootView.findViewById(R.id.tvsendprompt);
        closeButton = rootView.findViewById(R.id.iv_close);
        guideline = rootView.findViewById(R.id.v_guideline_in_editdialog);

        UserInfo userInfo = UserInfo.getInstance();
        // With no avatar URL the default portrait is shown. Otherwise Glide loads the URL with the
        // same fallback on error, and one transformation instance is reused on later calls.
        if (TextUtils.isEmpty(userInfo.headUrl)) {
            headerIcon.setImageResource(R.drawable.ic_defaultportrait);
        } else {
            if (avatarTransform == null) {
                avatarTransform = new PortraitTransformation(getActivity());
            }
            Glide.with(requireActivity())
                    .load(userInfo.headUrl)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(avatarTransform)
                    .into(headerIcon);
        }

        // The watcher is added before setContent, so applying non-empty initial content already
        // enables the send button and notifies onInputChanged.
        inputEdit.addTextChangedListener(createTextWatcher());
        setContent(initialContent);
        sendPrompt.setVisibility(sendPromptVisible ? View.VISIBLE : View.GONE);
        sendPromptText.setText(sendPromptContent);
    }

    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public final void bindListeners() {
        if (dialog != null) {
            // Cancel and the back key both go through dismissDialog(false), which keeps the typed
            // text. The dismiss listener then reports that text through onDismiss.
            dialog.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
            dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
            dialog.setOnKeyListener((dialogInterface, keyCode, event) ->
                    onDialogKey(dialogInterface, keyCode, event));
            // On show, the keyboard is requested first and then the one-shot show callback runs.
            dialog.setOnShowListener(dialogInterface -> onDialogShow(dialogInterface));
        }

        // Tapping the outer container dismisses the dialog. The close button only notifies onClose
        // and clears the prompt; it does not dismiss.
        inputContainer.setOnClickListener(v -> onCancelClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        sendLayout.setOnClickListener(v -> onBlankClick(v));
    }

    private void onDialogCancel(DialogInterface dialogInterface) {
        dismissDialog(false);
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        reportTextChanged();
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog(false);
            return true;
        }
        return false;
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        showKeyboard();
        if (showCallback != null) {
            showCallback.onShown();
        }
    }

    private void onCancelClick(View v) {
        dismissDialog(false);
    }

    private void onCloseClick(View v) {
        CommentInputListener inputListener = listener;
        if (inputListener != null) {
            inputListener.onClose();
        }
        resetInput();
    }

    // Consumes clicks on the send area so they do not reach the outer container.
    public static void onBlankClick(View v) {
    }

    private void onSendClick(View v) {
        try {
            // Both checks use the trimmed text, so whitespace-only input counts as empty. With
            // maxLength 2000, a 2001-character input with one leading space trims to 2000 and is
            // sent.
            if (TextUtils.isEmpty(getInputText())) {
                ToastUtil.showToast(getActivity(), MultiLangManager.getString("commentEmptyTips", R.string.commentEmptyTips));
            } else if (getInputText().length() > maxLength) {
                ToastUtil.showErrorToast(getActivity(), MultiLangManager.getString("maxSendText", R.string.maxSendText));
            } else {
                sendComment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showKeyboard() {
        if (getActivity() == null || inputEdit == null) {
            return;
        }
        // The edit box is made focusable and focused before the keyboard is requested, since the
        // keyboard attaches to the focused view.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEdit, 1);
        }
    }

    public final void hideKeyboard() {
        // Uses the application context and the container's window token. Nothing happens before
        // initViews has found the container.
        if (AppContextHolder.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && inputContainer != null) {
            imm.hideSoftInputFromWindow(inputContainer.getWindowToken(), 0);
        }
    }

    public final void reportTextChanged() {
        if (listener != null) {
            listener.onDismiss(getInputText());
        }
    }

    public final void setWindowLayout() {
        if (getActivity() == null || getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The height is the full screen minus the status and navigation bars: for example 2340 −
        // 80 − 130 = 2130. The width of -1 fills the screen, and gravity pins the window to the
        // bottom.
        int height = AppState.screenHeight - StatusBarUtils.getStatusBarHeight(getActivity())
                - StatusBarUtils.getNavigationBarHeight(getActivity());
        window.setLayout(-1, height);
        window.setGravity(Gravity.BOTTOM);
    }

    @SuppressLint("SetTextI18n")
    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                // The listener gets the raw, untrimmed text before any button or counter update.
                if (listener != null) {
                    listener.onInputChanged(editable.toString());
                }
                currentLength = editable.length();
                if (currentLength > 0) {
                    sendButton.setOnClickListener(sendClickListener);
                    sendButton.setBackgroundResource(R.drawable.sendcomment_y);
                    // The remaining count is shown only when 20 or fewer characters are left.
                    int remaining = maxLength - currentLength;
                    if (remaining > 20) {
                        countText.setVisibility(View.GONE);
                    } else if (remaining >= 0) {
                        // If the fragment is detached, the counter is left as it was.
                        if (getActivity() == null) {
                            return;
                        }
                        countText.setTextColor(getActivity().getResources().getColor(R.color.color9999));
                        countText.setText(String.valueOf(remaining));
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        countText.setTextColor(getActivity().getResources().getColor(R.color.tv_selected));
                        countText.setText(String.valueOf(remaining));
                        countText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty box detaches the send listener and switches to the inactive icon,
                    // so taps on send do nothing.
                    sendButton.setOnClickListener(null);
                    sendButton.setBackgroundResource(R.drawable.sendcomment_n);
                    countText.setVisibility(View.GONE);
                }
            }
        };
    }

    public final void resetInput() {
        // Clears only the prompt state and views; the typed text is untouched.
        sendPromptVisible = false;
        sendPromptContent = "";
        if (sendPrompt != null) {
            sendPrompt.setVisibility(View.GONE);
        }
        if (sendPromptText != null) {
            sendPromptText.setText("");
        }
    }

    public void dismissDialog(boolean clearContent) {
        if (AppContextHolder.getContext() == null || dialog == null) {
            return;
        }
        // Proceeds only if a show is pending and clears the flag in the same step. A second call,
        // such as cancel followed by back, does nothing, and showDialog can run again afterwards.
        if (!showPending.compareAndSet(true, false)) {
            return;
        }
        // Cleared so a later show does not invoke a callback left over from the previous one.
        setShowCallback(null);
        if (clearContent) {
            // The text is cleared before the dialog is dismissed. The dismiss listener then
            // reports an empty string through onDismiss.
            setContent("");
        }
        resetInput();
        if (dialog.isShowing()) {
            // The dialog is dismissed directly when showing, and the fragment is dismissed
            // afterwards. The keyboard is hidden last.
            dialog.dismiss();
        }
        dismiss();
        hideKeyboard();
    }

    public final String getInputText() {
        if (inputEdit == null || inputEdit.getText() == null) {
            return "";
        }
        return inputEdit.getText().toString().trim();
    }

    public final void sendComment() {
        if (listener != null) {
            listener.send(getInputText());
        }
    }

    public void setShowCallback(ShowCallback callback) {
        showCallback = callback;
    }

    public boolean isDialogShowing() {
        // The dialog must exist, be visible and belong to an attached fragment for this to return
        // true.
        return dialog != null && dialog.isShowing() && isAdded();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Returns null whenever the dialog is not showing, so callers must check for null.
     */
    public View getVisibleGuideline() {
        if (isDialogShowing()) {
            return guideline;
        }
        return null;
    }

    public void setContent(String content) {
        if (content == null) {
            return;
        }
        initialContent = content;
        // Before the views exist the content is only stored, and initViews applies it later. The
        // selection puts the cursor after the last character.
        if (inputEdit != null && inputEdit.getText() != null) {
            inputEdit.setText(initialContent);
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }
    }

    public void showSendPrompt(String content) {
        sendPromptVisible = true;
        // Stored so a prompt set before inflation is still shown once initViews runs.
        sendPromptContent = content;
        if (sendPrompt != null) {
            sendPrompt.setVisibility(View.VISIBLE);
        }
        if (sendPromptText != null) {
            sendPromptText.setText(content);
        }
    }

    public void showDialog(FragmentActivity activity) {
        // Skips the call if the dialog is already showing or the fragment is already added, or if
        // there is no activity.
        if (activity == null || isDialogShowing() || isAdded()) {
            return;
        }
        if (showPending.get()) {
            return;
        }
        // The flag is set from false to true atomically, so only one of two overlapping calls
        // reaches show.
        if (!showPending.compareAndSet(false, true)) {
            return;
        }
        super.show(activity.getSupportFragmentManager(), FRAGMENT_TAG);
    }

    /**
     * The values are stored as arguments and read in onCreate. A null or empty content is kept
     * there but ignored, leaving the box empty.
     */
    public static CommentInputDialog newInstance(String content, boolean showBackground) {
        CommentInputDialog dialog = new CommentInputDialog();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BG_KEY, showBackground);
        args.putString(SHOW_CONTENT_KEY, content);
        dialog.setArguments(args);
        return dialog;
    }
}
