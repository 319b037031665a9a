/*
 * Lists the rings stored as set for one kind of sound, chosen by the ringType extra, and shows the
 * name of the current one. The extra picks both the title and the flag column queried in the
 * history database (IsRingTong, IsSms or IsAlarm equal to 1); the name comes from SPUtils under
 * the ringType as text. createSuccessPage builds the list, switches between it and the empty view,
 * and subscribes to RxBus so later CurrentRingActivity events refresh the same views; onDestroy
 * disposes that subscription.
 */
package com.quavovel.ui.Activity;

import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.db.dao.RingEntityDao;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.event.RxBus;
import com.quavovel.manager.HistoryDBManager;
import com.quavovel.ui.widget.ListView.HistoryRecyclerView;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.util.SPUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 当前设置彩铃
 */
public class CurrentRingActivity extends BaseLoadDataActivity {
    private List<RingEntity> list;
    private HistoryRecyclerView rl_history_list;
    private LinearLayout ll_no_result;
    private TextView tv_current_ring;
    private int ringType;//1：来电 2：短信 其他：闹钟
    private Disposable disposable;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // A missing extra gives 0, which matches neither RingtoneManager.TYPE_RINGTONE (1) nor
        // TYPE_NOTIFICATION (2), so it is handled like TYPE_ALARM (4).
        ringType = getIntent().getIntExtra("ringType", 0);
    }

    @Override
    protected void loadData() {
        // There is no remote data, so the page goes straight to the success state; the title
        // branches below use the same ringType tests as the query.
        showPageByState(PageContainer.PageState.SUCCESS);
        if(ringType == RingtoneManager.TYPE_RINGTONE){
            tv_title_text.setText("来电铃声");
        }else if(ringType == RingtoneManager.TYPE_NOTIFICATION){
            tv_title_text.setText("短信");
        }else {
            tv_title_text.setText("闹钟");
        }
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_text.setTextColor(this.getResources().getColor(R.color.tab_text_color));
        tv_title_text.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.icon_back);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_current_ring, null);
        // Each branch selects the rows whose flag for this kind is 1; every read in this class
        // uses getDaoSession(false).
        if(ringType == RingtoneManager.TYPE_RINGTONE){
            list = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao()
                    .queryBuilder().where(RingEntityDao.Properties.IsRingTong.eq(1)).list();
        }else if(ringType == RingtoneManager.TYPE_NOTIFICATION){
            list = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao()
                    .queryBuilder().where(RingEntityDao.Properties.IsSms.eq(1)).list();
        }else {
            list = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao()
                    .queryBuilder().where(RingEntityDao.Properties.IsAlarm.eq(1)).list();
        }
        rl_history_list = getViewById(view,R.id.rl_history_list);
        ll_no_result = getViewById(view,R.id.ll_no_result);
        tv_current_ring = getViewById(view,R.id.tv_current_ring);
        rl_history_list.setRingType(ringType);
        rl_history_list.setData(list);
        // A null or empty result shows the empty view and hides the list; otherwise the reverse.
        if(list == null || list.size()  == 0){
            ll_no_result.setVisibility(View.VISIBLE);
            rl_history_list.setVisibility(View.GONE);
        }else {
            ll_no_result.setVisibility(View.GONE);
            rl_history_list.setVisibility(View.VISIBLE);
        }
        // The saved name is looked up under the ringType as text, e.g. key "2" for SMS; a null or
        // empty value shows 未知.
        tv_current_ring.setText(TextUtils.isEmpty(SPUtils.getStringValue(ringType+""))? "未知" : SPUtils.getStringValue(ringType+""));
        // Until the page is destroyed, any CurrentRingActivity event posted on RxBus reruns the
        // query and refreshes the list and the current ring name.
        disposable = RxBus.getInstance().toObservable(CurrentRingActivity.class).subscribe(new Consumer<CurrentRingActivity>() {
            @Override
            public void accept(CurrentRingActivity currentRingActivity) throws Exception {
                if(ringType == RingtoneManager.TYPE_RINGTONE){
                    list = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao()
                            .queryBuilder().where(RingEntityDao.Properties.IsRingTong.eq(1)).list();
                }else if(ringType == RingtoneManager.TYPE_NOTIFICATION){
                    list = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao()
                            .queryBuilder().where(RingEntityDao.Properties.IsSms.eq(1)).list();
                }else {
                    list = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao()
                            .queryBuilder().where(RingEntityDao.Properties.IsAlarm.eq(1)).list();
                }
                rl_history_list.setData(list);
                // Same visibility rule as the first build, written as one expression per view.
                ll_no_result.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
                rl_history_list.setVisibility(list == null || list.size() == 0 ? View.GONE : View.VISIBLE);
                tv_current_ring.setText(TextUtils.isEmpty(SPUtils.getStringValue(ringType+""))? "未知" : SPUtils.getStringValue(ringType+""));
            }
        });
        return view;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps RxBus events from touching this page's views after it is destroyed; the
        // null check covers a page whose success view was never built.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
