/*
 * Renders a message feed in a RecyclerView. Each message carries a numeric type. Rows of type 999
 * show a day title. Every other row shows avatars, a localized sentence with tappable user names,
 * a gray timestamp, and either one post thumbnail or a horizontal strip of them. bind stores the
 * row's message in the holder, and most of the holder's helpers and listeners read that shared
 * field afterwards, so it must be set before anything else runs. Taps start other screens through
 * the stored activity: a profile, a comment thread, a fan list, a web page, or an image viewer fed
 * with comma-joined post ids.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.BaseListFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.message.MessageInnerView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row count and view type both come from the messages list, so one adapter position maps directly
 * to one message. The type decides in onCreateItemHolder which layout and holder a row gets.
 */
public class MessageInnerAdapter extends LoadMoreAdapter {
    public ItemClickListener listener;
    /**
     * Used to inflate layouts, load images through Glide and start every screen. After
     * clearActivity sets it to null, only contentListener and the thumbnail click check it and
     * return early.
     */
    public Base92Activity activity;
    /**
     * The constructor assigns the caller's list here, replacing the initial empty one.
     * RecyclerView positions index straight into it, for message rows and day rows alike.
     */
    public List<ResponseBody_MessageV3.MessageV3> messages = new ArrayList<>();
    /**
     * Built once per adapter and shared by every row, with border width 1 and colour 0xFFD8D8D8.
     * It goes on the single avatar, the follow avatar and the right one of a pair of avatars.
     */
    public final RoundBorderTransform roundTransform;
    /**
     * Used only for the left avatar when a row shows two. Its border width is one dp resource
     * converted to pixels, and its colour is opaque white.
     */
    public final RoundBorderTransform circleTransform;
    /**
     * One instance is shared by all rows. bindContent passes it through CharacterStyle.wrap,
     * because a single span object can cover only one region of a Spanned, so each row's timestamp
     * needs its own wrapper.
     */
    public ForegroundColorSpan grayColorSpan;

    public MessageInnerAdapter(Base92Activity activity, MessageInnerView messageInnerView, List<ResponseBody_MessageV3.MessageV3> messages) {
        this.activity = activity;
        this.messages = messages;
        this.roundTransform = new RoundBorderTransform(activity, 1, 0xFFD8D8D8);
        this.circleTransform = new RoundBorderTransform(activity, DimenUtil.getDimensionPx(activity, R.dimen.dp_1), 0xFFFFFFFF);
        grayColorSpan = new ForegroundColorSpan(Color.parseColor("#ff999999"));
    }

    @Override
    public int getHeaderCount() {
        // The row count handed to the base adapter is the message count. Day rows are entries of
        // the same list, not extra rows.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message's numeric type doubles as the view type, so each distinct message type is
        // its own view type even though all but 999 share one layout.
        return messages.get(position).type;
    }

