/*
 * Shows the user's blocked-user list in a vertical RecyclerView, fills it from a network request
 * and keeps it in step with block/unblock events received over EventBus. onCreate runs initViews,
 * initList and loadBlackList in that order: initViews binds titleView before initList sets its
 * text, and initList creates the adapter before any load callback touches it. blackList is the
 * shared state: the adapter is built on it, and both server results and events change it in place
 * and then call notifyDataSetChanged. The prompt callbacks link the tips controller to the
 * adapter's loading, error and no-more footers.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.blacklist;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.events.EventBlockResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BlackListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BlackListBeanList;
import com.gartelin.pictorial.ninetwo.http.models.BlackListBaseApi;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.BlackListAdapter;
import unnamed.ListDataCallback;
import unnamed.ResourceUtils;

public class BlackListActivity extends Base92Activity {
    public ImageView backButton;
    public RecyclerView blackListRecy;
    public BlackListAdapter adapter;
    public List<BlackListBean> blackList;
    public BlackListBaseApi blackListApi;
    public TextView titleView;

    @Override
    public View getStatusBarView() {
        // The same root view is passed to the tips controller in initViews.
        return findViewById(R.id.root_view);
    }

    /**
     * The null checks keep an existing list and adapter if this runs again, so rows already loaded
     * are not dropped.
     */
    public final void initList() {
        titleView.setText(ResourceUtils.getString("theBlacklist", R.string.theBlacklist));
        if (blackList == null) {
            blackList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new BlackListAdapter(this, blackList);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        blackListRecy.setLayoutManager(linearLayoutManager);
        blackListRecy.setAdapter(adapter);
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(backClickListener);
        blackListRecy = findViewById(R.id.black_list_recy);
        // Each callback checks for a null adapter because the tips controller may call in before
        // initList has run.
        initTipsController(this, (ViewGroup) findViewById(R.id.root_view), new PromptHelper.PromptCallback() {
            @Override
            public void onPromptReset() {
                if (adapter != null) {
                    adapter.resetState();
                }
            }

            @Override
            public boolean canShowPrompt() {
                // A prompt is allowed only while at least one blocked user is listed.
                return adapter != null && blackList != null && blackList.size() > 0;
            }

            @Override
            public void onErrorAction() {
                if (adapter != null) {
                    adapter.showError();
                }
            }

            @Override
            public void onLoadingAction() {
                if (adapter != null) {
                    adapter.showLoading();
                }
            }

            @Override
            public void onRetry(int i) {
                // Tips are paused first, then loadBlackList runs 500 ms later on
                // AppGlobals.handler.
                sendTipsPauseMessage();
                AppGlobals.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBlackList();
                    }
                }, 500);
            }

            @Override
            public void onNoContentAction() {
                if (adapter != null) {
                    adapter.showNoMore();
                }
            }
        });
    }

    /**
     * Results are appended with addAll rather than replacing blackList, so a retry after a partial
     * load adds to the rows already shown.
     */
    public final void loadBlackList() {
        if (blackListApi == null) {
            blackListApi = new BlackListBaseApi();
        }
        blackListApi.loadBlackList(this, new ListDataCallback<ResponseBody_BlackListBeanList>() {
            @Override
            public void onDataSucess(ResponseBody_BlackListBeanList responseBody_BlackListBeanList) {
                if (responseBody_BlackListBeanList != null) {
                    List<BlackListBean> beans = responseBody_BlackListBeanList.getList();
                    // A body that is present but holds a null or empty list is handled like
                    // onDataEmpty. Only a null body counts as a server error.
                    if (beans != null && beans.size() > 0) {
                        blackList.addAll(beans);
                        adapter.notifyDataSetChanged();
                    } else {
                        resumeTips();
                    }
                } else {
                    showServerErrorLayout();
                }
            }

            @Override
            public void onBegin() {
                // Tips are paused as the request starts, and each outcome below either resumes
                // them or shows an error layout.
                sendTipsPauseMessage();
            }

            @Override
            public void onDataEmpty() {
                resumeTips();
            }

            @Override
            public void onDataFailed(String s) {
                showServerErrorLayout();
            }

            @Override
            public void onNetError() {
                showNetErrorLayout();
            }
        });
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener finishes the activity only for the back view's id.
            if (view.getId() == R.id.back) {
                BlackListActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_layout);
        // The check prevents a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initList();
        loadBlackList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateBlackList(EventBlockResult result) {
        if (result != null) {
            int option = result.getOption();
            BlackListBean bean = new BlackListBean();
            bean.setUserId(result.getUserId());
            bean.setUserName(result.getUserName());
            bean.setUserUrl(result.getUserHeader());
            if (option != 1) {
                List removeList = null;
                for (int i = 0; i < blackList.size(); i++) {
                    if (removeList == null) {
                        removeList = new ArrayList();
                    }
                    // The break stops after the first match, so only one row per event is removed.
                    if (blackList.get(i).getUserId() == bean.getUserId()) {
                        removeList.add(blackList.get(i));
                        blackList.removeAll(removeList);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // When no rows remain, control goes back to the tips controller, the same path
                // taken when a load returns no data.
                if (blackList == null || (blackList != null && blackList.size() == 0)) {
                    resumeTips();
                }
            } else {
                if (blackList == null) {
                    blackList = new ArrayList<>();
                }
                // The new user is appended with no duplicate check, so an add event for a user
                // already listed produces a second row.
                blackList.add(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
