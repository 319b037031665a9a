/*
 * A generic vertical list builds its adapter on demand, binds each row through a holder from the
 * subclass, and handles row clicks by item type. For a RingEntity row, a click toggles playback
 * through the shared PlayerManager, and lastPosition tracks the playing row so the previous row
 * can be redrawn. The click is then reported and the ring info is posted on RxBus. For a
 * PartEntity row, a click opens DetailActivity. setData must run before updateData or
 * notifyDateSetChanged, because both use the adapter and data it sets.
 */
package com.quavovel.ui.widget.ListView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quavovel.R;
import com.quavovel.adapter.BaseAdapter;
import com.quavovel.adapter.BaseViewHolder;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.event.RxBus;
import com.quavovel.holder.BaseHolder;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.holder.RingItemHolder;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.RingInfoManager;
import com.quavovel.player.OnPlayListener;
import com.quavovel.player.PlayerManager;
import com.quavovel.ui.Activity.DetailActivity;
import com.quavovel.util.LogUtil;

import java.util.List;

public abstract class BaseRecyclerView<T> extends RecyclerView {
    /**
     * Null until setData runs; every call to setData replaces it with a freshly built adapter.
     */
    public BaseAdapter<T> adapter;
    protected List<T> data;
    protected Context context;

    private boolean isLoadAllData=false;//是否加载了所有的数据
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;
    private OnItemOnClickListener onItemOnClickListener;
    /**
     * Adapter position of the row whose ring was last started here, or -1 when none is active, so
     * that only one row is redrawn as playing.
     */
    private int lastPosition = -1;

    public interface OnItemOnClickListener{
        public void OnItemClick();
    }

    /**
     * Both branches build a new adapter and a new LinearLayoutManager, so each call rebinds every
     * row and resets scrolling. Set the load-more listener beforehand, because the adapter
     * receives it at construction.
     */
    public void setData(List<T> data){
        this.data = data;
        if (adapter == null){
            adapter = getAdapter(data);
            setLayoutManager(new LinearLayoutManager(context));
            setAdapter(adapter);
        }else{
            adapter = getAdapter(data);
            setLayoutManager(new LinearLayoutManager(context));
            setAdapter(adapter);
        }
    }

    /**
     * Only the field is replaced before all rows are rebound; unlike notifyDateSetChanged, the
     * list is not passed to the adapter.
     */
    public void updateData(List<T> data){
        this.data = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * The previous list is cleared in place before the reference is replaced. Any other holder of
     * that list sees it emptied; the adapter shows the given list.
     */
    public void notifyDateSetChanged(List<T> data){
        // Requires an earlier setData, because data is null until then.
        this.data.clear();
        this.data = data;
        adapter.setDatas(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * The anonymous adapter sends binding to the subclass holder, footer creation to
     * getLoadMoreViewHolder, and the row layout to this view's getLayoutById.
     */
    protected BaseAdapter<T> getAdapter (List<T> data){

        return new BaseAdapter<T>(context,loadMoreListener ,data) {


            @Override
            public void convert(BaseViewHolder holder, final T t,final int position) {
                // Every shown subclass returns a new holder here, so the wrapper holds no state
                // between binds.
                final BaseHolder<T> itemViewHolder = getItemViewHolder(holder);
                itemViewHolder.setData(t,position);

                // The listener captures this bind's item and position, so a recycled row gets a
                // new listener on its next bind.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (t instanceof  RingEntity){
                            // Clicking the row started last resets the player, clears the marker
                            // and redraws the row, and returns before the report below.
                            if (position == lastPosition){
                                PlayerManager.getInstance().reset();
                                lastPosition = -1;
                                adapter.notifyItemChanged(position);
                                return;
                            }
                            RingEntity entity = (RingEntity) t;
                            // Ring ids are compared, so when the same ring appears in another row
                            // that is playing, the click stops it rather than starting it again.
                            if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(entity.getRingid())){
                                PlayerManager.getInstance().stop();
                                adapter.notifyItemChanged(position);
                            }else{
                                //播放
                                play((RingEntity) data.get(position),position);
                                ((RingItemHolder)itemViewHolder).refreshPlayState();
                                // Redraws the previously active row so it loses its playing look.
                                // For example, clicking row 5 while row 2 is active redraws row 2,
                                // and lastPosition becomes 5.
                                if (lastPosition != -1){
                                    adapter.notifyItemChanged(lastPosition);
                                    lastPosition = -1;
                                }
                                lastPosition = position;
                            }
                            //上报
                            LogReportManager.getInstance().reportLog("click_play_ring","", entity.getRingid() + "|"+entity.getName()+"|"+entity.getSonger()+"|"+entity.getReringid()+"||");
                            // The stop path and the play path both record the entity and post the
                            // RingInfoManager instance, so subscribers read the ring that was just
                            // clicked.
                            RingInfoManager.getInstance().setEntity(entity);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }else if (t instanceof PartEntity){
                            //跳转至详情
                            PartEntity entity = (PartEntity) t;
                            // Passes the part's pid, name and picture under the extra keys
                            // "pid", "title" and "picPath".
                            Intent intent = new Intent(getContext(), DetailActivity.class);
                            intent.putExtra("pid", entity.getPid());
                            intent.putExtra("title", entity.getName());
                            intent.putExtra("picPath", entity.getPicpath());
                            getContext().startActivity(intent);
                        }

                    }
                });
            }

            @Override
            public BaseViewHolder createLoadMoreHolder() {
                return getLoadMoreViewHolder();
            }

            @Override
            public int getLayoutById() {
               // The qualified call reaches the outer view's abstract method, because the adapter
               // declares a method with the same name.
               return BaseRecyclerView.this.getLayoutById();
            }
        };
    }

    /**
     * The listener captures position, so onStop and onComplete redraw that row. onStop also clears
     * lastPosition, so the next click on that row starts playback instead of resetting.
     */
    public void play(RingEntity ringEntity, int position) {
        PlayerManager.getInstance().play(ringEntity);
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity entity) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                adapter.notifyItemChanged(position);
                lastPosition = -1;
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onComplete() {
               adapter.notifyItemChanged(position);
            }

            @Override
            public void inProgress(float progress, long total,int current) {
                LogUtil.e("playermanager","inProgress =="+progress + "total:" + total);

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    //子类必须实现的方法
    protected abstract BaseHolder<T> getItemViewHolder(BaseViewHolder viewHolder);

    /**
     * Inflates the default footer without a parent and passes the listener held at the time the
     * adapter asks for a footer.
     */
    public LoadMoreHolder getLoadMoreViewHolder(){
        View loadMoreView = View.inflate(context,R.layout.default_loadmore_view,null);
        return new LoadMoreHolder(loadMoreView,context,loadMoreListener);
    }

    protected abstract int getLayoutById();

    /**
     * Each constructor keeps the context, which is used to inflate the footer and to build the
     * layout manager and adapter.
     */
    public BaseRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setIsLoadAllData(boolean isLoadAllData){
        this.isLoadAllData=isLoadAllData;
    }

    public void setLoadMoreListener(LoadMoreHolder.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
