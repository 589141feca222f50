/*
 * Watches an EditText and, whenever the word ending at the cursor begins with "#", shows itself in
 * place of a cover view and lists the tags whose names contain the rest of that word. Every text
 * change runs the backward scan in onTextEdited, which either closes the picker or records
 * tagStart and keyword. The tag list is fetched until one fetch succeeds; if it arrives while a
 * "#" word is still open, the response handler runs showMatches. A tap on a row calls pick, which
 * replaces the "#" word in the text and closes the picker.
 */
package com.gartelin.pictorial.ninetwo.views.searchtag;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Item6RecommTagResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchTagList;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.ApiService;
import unnamed.Disposable3;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;

/**
 * The "#" topic picker of the post editor. While the word before the cursor starts with "#", this
 * layout replaces the given card and lists the user's recent and recommended tags (fetched once
 * from the server) whose names contain the rest of the word; a tap puts "#tag " in place of the
 * word.
 */
public class SearchTagLayout extends FrameLayout {

    private final RecyclerView listView;
    private final TagAdapter adapter = new TagAdapter();
    /**
     * Every tag from the last successful fetch; showMatches filters a copy of it into the adapter
     * and never changes it.
     */
    private final List<Item6RecommTagResultBean> allTags = new ArrayList<>();
    private EditText editText;
    private View coverView;
    /** Index of the "#" of the word being typed, or -1 when no topic is being typed. */
    private int tagStart = -1;
    /**
     * Text after the "#" up to the cursor; it is empty when only "#" is typed, which matches every
     * tag because contains("") is true.
     */
    private String keyword = "";
    /**
     * Set only after a response with resCode 0 and a body, so a failed fetch is tried again on the
     * next "#" edit.
     */
    private boolean loaded;
    /**
     * Handle of the fetch in flight, set in onSubscribe and cleared on each outcome; while it is
     * non-null no second fetch starts.
     */
    private Disposable3 request;

    public SearchTagLayout(Context context) {
        this(context, null);
    }

    public SearchTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stays hidden until the watcher added in attachTo sees a "#" word.
        setVisibility(GONE);
    }

    /** Watches edit for "#" words; cover is hidden while the picker shows. */
    public void attachTo(EditText edit, View cover) {
        editText = edit;
        coverView = cover;
        // Only afterTextChanged is used, so the scan always sees the finished text.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s);
            }
        });
    }

    private void onTextEdited(Editable text) {
        // The scan starts from the selection end; a cursor at 0 or a missing selection gives a
        // start below 0, which closes the picker.
        int cursor = editText.getSelectionEnd();
        int start = cursor - 1;
        // Walks left from the character before the cursor until it reaches whitespace, a "#" or
        // the start of the text. For "hi #ca" with the cursor at 6, start goes 5, 4, 3 and stops
        // at the "#".
        while (start >= 0 && !Character.isWhitespace(text.charAt(start)) && text.charAt(start) != '#') {
            start--;
        }
        // Closes when the walk ended on whitespace or ran off the start instead of finding "#",
        // e.g. "hi ca" with the cursor after "ca".
        if (cursor <= 0 || start < 0 || text.charAt(start) != '#') {
            close();
            return;
        }
        tagStart = start;
        // In the "hi #ca" example keyword becomes "ca", the characters at 4 and 5.
        keyword = text.subSequence(start + 1, cursor).toString();
        setVisibility(VISIBLE);
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
        // Until the tags are loaded, a fetch starts only if none is running; the response handler
        // shows the matches once they arrive.
        if (loaded) {
            showMatches();
        } else if (request == null) {
            loadTags();
        }
    }

    private void close() {
        tagStart = -1;
        // The rows are emptied on every close, even when the picker is already hidden.
        adapter.setTags(null);
        // Checking visibility first means the cover is restored only when the picker was actually
        // showing, so ordinary edits leave it alone.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
        }
    }

    /** The loaded tags whose names contain the typed word, ignoring case. */
    private void showMatches() {
        // Both sides are lower-cased with Locale.ROOT, so matching does not depend on the device
        // language; tags with a null name are skipped.
        String wanted = keyword.toLowerCase(Locale.ROOT);
        List<Item6RecommTagResultBean> matches = new ArrayList<>();
        for (Item6RecommTagResultBean tag : allTags) {
            if (tag.tagName != null && tag.tagName.toLowerCase(Locale.ROOT).contains(wanted)) {
                matches.add(tag);
            }
        }
        adapter.setTags(matches);
    }

    private void loadTags() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().uid);
        params.put("token", UserInfo.getInstance().token);
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        BaseApi.getInstance().doHttp_v2(getContext(), api.getUserSearchTagHistory(params), ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<ResponseBody_SearchTagList>>() {
                    @Override
                    public void onSubscribe(Disposable3 d) {
                        request = d;
                    }

                    @Override
                    public BaseBean<ResponseBody_SearchTagList> map(BaseBean<ResponseBody_SearchTagList> body) {
                        return body;
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_SearchTagList> body) {
                        request = null;
                        // A non-zero resCode or a missing body leaves loaded false and allTags
                        // unchanged, so the next "#" edit fetches again.
                        if (body.getHeader().resCode != 0 || body.getBody() == null) {
                            return;
                        }
                        loaded = true;
                        allTags.clear();
                        if (body.getBody().list != null) {
                            allTags.addAll(body.getBody().list);
                        }
                        // Matches are shown only if a "#" word is still open; if the picker closed
                        // meanwhile, the tags are kept for the next time it opens.
                        if (tagStart >= 0) {
                            showMatches();
                        }
                    }

                    @Override
                    public void onDataFailed(String message) {
                        // A failure only clears the handle; loaded stays false, so the next "#"
                        // edit retries.
                        request = null;
                    }

                    @Override
                    public void onNetError() {
                        request = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        request = null;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Puts "#tag " in place of the word being typed and closes the picker. */
    private void pick(Item6RecommTagResultBean tag) {
        int cursor = editText.getSelectionEnd();
        // Ignores the tap if the picker was closed or the cursor moved before the "#", where the
        // range given to replace would run backwards.
        if (tagStart < 0 || cursor < tagStart) {
            return;
        }
        String topic = "#" + tag.tagName + " ";
        int start = tagStart;
        // For "hi #ca" with tagStart 3 and the cursor at 6, picking "cat" gives "hi #cat " and
        // puts the cursor at 3 + 5 = 8, after the space.
        editText.getText().replace(start, cursor, topic);
        editText.setSelection(start + topic.length());
        // Because of the trailing space, a later scan from this cursor stops at whitespace at once
        // and finds no "#" word.
        close();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending fetch is disposed when the view leaves the window.
        if (request != null) {
            request.dispose();
            request = null;
        }
        super.onDetachedFromWindow();
    }

    private final class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Item6RecommTagResultBean> tags = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own, so later changes to the caller's list do
         * not reach the rows; null just empties it.
         */
        void setTags(List<Item6RecommTagResultBean> list) {
            tags.clear();
            if (list != null) {
                tags.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_searchaccountview_itemtext, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item6RecommTagResultBean tag = tags.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText("#" + tag.tagName);
            // Each bind sets a new listener for this row's tag, so a recycled row picks the tag it
            // now shows.
            holder.itemView.setOnClickListener(v -> pick(tag));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }
}
