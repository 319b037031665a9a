/*
 * Generic RecyclerView adapter base that binds a list of items through subclass hooks and, when a
 * load-more listener is supplied, appends one extra footer row. The listener is only tested for
 * null here. Its presence switches getItemCount, onCreateViewHolder and onBindViewHolder into
 * footer mode: the last position gets a holder from createLoadMoreHolder, and every other position
 * is inflated from getLayoutById and filled by convert. The footer's reported state feeds a sticky
 * all-loaded flag, which decides what the footer is told on each bind.
 */
package com.quavovel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavovel.holder.LoadMoreHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The two type values must differ, since getItemViewType's result is the only thing that tells
     * the create and bind paths a footer from a row.
     */
    private static final int TYPE_FOOTER = 2;

    private final int TYPE_ITEM = 1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * 是否加载完全部数据
     */
    private boolean isLoadAllData = false;
    protected List<T> mDatas;

    protected int mLayoutId;

    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;

    public BaseAdapter(Context context, LoadMoreHolder.OnLoadMoreListener loadMoreListener, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.loadMoreListener = loadMoreListener;
        mDatas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (loadMoreListener == null) {
            return BaseViewHolder.createViewHolder(mContext, parent, getLayoutById());
         }
        else {
            if (viewType == TYPE_ITEM) {
                return BaseViewHolder.createViewHolder(mContext, parent, getLayoutById());
            } else {
                return createLoadMoreHolder();
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (loadMoreListener == null) {
            // Without a footer, each adapter position maps directly onto the same index in mDatas.
            convert(holder, mDatas.get(position), position);
         } else {
            //最后一项
            if (holder.getItemViewType() == TYPE_FOOTER) {
                // A footer once told that everything is loaded stays so when it is bound again.
                isLoadAllData = isLoadAllData || ((LoadMoreHolder)holder).getState() == LoadMoreHolder.STATE_NO_MORE;
                ((LoadMoreHolder)holder).setData(hasMoreData());
            } else {
                convert(holder, mDatas.get(position), position);
            }
         }
     }

    @Override
    public int getItemCount() {
        if (loadMoreListener == null) {
            return mDatas.size();
        } else {
            // One extra slot for the footer. For example, 10 items give a count of 11, and
            // position 10 is the footer.
            return mDatas.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is typed as footer even when no listener is set. In that case the
        // create and bind paths ignore the type, because they test the listener first.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * A row holder keeps its bus subscription as the row view's tag; a recycled row drops it.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder.itemView.getTag() instanceof Disposable) {
            ((Disposable) holder.itemView.getTag()).dispose();
        }
    }

    /**
     * Only the list reference is swapped and no change notification is sent here, so the caller
     * must refresh the view itself.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public abstract void convert(BaseViewHolder holder, T t, int position);

    public abstract int getLayoutById();

    public abstract BaseViewHolder createLoadMoreHolder();


    /**
     * 是否有更多数据：1 还有更多，2 已全部加载
     */
    private int hasMoreData() {
        // Nothing in this class ever resets isLoadAllData, so once the footer has reported
        // STATE_NO_MORE, every later bind gets STATE_NO_MORE.
        if (!this.isLoadAllData) {
            return LoadMoreHolder.STATE_LOADING;
        }
        return LoadMoreHolder.STATE_NO_MORE;
    }
}
