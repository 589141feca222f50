package unnamed;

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

/**
 * Binding for cv_messageinnerview_item. Every listed view must exist, and the layout root must be
 * a LinearLayout.
 */
public final class MessageInnerViewBinding implements ViewBinding {
    @zo4
    public final LinearLayout rootView;

    @zo4
    public final CardView groupcard;

    @zo4
    public final RecyclerView groupsrecycle;

    @zo4
    public final ImageView ivGroup;

    @zo4
    public final ImageView ivPortrait;

    @zo4
    public final ImageView ivPortrait1;

    @zo4
    public final ImageView ivPortrait2;

    @zo4
    public final ConstraintLayout portraits;

    @zo4
    public final TextView tvContent;

    public MessageInnerViewBinding(@zo4 LinearLayout rootView, @zo4 CardView groupcard,
                                   @zo4 RecyclerView groupsrecycle, @zo4 ImageView ivGroup, @zo4 ImageView ivPortrait,
                                   @zo4 ImageView ivPortrait1, @zo4 ImageView ivPortrait2,
                                   @zo4 ConstraintLayout portraits, @zo4 TextView tvContent) {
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
    @zo4
    public LinearLayout getRoot() {
        return rootView;
    }

    @zo4
    public static MessageInnerViewBinding inflate(@zo4 LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @zo4
    public static MessageInnerViewBinding inflate(@zo4 LayoutInflater inflater, @rr4 ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand; a given parent still supplies layout params.
        // With attachToParent true, parent must not be null or addView fails.
        View root = inflater.inflate(R.layout.cv_messageinnerview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @zo4
    public static MessageInnerViewBinding bind(@zo4 View rootView) {
        // id is set before each lookup, so the exception names the first missing view; views after
        // it are not looked up.
        int id;
        missingId: {
            id = R.id.groupcard;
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

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new MessageInnerViewBinding((LinearLayout) rootView, groupcard, groupsrecycle,
                    ivGroup, ivPortrait, ivPortrait1, ivPortrait2, portraits, tvContent);
        }
        // Reached only through break, when a required view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
