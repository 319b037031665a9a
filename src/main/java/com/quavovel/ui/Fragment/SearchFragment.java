/*
 * Runs a keyword search screen that switches between three panel states: the normal panel with hot
 * tags and history, a result list, and a no-result prompt. The presenter, started in loadData,
 * sends hot tags to loadDataComplete and history to showHistoryData. A search can start from the
 * search button, a hot tag or a history item, and each one stores the keyword in key before
 * calling doSearch. Result callbacks choose the panel by whether the list is empty, and load-more
 * reuses key for later pages. The delete icon clears the presenter's state and returns to the
 * normal panel.
 */
package com.quavovel.ui.Fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.holder.HistoryHolder;
import com.quavovel.holder.HotSearchHolder;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.iview.ISearchView;
import com.quavovel.presenter.SearchPresenter;
import com.quavovel.ui.widget.ListView.SearchRecyclerView;
import com.quavovel.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 搜索页面相关内容展示
 */
public class SearchFragment extends BaseLoadDataFragment implements ISearchView, HotSearchHolder.OnTagClickListener, LoadMoreHolder.OnLoadMoreListener, HistoryHolder.OnHistoryOperateListener {
    private HotSearchHolder hotSearchHolder;
    private HistoryHolder historySearchHolder;
    private FrameLayout fl_hot_search;
    private FrameLayout fl_history_search;
    private SearchPresenter presenter;
    private SearchRecyclerView rl_search_result_list;
    /**
     * Last keyword searched, read by onLoadMore to page the same query. It stays null until a
     * search runs.
     */
    private String key;
    private LinearLayout ll_no_search_result;
    private EditText et_search_keyword;
    private ImageView iv_search_delete;
    private TextView tv_search;
    private LinearLayout ll_search_result;


    @Override
    protected void loadData() {
        // Every handler below calls the presenter, so each one depends on this having run.
        presenter = new SearchPresenter(getContext(), this);
        presenter.onStart();
    }

    @Override
    protected void reloadData() {
        presenter.onStart();
    }

