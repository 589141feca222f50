/*
 * Binds the views of the cv_messageinnerview_item row layout to typed fields. inflate builds the
 * view tree and passes it to bind, which looks up each required child by id and throws if any is
 * absent. The result keeps the root LinearLayout for getRoot and exposes the card, list, image and
 * text views for callers to fill.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hk.ugc.R;

public final class MessageInnerViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView groupcard;

    @NonNull
    public final RecyclerView groupsrecycle;

    @NonNull
    public final ImageView ivGroup;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final ImageView ivPortrait1;

    @NonNull
    public final ImageView ivPortrait2;

    @NonNull
    public final ConstraintLayout portraits;

    @NonNull
    public final TextView tvContent;

    /**
     * Stores the views without checks; bind is the path that guarantees each one was found.
     */
    public MessageInnerViewBinding(@NonNull LinearLayout rootView, @NonNull CardView groupcard,
                                   @NonNull RecyclerView groupsrecycle, @NonNull ImageView ivGroup, @NonNull ImageView ivPortrait,
                                   @NonNull ImageView ivPortrait1, @NonNull ImageView ivPortrait2,
                                   @NonNull ConstraintLayout portraits, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.groupcard = groupcard;
        this.groupsrecycle = groupsrecycle;
        this.ivGroup = ivGroup;
        this.ivPortrait = ivPortrait;
        this.ivPortrait1 = ivPortrait1;
        this.ivPortrait2 = ivPortrait2;
        this.portraits = portraits;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageInnerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageInnerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against the parent without attaching, so it gets the parent's
        // layout params; it is then added by hand only on request. A null parent with
        // attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.cv_messageinnerview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageInnerViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a lookup returns null the break leaves id naming
        // that view, and the code after the block puts its resource name in the exception message.
        missingId: {
            id = R.id.groupcard;
            // Lookups run in a fixed order and stop at the first missing child, so only one
            // missing id is reported even when several are absent.
            CardView groupcard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (groupcard == null) {
                break missingId;
            }

            id = R.id.groupsrecycle;
            RecyclerView groupsrecycle = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (groupsrecycle == null) {
                break missingId;
            }

            id = R.id.iv_group;
            ImageView ivGroup = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivGroup == null) {
                break missingId;
            }

            id = R.id.iv_portrait;
            ImageView ivPortrait = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPortrait == null) {
                break missingId;
            }

            id = R.id.iv_portrait1;
            ImageView ivPortrait1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPortrait1 == null) {
                break missingId;
            }

            id = R.id.iv_portrait2;
            ImageView ivPortrait2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPortrait2 == null) {
                break missingId;
            }

            id = R.id.portraits;
            ConstraintLayout portraits = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (portraits == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only when all eight children were found; the cast throws ClassCastException
            // if the given root is not a LinearLayout.
            return new MessageInnerViewBinding((LinearLayout) rootView, groupcard, groupsrecycle,
                    ivGroup, ivPortrait, ivPortrait1, ivPortrait2, portraits, tvContent);
        }
        // Reached only through a break, with id holding the resource id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
