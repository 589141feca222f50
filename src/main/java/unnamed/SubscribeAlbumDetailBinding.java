/*
 * Gives typed access to the views of the activity_subscribe_album_detail_2 layout, so callers need
 * no lookups of their own. inflate builds the layout with a LayoutInflater and passes its root to
 * bind. bind resolves every required id under that root, stops at the first one missing, and hands
 * the views to the constructor, which fixes them in final fields. A missing view ends in a
 * NullPointerException that names the resource, and a view of an unexpected class fails with a
 * ClassCastException at its cast. The root itself must be a RelativeLayout, and it is stored
 * twice, as rootView and as contentRoot.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.view.NestedScrollViewWithListener;
import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.gartelin.pictorial.ninetwo.views.NestingRecycler;
import com.gartelin.pictorial.ninetwo.views.star.PercentRatingBar;
import com.hk.ugc.R;

public final class SubscribeAlbumDetailBinding implements ViewBinding {

    /**
     * The inflated layout root. bind stores this same object in contentRoot as well, and getRoot
     * returns it.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarContainer;

    @NonNull
    public final LinearLayout commentContainer;

    @NonNull
    public final RecyclerView commentRecycler;

    /**
     * Not looked up by id: bind takes it from the root view itself, so it is the same object as
     * rootView.
     */
    @NonNull
    public final RelativeLayout contentRoot;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout descContainer;

    @NonNull
    public final LinearLayout forYouContainer;

    /**
     * Declared with the NestingRecycler class, so the view with this id in the layout must be that
     * class or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final NestingRecycler forYouRecycler;

    @NonNull
    public final RecyclerView imageRecycle;

    @NonNull
    public final ImageView ivAlbumList1;

    @NonNull
    public final ImageView ivAlbumList2;

    @NonNull
    public final ImageView ivBack;

    /**
     * Typed as NestedScrollViewWithListener, so the layout must declare that class for this id; a
     * plain scroll view would fail the cast in bind.
     */
    @NonNull
    public final NestedScrollViewWithListener scrollView;

    @NonNull
    public final ConstraintLayout subscribeContainer;

    @NonNull
    public final CV_HkSwipeRefreshLayout swiperefreshContainer;

    @NonNull
    public final TextView tvAlbumDec;

    @NonNull
    public final TextView tvAlbumList1;

    @NonNull
    public final LinearLayout tvAlbumList1Container;

    @NonNull
    public final TextView tvAlbumList2;

    @NonNull
    public final LinearLayout tvAlbumList2Container;

    @NonNull
    public final TextView tvAlbumName;

    @NonNull
    public final TextView tvAppBarAlbumName;

    @NonNull
    public final TextView tvAppBarSubscribe;

    @NonNull
    public final TextView tvAppBarSubscribeCount;

    @NonNull
    public final TextView tvCommentTitle;

    @NonNull
    public final TextView tvForYouTitle;

    /**
     * Declared as a plain View, so bind applies no cast and any view class with this id is
     * accepted.
     */
    @NonNull
    public final View tvLine;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvTitleSubscribe;

    @NonNull
    public final RelativeLayout viewBack;

    @NonNull
    public final PercentRatingBar viewStar;

    /**
     * Only stores its arguments; all lookups and checks happen in bind, so a direct call skips the
     * missing-view check. The parameter order differs from the field order, because contentRoot
     * comes after ivBack rather than after commentRecycler.
     */
    public SubscribeAlbumDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarContainer, @NonNull LinearLayout commentContainer,
            @NonNull RecyclerView commentRecycler,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout descContainer,
            @NonNull LinearLayout forYouContainer, @NonNull NestingRecycler forYouRecycler,
            @NonNull RecyclerView imageRecycle, @NonNull ImageView ivAlbumList1,
            @NonNull ImageView ivAlbumList2, @NonNull ImageView ivBack,
            @NonNull RelativeLayout contentRoot,
            @NonNull NestedScrollViewWithListener scrollView,
            @NonNull ConstraintLayout subscribeContainer,
            @NonNull CV_HkSwipeRefreshLayout swiperefreshContainer, @NonNull TextView tvAlbumDec,
            @NonNull TextView tvAlbumList1, @NonNull LinearLayout tvAlbumList1Container,
            @NonNull TextView tvAlbumList2, @NonNull LinearLayout tvAlbumList2Container,
            @NonNull TextView tvAlbumName, @NonNull TextView tvAppBarAlbumName,
            @NonNull TextView tvAppBarSubscribe, @NonNull TextView tvAppBarSubscribeCount,
            @NonNull TextView tvCommentTitle, @NonNull TextView tvForYouTitle,
            @NonNull View tvLine, @NonNull TextView tvScore, @NonNull TextView tvTitleSubscribe,
            @NonNull RelativeLayout viewBack, @NonNull PercentRatingBar viewStar) {
        this.rootView = rootView;
        this.appBarContainer = appBarContainer;
        this.commentContainer = commentContainer;
        this.commentRecycler = commentRecycler;
        this.contentRoot = contentRoot;
        this.coordinatorLayout = coordinatorLayout;
        this.descContainer = descContainer;
        this.forYouContainer = forYouContainer;
        this.forYouRecycler = forYouRecycler;
        this.imageRecycle = imageRecycle;
        this.ivAlbumList1 = ivAlbumList1;
        this.ivAlbumList2 = ivAlbumList2;
        this.ivBack = ivBack;
        this.scrollView = scrollView;
        this.subscribeContainer = subscribeContainer;
        this.swiperefreshContainer = swiperefreshContainer;
        this.tvAlbumDec = tvAlbumDec;
        this.tvAlbumList1 = tvAlbumList1;
        this.tvAlbumList1Container = tvAlbumList1Container;
        this.tvAlbumList2 = tvAlbumList2;
        this.tvAlbumList2Container = tvAlbumList2Container;
        this.tvAlbumName = tvAlbumName;
        this.tvAppBarAlbumName = tvAppBarAlbumName;
        this.tvAppBarSubscribe = tvAppBarSubscribe;
        this.tvAppBarSubscribeCount = tvAppBarSubscribeCount;
        this.tvCommentTitle = tvCommentTitle;
        this.tvForYouTitle = tvForYouTitle;
        this.tvLine = tvLine;
        this.tvScore = tvScore;
        this.tvTitleSubscribe = tvTitleSubscribe;
        this.viewBack = viewBack;
        this.viewStar = viewStar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Satisfies ViewBinding while returning the root with its concrete RelativeLayout type.
        return rootView;
    }

    @NonNull
    public static SubscribeAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so nothing is attached and the root's XML layout parameters
        // are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the root afterwards. With true,
        // LayoutInflater would return the parent instead of the layout root, and bind would search
        // and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_subscribe_album_detail_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscribeAlbumDetailBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that, when a lookup fails, the code after the
        // labelled block knows which resource to name.
        int id;
        // Each break leaves the block with id still holding the failed resource; only the final
        // return exits when every view is found. The lookups run in a fixed order, so the reported
        // id is the first missing one in that order, not necessarily the only one.
        missingId: {
            id = R.id.appbar_container;
            // findChildViewById searches beneath rootView. A null result means the layout has no
            // view with this id, and the cast throws if the view has another class.
            AppBarLayout appBarContainer = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarContainer == null) {
                break missingId;
            }

            id = R.id.comment_container;
            LinearLayout commentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (commentContainer == null) {
                break missingId;
            }

            id = R.id.comment_recycler;
            RecyclerView commentRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (commentRecycler == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.desc_container;
            LinearLayout descContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (descContainer == null) {
                break missingId;
            }

            id = R.id.for_you_container;
            LinearLayout forYouContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (forYouContainer == null) {
                break missingId;
            }

            id = R.id.for_you_recycler;
            // The cast ties this id to the NestingRecycler class; if the layout uses a plain
            // RecyclerView here, binding fails with a ClassCastException rather than the
            // missing-view message.
            NestingRecycler forYouRecycler = (NestingRecycler) ViewBindings.findChildViewById(rootView, id);
            if (forYouRecycler == null) {
                break missingId;
            }

            id = R.id.image_recycle;
            RecyclerView imageRecycle = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (imageRecycle == null) {
                break missingId;
            }

            id = R.id.iv_album_list1;
            ImageView ivAlbumList1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumList1 == null) {
                break missingId;
            }

            id = R.id.iv_album_list2;
            ImageView ivAlbumList2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumList2 == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // contentRoot needs no lookup because it is the root itself, so it cannot be missing
            // and id is left unchanged for it.
            RelativeLayout contentRoot = (RelativeLayout) rootView;

            id = R.id.scrollView;
            NestedScrollViewWithListener scrollView = (NestedScrollViewWithListener) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.subscribe_container;
            ConstraintLayout subscribeContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (subscribeContainer == null) {
                break missingId;
            }

            id = R.id.swiperefresh_container;
            // The cast requires the layout to use CV_HkSwipeRefreshLayout for this id.
            CV_HkSwipeRefreshLayout swiperefreshContainer = (CV_HkSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swiperefreshContainer == null) {
                break missingId;
            }

            id = R.id.tv_album_dec;
            TextView tvAlbumDec = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumDec == null) {
                break missingId;
            }

            id = R.id.tv_album_list1;
            TextView tvAlbumList1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumList1 == null) {
                break missingId;
            }

            id = R.id.tv_album_list1_container;
            LinearLayout tvAlbumList1Container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumList1Container == null) {
                break missingId;
            }

            id = R.id.tv_album_list2;
            TextView tvAlbumList2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumList2 == null) {
                break missingId;
            }

            id = R.id.tv_album_list2_container;
            LinearLayout tvAlbumList2Container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumList2Container == null) {
                break missingId;
            }

            id = R.id.tv_album_name;
            TextView tvAlbumName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumName == null) {
                break missingId;
            }

            id = R.id.tv_app_bar_album_name;
            TextView tvAppBarAlbumName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAppBarAlbumName == null) {
                break missingId;
            }

            id = R.id.tv_app_bar_subscribe;
            TextView tvAppBarSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAppBarSubscribe == null) {
                break missingId;
            }

            id = R.id.tv_app_bar_subscribe_count;
            TextView tvAppBarSubscribeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAppBarSubscribeCount == null) {
                break missingId;
            }

            id = R.id.tv_comment_title;
            TextView tvCommentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCommentTitle == null) {
                break missingId;
            }

            id = R.id.tv_for_you_title;
            TextView tvForYouTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvForYouTitle == null) {
                break missingId;
            }

            id = R.id.tv_line;
            // No cast is applied, matching the plain View type of the field, so only a missing id
            // can fail here.
            View tvLine = ViewBindings.findChildViewById(rootView, id);
            if (tvLine == null) {
                break missingId;
            }

            id = R.id.tv_score;
            TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_title_subscribe;
            TextView tvTitleSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSubscribe == null) {
                break missingId;
            }

            id = R.id.view_back;
            RelativeLayout viewBack = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewBack == null) {
                break missingId;
            }

            id = R.id.view_star;
            // Last lookup; the cast requires the view with this id to be a PercentRatingBar.
            PercentRatingBar viewStar = (PercentRatingBar) ViewBindings.findChildViewById(rootView, id);
            if (viewStar == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout here and also passed as contentRoot. Arguments
            // follow the constructor's parameter order, not the field list.
            return new SubscribeAlbumDetailBinding((RelativeLayout) rootView, appBarContainer,
                    commentContainer, commentRecycler, coordinatorLayout, descContainer,
                    forYouContainer, forYouRecycler, imageRecycle, ivAlbumList1, ivAlbumList2,
                    ivBack, contentRoot, scrollView, subscribeContainer, swiperefreshContainer, tvAlbumDec,
                    tvAlbumList1, tvAlbumList1Container, tvAlbumList2, tvAlbumList2Container,
                    tvAlbumName, tvAppBarAlbumName, tvAppBarSubscribe, tvAppBarSubscribeCount,
                    tvCommentTitle, tvForYouTitle, tvLine, tvScore, tvTitleSubscribe, viewBack,
                    viewStar);
        }
        // Reached only through a break. getResourceName turns the failed numeric id into its full
        // resource name, so the message ends in a name such as id/tv_score rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