    @Override
    protected View createSuccessPage() {
        View inflate = View.inflate(getContext(), R.layout.fragment_search, null);
        fl_hot_search = getViewById(inflate, R.id.fl_hot_search);
        fl_history_search = getViewById(inflate, R.id.fl_history_search);
        rl_search_result_list = getViewById(inflate, R.id.rl_search_result_list);
        ll_no_search_result = getViewById(inflate, R.id.ll_no_search_result);
        ll_search_result = getViewById(inflate, R.id.ll_search_result);
        et_search_keyword = getViewById(inflate, R.id.et_search_keyword);
        iv_search_delete = getViewById(inflate, R.id.iv_search_delete);
        tv_search = getViewById(inflate, R.id.tv_search);
        rl_search_result_list.setLoadMoreListener(this);
        View hotSearchView = View.inflate(getContext(), R.layout.holder_search_hot_view, null);
        // The history panel inflates the same layout as the hot panel, as a separate instance.
        View historySearchView = View.inflate(getContext(), R.layout.holder_search_hot_view, null);
        hotSearchHolder = new HotSearchHolder(hotSearchView, getContext(), this);
        historySearchHolder = new HistoryHolder(historySearchView, getContext(), this);
        // Placing both holders inside their frames lets the panel methods hide or show them
        // through the frames' visibility alone.
        fl_hot_search.addView(hotSearchView);
        fl_history_search.addView(historySearchView);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchKeyword = et_search_keyword.getText().toString();
                iv_search_delete.setVisibility(View.VISIBLE);
                //用户搜索的关键字不能为空
                if (TextUtils.isEmpty(searchKeyword)) {
                    UIUtils.showToast(R.string.search_input_empty_prompt);
                    et_search_keyword.requestFocus();
                } else {
                    // key changes only for a non-empty keyword, so load-more keeps paging the last
                    // valid query.
                    key = searchKeyword;
                    presenter.doSearch(searchKeyword);
                }
            }
        });

        et_search_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon tracks the field: an empty field hides it and any character
                // shows it.
                if (TextUtils.isEmpty(editable.toString())) {
                    iv_search_delete.setVisibility(View.GONE);
                } else {
                    iv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the presenter's state, restores the normal panels, then empties the
                // field. Emptying the field also fires afterTextChanged, which hides this icon,
                // and finally the keyboard closes.
                presenter.doClear();

                showSearchNormalPage();

                et_search_keyword.setText("");

                UIUtils.hideSoftInput(getContext());
            }
        });
        return inflate;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout mPtrFrameLayout) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHistoryData(List<String> historyData) {
        // Only hides the history frame; a non-empty list does not re-show it here, since
        // showSearchNormalPage does that.
        if (historyData == null || historyData.size() == 0) {
            fl_history_search.setVisibility(View.GONE);
        }
        historySearchHolder.setData(historyData);
    }

    @Override
    public void loadSearchDataComplete(List<RingEntity> ringEntityList) {
        // A null or zero-size list shows the no-result prompt in place of the list, e.g. an empty
        // reply hides the hot and history frames and shows ll_no_search_result.
        if (ringEntityList == null || ringEntityList.size() == 0) {
            showSearchNoResultPage();
        } else {
            showSearchResultPage();
            if (rl_search_result_list.getAdapter() != null) {
                rl_search_result_list.setData(ringEntityList);
            } else {
                rl_search_result_list.setData(ringEntityList);
            }
        }
    }

    @Override
    public void loadSearchDataFail(String msg) {
        // A failed search shows the same prompt as an empty one.
        showSearchNoResultPage();
    }


    @Override
    public void loadMoreSearchDataComplete(List<RingEntity> pageList) {
        // An empty further page also switches to the no-result prompt.
        if (pageList == null || pageList.size() == 0) {
            showSearchNoResultPage();
        } else {
            showSearchResultPage();
            rl_search_result_list.setData(pageList);
        }
    }

    @Override
    public void loadMoreSearchDataFail(String loadMoreSearchDataFailMsg) {
        // Unlike a first-search failure, a load-more failure keeps the current panel and only
        // shows the message.
        UIUtils.showToast(loadMoreSearchDataFailMsg);
    }

    @Override
    public void loadDataComplete(List<RecommendEntity> recommendEntities) {
        hotSearchHolder.setData(recommendEntities);
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void onTagClicked(String key) {
        // Same as the search button but without the empty check: the tag text is stored, shown in
        // the field and searched.
        this.key = key;
        setSearchKey(key);
        presenter.doSearch(key);
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreData(holder, key);
    }

    public void setSearchKey(String key) {
        et_search_keyword.setText(key);
        // Moves the cursor to the end of the text. key must be non-null because of key.length().
        et_search_keyword.setSelection(key.length());
    }

    /**
     * 显示常规页面
     */
    private void showSearchNormalPage() {
        // Normal state: the hot and history frames are shown and both result containers are
        // hidden.
        fl_history_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.GONE);
        rl_search_result_list.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.GONE);
    }

    /**
     * 展示没有结果的提示界面
     */
    private void showSearchNoResultPage() {
        // The result container stays visible so that it can show the no-result layout while the
        // list itself is gone.
        fl_hot_search.setVisibility(View.GONE);
        ll_no_search_result.setVisibility(View.VISIBLE);
        rl_search_result_list.setVisibility(View.GONE);
        fl_history_search.setVisibility(View.GONE);
        ll_search_result.setVisibility(View.VISIBLE);
    }

    /**
     * 显示搜索结果的面页
     */
    private void showSearchResultPage() {
        // Both the list and its container are shown, and the hot, history and no-result views are
        // hidden.
        fl_hot_search.setVisibility(View.GONE);
        ll_no_search_result.setVisibility(View.GONE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result_list.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClicked(String key) {
        // History items search exactly as hot tags do in onTagClicked.
        this.key = key;
        setSearchKey(key);
        presenter.doSearch(key);
    }

    @Override
    public void onDeleteClicked() {
        presenter.deleteHistory(-1, "");
    }
}