    @Override
    public FooterHolder onCreateItemHolder(ViewGroup parent, int type) {
        // Type 999 marks a day separator with its own layout and a DayViewHolder. Any other value,
        // known or not, gets the full message layout.
        if (type == 999) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cv_messageinnerview_itemday, parent, false);
            return new DayViewHolder(view);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.cv_messageinnerview_item, parent, false);
        return new MessageViewHolder(view);
    }

    public void clearActivity() {
        // Drops the activity reference. After this, contentListener and
        // GroupImageViewHolder.onClick see null and do nothing.
        this.activity = null;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one message row. RecyclerView reuses holders, so bind replaces message, and the bind
     * steps set visibility, images and listeners again instead of assuming a fresh view.
     */
    public class MessageViewHolder extends FooterHolder implements View.OnClickListener {
        public ResponseBody_MessageV3.MessageV3 message;
        public final ImageView avatarView;
        public final ImageView avatarLeftView;
        public final ImageView avatarRightView;
        public final View groupCard;
        public final ImageView groupImage;
        public final RecyclerView groupsRecycler;
        public final TextView contentText;

        public MessageViewHolder(View itemView) {
            super(itemView);

            // The three avatar views sit inside the portraits container, so they are looked up
            // there. bindAvatars shows either the single one or the left and right pair.
            View portraitsContainer = itemView.findViewById(R.id.portraits);
            avatarView = portraitsContainer.findViewById(R.id.iv_portrait);
            avatarLeftView = portraitsContainer.findViewById(R.id.iv_portrait1);
            avatarRightView = portraitsContainer.findViewById(R.id.iv_portrait2);
            groupCard = itemView.findViewById(R.id.groupcard);
            groupImage = itemView.findViewById(R.id.iv_group);
            contentText = itemView.findViewById(R.id.tv_content);
            groupsRecycler = itemView.findViewById(R.id.groupsrecycle);

            // Thumbnails for multi-post messages scroll horizontally. The layout manager is set
            // once here, while bind attaches a new GroupImagesAdapter each time.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupsRecycler.setLayoutManager(layoutManager);
            // Fixed size tells the RecyclerView that its own size does not depend on adapter
            // contents, so swapping the adapter on each bind does not force a relayout of the
            // strip's bounds.
            groupsRecycler.setHasFixedSize(true);
            groupsRecycler.setItemAnimator(new DefaultItemAnimator());

            // LinkMovementMethod is what lets the ClickableSpan names added by addUserSpan and
            // appendUserLink react to taps. Without it the spans would still be drawn styled but
            // would not respond.
            contentText.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * These handlers back the avatar and follow-text listeners. The follow handlers read
         * message at tap time, so they use whatever message the holder is bound to then. The
         * avatar handlers receive a user captured at bind time.
         */
        private void onFollowAvatarClick(View v) {
            openPersonalCenter(message.followUserId);
        }

        private void onSingleAvatarClick(ResponseBody_MessageV3.MessageV3User user, View v) {
            openPersonalCenter(user.userId);
        }

        private void onLeftAvatarClick(ResponseBody_MessageV3.MessageV3User user, View v) {
            openPersonalCenter(user.userId);
        }

        private void onRightAvatarClick(ResponseBody_MessageV3.MessageV3User user, View v) {
            openPersonalCenter(user.userId);
        }

        private void onFollowTextClick(View v) {
            openPersonalCenter(message.followUserId);
        }

        private void onFollowItemClick(View v) {
            openPersonalCenter(message.followUserId);
        }

        /**
         * Opens the profile of the first user in the list and is set for type 11 rows. A tap on a
         * message without users does nothing.
         */
        public final View.OnClickListener openUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNoUsers()) {
                    return;
                }
                openPersonalCenter(message.userList.get(0).userId);
            }
        };

        /**
         * Only type 39 rows act on a tap here: the report page URL opens in the in-app web view
         * under the url extra. bindContent attaches this listener only to the text view of type 39
         * rows, not to the whole item.
         */
        public final View.OnClickListener reportListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.type == 39) {
                    Intent intent = new Intent(activity, ActivityWebview.class);
                    intent.putExtra("url", message.reportClickUrl);
                    activity.startActivity(intent);
                }
            }
        };

        /**
         * Routes a tap by type. Comment-related types open the comment screen for the first post,
         * and the other types open the image viewer over all posts of the message. A message
         * without posts ignores the tap, and that check runs before the activity check.
         */
        public final View.OnClickListener contentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNoGroups()) {
                    return;
                }

                if (activity == null) return;

                // These ten types open CommentActivity with the first post id and header type 1.
                // Every type listed in the switch below also appears in this condition, so
                // commentid is added on each pass through this branch.
                if (message.type == 0 || message.type == 1 || message.type == 3
                        || message.type == 6 || message.type == 8 || message.type == 33
                        || message.type == 34 || message.type == 35 || message.type == 37 || message.type == 38) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("gid", message.groupList.get(0).groupId);
                    intent.putExtra("headertype", 1);
                    boolean addComment = false;
                    switch (message.type) {
                        case 0:
                        case 1:
                        case 3:
                        case 6:
                        case 8:
                        case 33:
                        case 34:
                        case 35:
                        case 37:
                        case 38:
                            addComment = true;
                            break;
                    }
                    if (addComment) {
                        intent.putExtra("commentid", message.commentId);
                    }
                    activity.startActivity(intent);
                } else {
                    // Types 2, 4, 5, 7, 10, 30, 31 and 36 land here from bindContent. Ids are
                    // joined with commas in list order and the viewer starts at index 0, so posts
                    // with ids 11, 22 and 33 give Key_IDs 11,22,33.
                    if (message.groupList != null && message.groupList.size() > 0) {
                        //跳转查看图片详情
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < message.groupList.size(); i++) {
                            if (i != 0)
                                stringBuilder.append(",");
                            stringBuilder.append(message.groupList.get(i).groupId);
                        }
                        Intent intent = new Intent(activity, BigImageFlowActivity.class);
                        intent.putExtra("Key_Page", BaseListFragment.PageSource.FROM_MESSAGE);
                        // The viewer takes its arguments in a nested Bundle under Key_Args: source
                        // type 9, the joined ids and the start index. The page source goes
                        // directly on the intent.
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_FromType", 9);
                        bundle.putString("Key_IDs", stringBuilder.toString());
                        bundle.putInt("Key_Index", 0);
                        intent.putExtra("Key_Args", bundle);

                        activity.startActivity(intent);

                    }
                }
            }
        };

        public final View.OnClickListener fansListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fan list of the signed-in user, whose uid comes from UserInfo, not of
                // anyone named in the message. It is used for type 9 rows.
                Intent intent = new Intent(activity, MyFansActivity.class);
                intent.putExtra("uid", UserInfo.getInstance().uid);
                activity.startActivity(intent);
            }
        };

        /**
         * Builds the sentence for types 0, 1, 8, 3, 6, 9 and 2 from a localized template and makes
         * each named user tappable. Any other type appends nothing, and so does a message without
         * users. text must be empty when this is called, because addUserSpan places spans at
         * offsets measured in the template string.
         */
        public final void appendMessageText(SpannableStringBuilder text, int type) {
            if (message.userList == null || message.userList.size() == 0) {
                return;
            }
            String localText;
            switch (type) {
                case 0:
                    // Type 0 uses messageTypeText0 with the first user and the content, and types
                    // 1 and 8 share messageTypeText1. Only the first user is named, even when more
                    // are listed.
                    localText = MultiLangManager.getFormattedString2("messageTypeText0", R.string.messageTypeText0, message.userList.get(0).userName, message.content);
                    text.append(localText);
                    addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                    break;
                case 1:
                case 8:
                    localText = MultiLangManager.getFormattedString2("messageTypeText1", R.string.messageTypeText1, message.userList.get(0).userName, message.content);
                    text.append(localText);
                    addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                    break;
                case 3:
                case 6:
                    // With more than three actors and at least three listed users, only the first
                    // two names are shown, plus count minus 2 for the rest. For count 5 and three
                    // users, the template gets the two names and 3. With count 3 and three users,
                    // the size-3 branch names all three instead.
                    if (message.count > 3 && message.userList.size() > 2) {
                        localText = MultiLangManager.getFormattedString3("messageTypeText3_three", R.string.messageTypeText3_three, message.userList.get(0).userName, message.userList.get(1).userName, String.valueOf(message.count - 2));
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    } else if (message.userList.size() == 1) {
                        localText = MultiLangManager.getFormattedString2("messageTypeText3_one", R.string.messageTypeText3_one, message.userList.get(0).userName, message.content);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                    } else if (message.userList.size() == 2) {
                        localText = MultiLangManager.getFormattedString3("messageTypeText3_two", R.string.messageTypeText3_two, message.userList.get(0).userName, message.userList.get(1).userName, message.content);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    } else if (message.userList.size() == 3) {
                        localText = MultiLangManager.getFormattedString4("messageTypeText3_four", R.string.messageTypeText3_four, message.userList.get(0).userName, message.userList.get(1).userName, message.userList.get(2).userName, message.content);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                        addUserSpan(text, localText, message.userList.get(2).userName, message.userList.get(2).userId);
                    } else {
                        localText = MultiLangManager.getFormattedString4("messageTypeText3_three", R.string.messageTypeText3_three, message.userList.get(0).userName, message.userList.get(1).userName, String.valueOf(message.count - 2), message.content);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    }
                    break;
                // Type 9 follows the same user-count rules as types 3 and 6, but its templates
                // take no message content.
                case 9:
                    if (message.count > 3 && message.userList.size() > 2) {
                        localText = MultiLangManager.getFormattedString3("messageTypeText9_three", R.string.messageTypeText9_three, message.userList.get(0).userName, message.userList.get(1).userName, String.valueOf(message.count - 2));
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    } else if (message.userList.size() == 1) {
                        localText = MultiLangManager.getFormattedString("messageTypeText9_one", R.string.messageTypeText9_one, message.userList.get(0).userName);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                    } else if (message.userList.size() == 2) {
                        localText = MultiLangManager.getFormattedString2("messageTypeText9_two", R.string.messageTypeText9_two, message.userList.get(0).userName, message.userList.get(1).userName);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    } else if (message.userList.size() == 3) {
                        localText = MultiLangManager.getFormattedString3("messageTypeText9_four", R.string.messageTypeText9_four, message.userList.get(0).userName, message.userList.get(1).userName, message.userList.get(2).userName);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                        addUserSpan(text, localText, message.userList.get(2).userName, message.userList.get(2).userId);
                    } else {
                        localText = MultiLangManager.getFormattedString3("messageTypeText9_three", R.string.messageTypeText9_three, message.userList.get(0).userName, message.userList.get(1).userName, String.valueOf(message.count - 2));
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    }
                    break;

                // Type 2 branches exactly like type 9, with its own templates and no message
                // content.
                case 2:
                    if (message.count > 3 && message.userList.size() > 2) {
                        localText = MultiLangManager.getFormattedString3("messageTypeText2_three", R.string.messageTypeText2_three, message.userList.get(0).userName, message.userList.get(1).userName, String.valueOf(message.count - 2));
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    } else if (message.userList.size() == 1) {
                        localText = MultiLangManager.getFormattedString("messageTypeText2_one", R.string.messageTypeText2_one, message.userList.get(0).userName);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                    } else if (message.userList.size() == 2) {
                        localText = MultiLangManager.getFormattedString2("messageTypeText2_two", R.string.messageTypeText2_two, message.userList.get(0).userName, message.userList.get(1).userName);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    } else if (message.userList.size() == 3) {
                        localText = MultiLangManager.getFormattedString3("messageTypeText2_four", R.string.messageTypeText2_four, message.userList.get(0).userName, message.userList.get(1).userName, message.userList.get(2).userName);
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                        addUserSpan(text, localText, message.userList.get(2).userName, message.userList.get(2).userId);
                    } else {
                        localText = MultiLangManager.getFormattedString3("messageTypeText2_three", R.string.messageTypeText2_three, message.userList.get(0).userName, message.userList.get(1).userName, String.valueOf(message.count - 2));
                        text.append(localText);
                        addUserSpan(text, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        addUserSpan(text, localText, message.userList.get(1).userName, message.userList.get(1).userId);
                    }
                    break;
            }
        }

        /**
         * Chooses the avatar layout in priority order. Type 39 gets the report icon. Next comes
         * the follow user, when its id, name and URL are all non-empty. Then a default portrait
         * when there are no users, one avatar for one user, and two avatars for two or more. Each
         * branch sets the visibility of all three views, because the holder may still show the
         * layout of a previous row.
         */
        public final void bindAvatars() {
            if (message.type == 39) {
                avatarView.setVisibility(View.VISIBLE);
                avatarLeftView.setVisibility(View.GONE);
                avatarRightView.setVisibility(View.GONE);
                avatarView.setImageResource(R.drawable.icon_jubao_message);
                // Clearing the listener stops a recycled holder from opening the profile of an
                // earlier row when the icon is tapped.
                avatarView.setOnClickListener(null);
            } else if (!TextUtils.isEmpty(message.followUserId) && !TextUtils.isEmpty(message.followUserName) && !TextUtils.isEmpty(message.followUserUrl)) {
                avatarView.setVisibility(View.VISIBLE);
                avatarLeftView.setVisibility(View.GONE);
                avatarRightView.setVisibility(View.GONE);
                Glide.with(activity).load(message.followUserUrl).transform(roundTransform).placeholder(R.color.glide_placeholder).error(R.drawable.ic_defaultportrait).into(avatarView);
                avatarView.setOnClickListener(this::onFollowAvatarClick);
            } else if (hasNoUsers()) {
                avatarView.setVisibility(View.VISIBLE);
                avatarLeftView.setVisibility(View.GONE);
                avatarRightView.setVisibility(View.GONE);
                avatarView.setImageResource(R.drawable.ic_defaultportrait);
                avatarView.setOnClickListener(null);
            } else if (message.userList.size() == 1) {
                avatarView.setVisibility(View.VISIBLE);
                avatarLeftView.setVisibility(View.GONE);
                avatarRightView.setVisibility(View.GONE);
                // The user is captured into the lambda at bind time, so the tap opens the user
                // shown now rather than reading the list when tapped.
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                Glide.with(activity).load(user1.userUrl).transform(roundTransform).placeholder(R.color.glide_placeholder).error(R.drawable.ic_defaultportrait).into(avatarView);
                avatarView.setOnClickListener((View v) -> {
                    onSingleAvatarClick(user1, v);
                });
            } else {
                // Two or more users: only the first two get avatars, the left one with
                // circleTransform and the right one with roundTransform. Further users are not
                // shown.
                avatarView.setVisibility(View.GONE);
                avatarLeftView.setVisibility(View.VISIBLE);
                avatarRightView.setVisibility(View.VISIBLE);
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                Glide.with(activity).load(user1.userUrl).transform(circleTransform).placeholder(R.color.glide_placeholder).error(R.drawable.ic_defaultportrait).into(avatarLeftView);
                avatarLeftView.setOnClickListener(v -> {
                    onLeftAvatarClick(user1, v);
                });
                ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                Glide.with(activity).load(user2.userUrl).transform(roundTransform).placeholder(R.color.glide_placeholder).error(R.drawable.ic_defaultportrait).into(avatarRightView);
                avatarRightView.setOnClickListener(v -> {
                    onRightAvatarClick(user2, v);
                });
            }
        }

        /**
         * Builds the row text in a fresh builder, so every span offset in it starts at 0. It first
         * resets max lines to 4 and clears both click listeners, since a recycled holder may carry
         * the settings of another type. A type with no case keeps only the timestamp and no
         * listeners.
         */
        public final void bindContent() {
            SpannableStringBuilder hello = new SpannableStringBuilder();
            contentText.setMaxLines(4);
            contentText.setOnClickListener(null);
            itemView.setOnClickListener(null);
            // Most cases put the same listener on both the text view and the whole row, so a tap
            // on the text or elsewhere in the row is routed the same way.
            switch (message.type) {
                case 0: {
                    appendMessageText(hello, 0);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 1: {
                    appendMessageText(hello, 1);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 2: {
                    appendMessageText(hello, 2);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 3: {
                    appendMessageText(hello, 3);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 4: {
                    // Types 4, 5 and 7 put the user names first, built by appendUserNames, then a
                    // fixed localized string. Type 5 adds a space between them, while types 4 and
                    // 7 do not.
                    appendUserNames(hello);
                    hello.append(MultiLangManager.getString("commentDelete", R.string.commentDelete));
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 5: {
                    appendUserNames(hello);
                    hello.append(" ");
                    hello.append(MultiLangManager.getString("sharedYourPhoto", R.string.sharedYourPhoto));
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 6: {
                    appendMessageText(hello, 6);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 7: {
                    appendUserNames(hello);
                    hello.append(MultiLangManager.getString("deleteReply", R.string.deleteReply));
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 8: {
                    appendMessageText(hello, 8);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 9: {
                    appendMessageText(hello, 9);
                    // Type 9 taps open the signed-in user's fan list, not a post.
                    contentText.setOnClickListener(fansListener);
                    itemView.setOnClickListener(fansListener);
                }
                break;
                case 10: {
                    // Type 10 shows the first post's text with the first user's name, or an empty
                    // name when there are no users. Without posts only the timestamp remains, yet
                    // the listeners are still set, and contentListener then ignores taps.
                    if (message.groupList != null && message.groupList.size() > 0) {
                        ResponseBody_MessageV3.MessageV3Group group = message.groupList.get(0);
                        String localText = MultiLangManager.getFormattedString2("messageTypeText10", R.string.messageTypeText10, hasNoUsers() ? "" : message.userList.get(0).userName, group.groupContent);
                        hello.append(localText);
                        Logger3.debug("robin", "groupContent:" + group.groupContent);
                        if (group.contentExtra != null && group.contentExtra.size() > 0) {
                            // Each contentExtra keyword is highlighted through MentionSpanHelper
                            // with an AtPersonSpan. localText and hello start at the same offset
                            // because hello was empty before the append. The user name span is
                            // added after all keywords.
                            for (int iStartIndex = 0; iStartIndex < group.contentExtra.size(); iStartIndex++) {
                                AtPersonKeyWordBean atPersonKeyWordBean = group.contentExtra.get(iStartIndex);
                                MentionSpanHelper.applyHighlight(localText, hello, atPersonKeyWordBean.keyword, new AtPersonSpan(activity, atPersonKeyWordBean));
                            }
                        }
                        if (message.userList != null && message.userList.size() != 0) {
                            addUserSpan(hello, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                        }
                    }
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 11: {
                    // Breaking here leaves only the timestamp in the text, and the listeners stay
                    // cleared. The same applies to the early breaks in cases 34, 36, 37, 38
                    // and 31.
                    if (message.userList == null || message.userList.size() == 0) {
                        break;
                    }
                    String localText = MultiLangManager.getFormattedString2("messageTypeText11", R.string.messageTypeText11, message.userList.get(0).userName, message.content);
                    hello.append(localText);
                    addUserSpan(hello, localText, message.userList.get(0).userName, message.userList.get(0).userId);
                    contentText.setOnClickListener(openUserListener);
                    itemView.setOnClickListener(openUserListener);
                }
                break;
                case 20: {
                    // System text is shown whole, with up to 99 lines and no tap handling;
                    // openPersonalCenter also refuses type 20. The text set here is replaced after
                    // the switch by the same builder with the timestamp appended.
                    hello.append(message.content);
                    contentText.setMaxLines(99);
                    contentText.setText(hello);
                    contentText.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                    break;
                }
                case 33: {
                    // The follow user's name is appended as a link before the template, so the
                    // template's own text carries no spans. If the follow user's id or name is
                    // empty, appendUserLink adds nothing and the line starts with a space. Type 35
                    // builds its line the same way.
                    appendUserLink(hello, message.followUserName, message.followUserId);
                    hello.append(" ");
                    hello.append(MultiLangManager.getFormattedString2("likeTheCommentFrom", R.string.likeTheCommentFrom, message.followUserName, message.content));
                    hello.append(" ");
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 34: {
                    if (message.userList == null || message.userList.size() == 0) {
                        break;
                    }
                    String localText;
                    // Types 34, 36, 37 and 38 name the follow user plus one to three listed users.
                    // From four users on, only two are named, along with count minus 2. Unlike
                    // appendMessageText, these cases branch on list size alone, so five users with
                    // count 7 give the two names and 5.
                    if (message.userList.size() == 1) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        localText = MultiLangManager.getFormattedString3("messageTypeText6_one", R.string.messageTypeText6_one, message.followUserName, user1.userName, message.content);
                        hello.append(localText);
                        // The follow user is spanned first, then each listed user. Each span lands
                        // on the first place its name occurs in localText.
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                    } else if (message.userList.size() == 2) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString4("messageTypeText6_two", R.string.messageTypeText6_two, message.followUserName, user1.userName, user2.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    } else if (message.userList.size() == 3) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        ResponseBody_MessageV3.MessageV3User user3 = message.userList.get(2);
                        localText = MultiLangManager.getFormattedString5("messageTypeText6_three", R.string.messageTypeText6_three, message.followUserName, user1.userName, user2.userName, user3.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                        addUserSpan(hello, localText, user3.userName, user3.userId);
                    } else {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString5("messageTypeText6_four", R.string.messageTypeText6_four, message.followUserName, user1.userName, user2.userName, String.valueOf(message.count - 2), message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    }
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 35: {
                    appendUserLink(hello, message.followUserName, message.followUserId);
                    hello.append(" ");
                    hello.append(MultiLangManager.getFormattedString2("repliedAComment", R.string.repliedAComment, message.followUserName, message.content));
                    hello.append(" ");
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 36: {
                    if (message.userList == null || message.userList.size() == 0) {
                        break;
                    }
                    String localText;
                    if (message.userList.size() == 1) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        // Type 36 templates take no message content, unlike those of types 34, 37
                        // and 38.
                        localText = MultiLangManager.getFormattedString2("messageTypeText7_one", R.string.messageTypeText7_one, message.followUserName, user1.userName);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                    } else if (message.userList.size() == 2) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString3("messageTypeText7_two", R.string.messageTypeText7_two, message.followUserName, user1.userName, user2.userName);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    } else if (message.userList.size() == 3) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        ResponseBody_MessageV3.MessageV3User user3 = message.userList.get(2);
                        localText = MultiLangManager.getFormattedString4("messageTypeText7_three", R.string.messageTypeText7_three, message.followUserName, user1.userName, user2.userName, user3.userName);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                        addUserSpan(hello, localText, user3.userName, user3.userId);
                    } else {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString4("messageTypeText7_four", R.string.messageTypeText7_four, message.followUserName, user1.userName, user2.userName, String.valueOf(message.count - 2));
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    }
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 37: {
                    if (message.userList == null || message.userList.size() == 0) {
                        break;
                    }
                    String localText;
                    if (message.userList.size() == 1) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        localText = MultiLangManager.getFormattedString3("messageTypeText8_one", R.string.messageTypeText8_one, message.followUserName, user1.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                    } else if (message.userList.size() == 2) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString4("messageTypeText8_two", R.string.messageTypeText8_two, message.followUserName, user1.userName, user2.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    } else if (message.userList.size() == 3) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        ResponseBody_MessageV3.MessageV3User user3 = message.userList.get(2);
                        localText = MultiLangManager.getFormattedString5("messageTypeText8_three", R.string.messageTypeText8_three, message.followUserName, user1.userName, user2.userName, user3.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                        addUserSpan(hello, localText, user3.userName, user3.userId);
                    } else {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString5("messageTypeText8_four", R.string.messageTypeText8_four, message.followUserName, user1.userName, user2.userName, String.valueOf(message.count - 2), message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    }
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 38: {
                    if (message.userList == null || message.userList.size() == 0) {
                        break;
                    }
                    String localText;
                    if (message.userList.size() == 1) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        localText = MultiLangManager.getFormattedString3("messageTypeText12_one", R.string.messageTypeText12_one, message.followUserName, user1.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                    } else if (message.userList.size() == 2) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString4("messageTypeText12_two", R.string.messageTypeText12_two, message.followUserName, user1.userName, user2.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    } else if (message.userList.size() == 3) {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        ResponseBody_MessageV3.MessageV3User user3 = message.userList.get(2);
                        localText = MultiLangManager.getFormattedString5("messageTypeText12_three", R.string.messageTypeText12_three, message.followUserName, user1.userName, user2.userName, user3.userName, message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                        addUserSpan(hello, localText, user3.userName, user3.userId);
                    } else {
                        ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                        ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                        localText = MultiLangManager.getFormattedString5("messageTypeText12_four", R.string.messageTypeText12_four, message.followUserName, user1.userName, user2.userName, String.valueOf(message.count - 2), message.content);
                        hello.append(localText);
                        addUserSpan(hello, localText, message.followUserName, message.followUserId);
                        addUserSpan(hello, localText, user1.userName, user1.userId);
                        addUserSpan(hello, localText, user2.userName, user2.userId);
                    }
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 30: {
                    String localText;
                    // One post or none uses the singular template with the real count, or 0 when
                    // groupList is null. Two or more posts use the _more template, so three posts
                    // pass 3.
                    if (message.groupList == null || message.groupList.size() <= 1) {
                        localText = MultiLangManager.getFormattedString2("messageTypeText30", R.string.messageTypeText30, message.followUserName, String.valueOf(message.groupList == null ? 0 : message.groupList.size()));
                    } else {
                        localText = MultiLangManager.getFormattedString2("messageTypeText30_more", R.string.messageTypeText30_more, message.followUserName, String.valueOf(message.groupList.size()));
                    }
                    hello.append(localText);
                    addUserSpan(hello, localText, message.followUserName, message.followUserId);
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 31: {
                    // With more than one post, the line is the follow user's link, a space, the
                    // thumbUp string, a space, the post count and the gePosts string; three posts
                    // put 3 there. Otherwise it names the listed users the way type 36 does.
                    if (message.groupList != null && message.groupList.size() > 1) {
                        appendUserLink(hello, message.followUserName, message.followUserId);
                        hello.append(" ").append(MultiLangManager.getString("thumbUp", R.string.thumbUp)).append(" ").append(String.valueOf(message.groupList.size())).append(MultiLangManager.getString("gePosts", R.string.gePosts));
                    } else {
                        if (message.userList == null || message.userList.size() == 0) {
                            break;
                        }
                        String localText;
                        if (message.userList.size() == 1) {
                            ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                            localText = MultiLangManager.getFormattedString2("messageTypeText5_one", R.string.messageTypeText5_one, message.followUserName, user1.userName);
                            hello.append(localText);
                            addUserSpan(hello, localText, message.followUserName, message.followUserId);
                            addUserSpan(hello, localText, user1.userName, user1.userId);
                        } else if (message.userList.size() == 2) {
                            ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                            ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                            localText = MultiLangManager.getFormattedString3("messageTypeText5_two", R.string.messageTypeText5_two, message.followUserName, user1.userName, user2.userName);
                            hello.append(localText);
                            addUserSpan(hello, localText, message.followUserName, message.followUserId);
                            addUserSpan(hello, localText, user1.userName, user1.userId);
                            addUserSpan(hello, localText, user2.userName, user2.userId);
                        } else if (message.userList.size() == 3) {
                            ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                            ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                            ResponseBody_MessageV3.MessageV3User user3 = message.userList.get(2);
                            localText = MultiLangManager.getFormattedString4("messageTypeText5_three", R.string.messageTypeText5_three, message.followUserName, user1.userName, user2.userName, user3.userName);
                            hello.append(localText);
                            addUserSpan(hello, localText, message.followUserName, message.followUserId);
                            addUserSpan(hello, localText, user1.userName, user1.userId);
                            addUserSpan(hello, localText, user2.userName, user2.userId);
                            addUserSpan(hello, localText, user3.userName, user3.userId);
                        } else {
                            ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                            ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                            localText = MultiLangManager.getFormattedString4("messageTypeText5_four", R.string.messageTypeText5_four, message.followUserName, user1.userName, user2.userName, String.valueOf(message.count - 2));
                            hello.append(localText);
                            addUserSpan(hello, localText, message.followUserName, message.followUserId);
                            addUserSpan(hello, localText, user1.userName, user1.userId);
                            addUserSpan(hello, localText, user2.userName, user2.userId);
                        }
                    }
                    contentText.setOnClickListener(contentListener);
                    itemView.setOnClickListener(contentListener);
                }
                break;
                case 32: {
                    // The follow user comes first, then the followedWithSpace string and the
                    // listed users. Taps on the text or the row open the follow user's profile,
                    // with the id read from message at tap time.
                    appendUserLink(hello, message.followUserName, message.followUserId);
                    hello.append(MultiLangManager.getString("followedWithSpace", R.string.followedWithSpace));
                    appendUserNames(hello);
                    contentText.setOnClickListener(this::onFollowTextClick);
                    itemView.setOnClickListener(this::onFollowItemClick);
                }
                break;
                case 39: {
                    // The report time is formatted into the reportPush string and framed by a
                    // leading space and a trailing newline, so the timestamp appended below starts
                    // on its own line. Only the text view gets reportListener; the row itself
                    // keeps no listener.
                    String reportStr = MultiLangManager.getFormattedString("reportPush", R.string.reportPush, TimeUtils.formatReportTime(message.reportTime));
                    hello.append(" ");
                    hello.append(reportStr);
                    hello.append("\n");
                    contentText.setOnClickListener(reportListener);
                }
                break;
            }

            // Every message row ends with two spaces and the formatted message time in gray.
            // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the appended characters, and setText comes
            // last so the view receives the finished builder.
            hello.append("  " + TimeUtils.formatMessageTime(activity, message.msgtime), CharacterStyle.wrap(grayColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(hello);
        }

        /**
         * Appends the message's users as tappable names. Unlike appendMessageText, it can run
         * after other text is already in the builder, as in type 32. The template branches build
         * their spans in a separate builder and append it whole, so addUserSpan offsets stay
         * relative to the template. Plain names go through appendUserLink, which spans exactly
         * what it appends.
         */
        public final void appendUserNames(SpannableStringBuilder text) {
            if (message.userList == null || message.userList.size() == 0) {
                return;
            }

            String localText;
            // Same split as appendMessageText: more than three actors with at least three listed
            // users, or four or more listed users, use messageTypeText40 with two names and count
            // minus 2. For count 6 the rest is 4.
            if (message.count > 3 && message.userList.size() > 2) {
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                localText = MultiLangManager.getFormattedString3("messageTypeText40", R.string.messageTypeText40, user1.userName, user2.userName, String.valueOf(message.count - 2));
                SpannableStringBuilder names = new SpannableStringBuilder(localText);
                addUserSpan(names, localText, user1.userName, user1.userId);
                addUserSpan(names, localText, user2.userName, user2.userId);
                text.append(names);
            } else if (message.userList.size() == 1) {
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                appendUserLink(text, user1.userName, user1.userId);
            } else if (message.userList.size() == 2) {
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                appendUserLink(text, user1.userName, user1.userId);
                text.append(MultiLangManager.getStringWithPosition("and", R.string.and, "beforeAndAfter"));
                ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                appendUserLink(text, user2.userName, user2.userId);
            } else if (message.userList.size() == 3) {
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                // For three users, the first link text is the name followed by a space and an
                // enumeration comma, so that separator is part of the first tappable span. The
                // last two names are joined by the localized and string.
                appendUserLink(text, user1.userName + " 、", user1.userId);
                ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                appendUserLink(text, user2.userName, user2.userId);
                text.append(MultiLangManager.getStringWithPosition("and", R.string.and, "beforeAndAfter"));
                ResponseBody_MessageV3.MessageV3User user3 = message.userList.get(2);
                appendUserLink(text, user3.userName, user3.userId);
            } else {
                ResponseBody_MessageV3.MessageV3User user1 = message.userList.get(0);
                ResponseBody_MessageV3.MessageV3User user2 = message.userList.get(1);
                localText = MultiLangManager.getFormattedString3("messageTypeText40", R.string.messageTypeText40, user1.userName, user2.userName, String.valueOf(message.count - 2));
                SpannableStringBuilder names = new SpannableStringBuilder(localText);
                addUserSpan(names, localText, user1.userName, user1.userId);
                addUserSpan(names, localText, user2.userName, user2.userId);
                text.append(names);
            }
        }

        /**
         * Makes forClick tappable by finding it in all, the plain string that was appended, and
         * placing the span at the same offsets in text. This matches only when all starts at
         * offset 0 of text. For all "Tom and Ann liked it" and forClick "Ann", pos is 8 and end is
         * 11. Only the first occurrence counts, so Ann inside an earlier Anna would get the span.
         * Empty input, or a name missing from all, adds nothing.
         */
        public final void addUserSpan(SpannableStringBuilder text, String all, String forClick, final String tag) {
            if (TextUtils.isEmpty(forClick) || TextUtils.isEmpty(all)) {
                return;
            }
            int pos = all.indexOf(forClick);
            int end = pos + forClick.length();
            // end is computed before this check, but it is used only when the name was found.
            if (pos == -1) {
                return;
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openPersonalCenter(tag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Replaces the default link look with dark gray 0xff333333, simulated bold and
                    // no underline, matching appendUserLink.
                    ds.setColor(0xff333333);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, pos, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Appends name with a span that covers exactly the new characters, so it works at any
         * offset. If either name or tag is empty, nothing is appended at all, and the name
         * disappears from the line rather than showing without a link.
         */
        public final void appendUserLink(SpannableStringBuilder text, String name, final String tag) {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tag)) {
                return;
            }

            text.append(name, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openPersonalCenter(tag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xff333333);
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Shared by every name span and avatar tap. It reads the holder's current message, so the
         * type check uses the row bound at tap time. The id goes to PersonalCenterActivity under
         * the uid extra.
         */
        public final void openPersonalCenter(String uid) {
            // type 20 messages do not open a profile
            if (message.type == 20) {
                return;
            }
            //个人中心页面
            Intent intentPerCenter = new Intent();
            intentPerCenter.setClass(activity, PersonalCenterActivity.class);
            intentPerCenter.putExtra("uid", uid);
            activity.startActivity(intentPerCenter);
        }

        @Override
        public void bind(int position) {
            // message must be set first, because bindAvatars, bindContent and the holder's
            // listeners read this field.
            message = messages.get(position);

            bindAvatars();

            // No posts hides both the card and the strip. More than one post shows the horizontal
            // strip. Exactly one post shows its small image in the card.
            if (hasNoGroups()) {
                groupCard.setVisibility(View.GONE);
                groupsRecycler.setVisibility(View.GONE);
            } else if (message.groupList.size() > 1) {
                groupsRecycler.setVisibility(View.VISIBLE);
                groupCard.setVisibility(View.GONE);
                // A new adapter on each bind means the strip shows this row's posts, not those of
                // the row the holder displayed before.
                GroupImagesAdapter groupsAdapter = new GroupImagesAdapter(message);
                groupsRecycler.setAdapter(groupsAdapter);
            } else {
                groupCard.setVisibility(View.VISIBLE);
                groupsRecycler.setVisibility(View.GONE);
                ResponseBody_MessageV3.MessageV3Group messageV3Group = message.groupList.get(0);
                Glide.with(activity).load(messageV3Group.smallUrl).placeholder(R.color.glide_placeholder).error(R.color.glide_placeholder).into(groupImage);
            }

            bindContent();
        }

        /**
         * Null-safe checks on the bound message, shared with hasNoUsers below. A null message, a
         * null list and an empty list all count as none.
         */
        public final boolean hasNoGroups() {
            return message == null || message.groupList == null || message.groupList.size() == 0;
        }

        public final boolean hasNoUsers() {
            return message == null || message.userList == null || message.userList.size() == 0;
        }

        /**
         * Handles a tap on the single avatar view, after CommonUtil's double-click check, by
         * opening the first user's profile. Any exception from the lookup or the start, such as
         * one from an empty user list, is caught and the tap is dropped.
         */
        @Override
        public void onClick(View v) {
            if (CommonUtil.isDoubleClick(v)) return;
            switch (v.getId()) {
                case R.id.iv_portrait:
                    try {
                        Intent intentHr = new Intent();
                        intentHr.setClass(activity, PersonalCenterActivity.class);
                        intentHr.putExtra("uid", message.userList.get(0).userId);
                        activity.startActivity(intentHr);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Shows one message's posts as thumbnails in the row's horizontal strip. It keeps a reference
     * to the message's own groupList, so its count and order are those of that list.
     */
    public class GroupImagesAdapter extends LoadMoreAdapter {
        public List<ResponseBody_MessageV3.MessageV3Group> groupList;

        public GroupImagesAdapter(ResponseBody_MessageV3.MessageV3 message) {
            this.groupList = message.groupList;
        }

        @Override
        public FooterHolder onCreateItemHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(activity).inflate(R.layout.cv_messageinnerview_itemimages, parent, false);
            return new GroupImageViewHolder(view);
        }

        @Override
        public int getHeaderCount() {
            return groupList.size();
        }

        /**
         * Each thumbnail remembers its post, so the click handler can find that post's position in
         * the list.
         */
        public class GroupImageViewHolder extends FooterHolder implements View.OnClickListener {
            public ImageView imageView;
            public ResponseBody_MessageV3.MessageV3Group groupItem;

            public GroupImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_recycle_group);
                imageView.setOnClickListener(this);
            }

            @Override
            public void bind(int position) {
                groupItem = groupList.get(position);
                // Unlike the single-post card, this load sets no placeholder or error image.
                Glide.with(activity).load(groupItem.smallUrl).into(imageView);
            }

            /**
             * Opens the image viewer over all posts of the message, starting at the tapped one.
             * For posts 11, 22 and 33 and a tap on 22, Key_IDs is 11,22,33 and Key_Index is 1.
             * indexOf returns the first element equal to the bound item, or -1 if it is not in the
             * list. A message with no posts does nothing.
             */
            @Override
            public void onClick(View v) {
                if (CommonUtil.isDoubleClick(v)) return;

                if (activity == null) return;

                StringBuilder stringBuilder = new StringBuilder();
                if (groupList != null && groupList.size() > 0) {
                    for (int i = 0; i < groupList.size(); i++) {
                        if (i != 0)
                            stringBuilder.append(",");
                        stringBuilder.append(groupList.get(i).groupId);
                    }

                    Intent intent = new Intent(activity, BigImageFlowActivity.class);
                    intent.putExtra("Key_Page", BaseListFragment.PageSource.FROM_MESSAGE);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_FromType", 9);
                    bundle.putString("Key_IDs", stringBuilder.toString());
                    bundle.putInt("Key_Index", groupList.indexOf(groupItem));
                    intent.putExtra("Key_Args", bundle);

                    activity.startActivity(intent);
                }

            }
        }
    }

    /**
     * Shows a day separator row for type 999. The title is the message's content field, shown as
     * it is.
     */
    public class DayViewHolder extends FooterHolder {
        public TextView titleView;

        public DayViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(int position) {
            ResponseBody_MessageV3.MessageV3 messageV3 = messages.get(position);
            titleView.setText(messageV3.content);
        }
    }
}
