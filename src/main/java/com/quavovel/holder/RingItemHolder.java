/*
 * Binds one ring row in a list: name, singer, hot and new badges, and either a one-based rank
 * number or a playing image when this row's ring is the one playing. initView looks up the child
 * views and routes the set-ring and delete buttons to onClick. The constructors show or hide the
 * delete button by list type. refreshView fills the row from data and subscribes to RxBus
 * RingInfoManager events to swap the number and the image later. onClick needs the network, then
 * leads set-ring through a confirmation or login, VIP and upgrade dialogs to SetRingDialog, and
 * turns delete into clearing one usage flag saved to the history database.
 */
package com.quavovel.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.dialog.AutoUpGradeDialog;
import com.quavovel.dialog.LoginDialog;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.dialog.SetRingDialog;
import com.quavovel.event.RxBus;
import com.quavovel.manager.HistoryDBManager;
import com.quavovel.manager.LogReportManager;
import com.quavovel.manager.RingInfoManager;
import com.quavovel.manager.RingManager;
import com.quavovel.manager.UserManager;
import com.quavovel.player.PlayerManager;
import com.quavovel.ui.Activity.CurrentRingActivity;
import com.quavovel.ui.Activity.OpenBizActivity;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.NetWorkUtils;
import com.quavovel.util.UIUtils;

import io.reactivex.functions.Consumer;

/**
 * 铃声列表的通用Holder
 * 可根据需要加入各种类型的type来实现不同的需求
 */

public class RingItemHolder extends BaseHolder<RingEntity> implements View.OnClickListener{
    //普通
    public final static int TYPE_NORMAL_LIST = 0;
    //用户使用过的
    public final static int TYPE_USER_HISTORY_LIST = 1;

    private TextView tv_ring_name;
    private ImageView iv_background;
    private ImageView iv_isnew;
    private ImageView iv_ishot;
    private TextView tv_num;
    private FrameLayout fl_play;
    private TextView tv_ring_singer;
    private ImageView iv_set_ring;
    private ImageView iv_delete;
    /**
     * Either TYPE_NORMAL_LIST or TYPE_USER_HISTORY_LIST; it decides delete-button visibility and
     * whether set-ring asks for confirmation and downloads directly.
     */
    private int type;
    /**
     * Stays 0 when the three-argument constructor is used; the delete path then treats the row as
     * an alarm ring, since 0 matches neither RingtoneManager type.
     */
    private int ringType; //铃声类型（1-来电铃声,2-短信铃声,其他-闹钟铃声）

    /**
     * iv_delete is assigned only in initView, so it must already be set when super returns; any
     * type other than the two constants leaves the button's visibility as the layout has it.
     */
    public RingItemHolder(View mItemView, Context context, int type) {
        super(mItemView, context);
        this.type = type;
        switch (type) {
            case TYPE_NORMAL_LIST:
                iv_delete.setVisibility(View.GONE);
                break;
            case TYPE_USER_HISTORY_LIST:
                iv_delete.setVisibility(View.VISIBLE);
                break;
        }
    }

    public RingItemHolder(View mItemView, Context context, int type, int ringType) {
        super(mItemView, context);
        this.type = type;
        this.ringType = ringType;
        switch (type) {
            case TYPE_NORMAL_LIST:
                iv_delete.setVisibility(View.GONE);
                break;
            case TYPE_USER_HISTORY_LIST:
                iv_delete.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initView() {
        tv_ring_name = getViewById(R.id.tv_ring_name);
        iv_background = getViewById(R.id.iv_background);
        iv_isnew = getViewById(R.id.iv_isnew);
        iv_ishot = getViewById(R.id.iv_ishot);
        tv_num = getViewById(R.id.tv_num);
        fl_play = getViewById(R.id.fl_play);
        tv_ring_singer = getViewById(R.id.tv_ring_singer);
        iv_set_ring = getViewById(R.id.iv_set_ring);
        iv_delete = getViewById(R.id.iv_delete);

        iv_set_ring.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }


    @Override
    protected void refreshView() {
        // getSonger supplies the singer line below; a badge shows only when its flag is exactly 1,
        // and any other value hides it.
        tv_ring_name.setText(data.getName());
        iv_ishot.setVisibility((data.getIshot() == 1) ? View.VISIBLE : View.GONE);
        iv_isnew.setVisibility((data.getIsnew() == 1) ? View.VISIBLE : View.GONE);

        tv_ring_singer.setText(data.getSonger());

        iv_background.setVisibility(View.GONE);
        tv_num.setVisibility(View.VISIBLE);
        // The pre-increment stores the one-based number back into position, so rows 1 to 3 get the
        // rank colour; for example position 3 becomes 4 and gets the name colour.
        if (++position < 4) {
            tv_num.setTextColor(getContext().getResources()
                    .getColor(R.color.ring_rank_color));
        } else {
            tv_num.setTextColor(getContext().getResources()
                    .getColor(R.color.ring_name_color));
        }
        // Numbers below 10 are zero-padded to two digits: position 0 shows "01", position 9 shows
        // "10".
        if (position < 10) {
            tv_num.setText("0" + position);
        } else {
            tv_num.setText(position + "");
        }

        //检查是否是播放
        if (PlayerManager.getInstance().isPlaying()
                && PlayerManager.getInstance().getRingEntity().getRingid().equals(data.getRingid())){
            // The initial state comes from the player alone; later changes arrive through the
            // subscription below.
            tv_num.setVisibility(View.GONE);
            iv_background.setVisibility(View.VISIBLE);
        }else {
            iv_background.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
        }

        // One subscription per row, replaced on each bind. An event whose entity matches this row
        // shows the playing image without checking isPlaying; otherwise the player's state decides.
        keepSubscription(RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(new Consumer<RingInfoManager>() {
            @Override
            public void accept(RingInfoManager ringEntityRxBusEvent) throws Exception {
                if (ringEntityRxBusEvent.getEntity().getRingid().equals(data.getRingid())){
                    tv_num.setVisibility(View.GONE);
                    iv_background.setVisibility(View.VISIBLE);
                }else if (PlayerManager.getInstance().isPlaying()&&
                        PlayerManager.getInstance().getRingEntity().getRingid().equals(data.getRingid())){
                    tv_num.setVisibility(View.GONE);
                    iv_background.setVisibility(View.VISIBLE);
                }else {
                    iv_background.setVisibility(View.GONE);
                    tv_num.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * 刷新状态
     */
    public void refreshPlayState(){
        // Shows the playing image without comparing ring ids, so the caller must choose the row
        // that is playing.
        tv_num.setVisibility(View.GONE);
        iv_background.setVisibility(View.VISIBLE);
    }



    @Override
    public void onClick(View v) {
        // When offline, a click on either button does nothing and shows nothing.
        if (!NetWorkUtils.isNetWorkAvailable()) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_set_ring:
                // History rows skip the login and VIP checks: after confirmation the ring is
                // downloaded by its springid with this holder's ringType, and a
                // CurrentRingActivity object is posted on the bus.
                if (type == TYPE_USER_HISTORY_LIST) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                    builder.setContent("确定更换该首铃声?");
                    builder.setRightText("确定");
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View view) {
                            RingManager.getInstance().downloadRing(getContext(),data.getSpringid(),
                                    data.getName(),ringType);
                            //返回当前铃声界面
                            RxBus.getInstance().send(new CurrentRingActivity());
                        }
                    });
                    builder.build().show();
                    // The return keeps history rows out of the logging and dialog flow below.
                    return;
                }
                // The chosen ring is stored in the shared RingInfoManager before any dialog opens.
                RingInfoManager.getInstance().setEntity(data);
                // The log detail joins id, name and singer with pipes, such as "123|Name|Singer".
                LogReportManager.getInstance().reportLog("doSetRing", "设铃页", data.getRingid() + "|" + data.getName() + "|" + data.getSonger());
                // A guest first sees LoginDialog; SetRingDialog follows only if the user is a ring
                // VIP after the result, and otherwise nothing more happens.
                if (!UserManager.getInstance().isLogin()){
                    LoginDialog dialog = new LoginDialog(getContext(),0);
                    dialog.setOnReciveResultListener(new LoginDialog.OnResultListener() {
                        @Override
                        public void ondResult() {
                            if (UserManager.getInstance().isRingVIP()) {
                                new SetRingDialog(getContext(), data).show();
                            }
                        }
                    });
                    dialog.show();
                }else{
                    if (UserManager.getInstance().isLogin()&& !UserManager.getInstance().isRingVIP()){
                        if (UserManager.getInstance().isOpening()){
                            // This prompt is built on the current activity from
                            // ActivityCollection, not on the holder's context.
                            PromptDialog.Builder builder = new PromptDialog.Builder(ActivityCollection.getInstance().getCurrentActivity());
                            builder.setContent("    抱歉，尚未同步到您的会员状态？");
                            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                @Override
                                public void onRightButtonClicked(View view) {
                                    // "继续升级" opens OpenBizActivity with the user's mobile number
                                    // and pageType 0; "我再等等" adds no listener of its own.
                                    Intent intent = new Intent(getContext(), OpenBizActivity.class);
                                    intent.putExtra("phone", UserManager.getInstance().getUserEntity(true).getMobile());
                                    intent.putExtra("pageType", 0);
                                    getContext().startActivity(intent);
                                }
                            });
                            builder.setLeftText("我再等等");
                            builder.setRightText("继续升级");
                            builder.build().show();
                        }else {
                            // However AutoUpGradeDialog is dismissed, VIP status is checked again,
                            // and SetRingDialog opens only if the upgrade made the user a VIP.
                            AutoUpGradeDialog dialog = new AutoUpGradeDialog(getContext());
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (UserManager.getInstance().isRingVIP()) {
                                        new SetRingDialog(getContext(), data).show();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }else{
                        if (type == TYPE_USER_HISTORY_LIST) {
                            PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                            builder.setContent("确定更换该首铃声?");
                            builder.setRightText("确定");
                            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                @Override
                                public void onRightButtonClicked(View view) {
                                    RingManager.getInstance().downloadRing(getContext(),data.getSpringid(),
                                            data.getName(),ringType);
                                    //返回当前铃声界面
                                    RxBus.getInstance().send(new CurrentRingActivity());
                                }
                            });
                            builder.build().show();
                        }else{
                            // A logged-in VIP on a normal list goes straight to SetRingDialog with
                            // this row's entity.
                            new SetRingDialog(getContext(), data).show();
                        }
                    }

                }
                break;
            case R.id.iv_delete:{
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent(UIUtils.getString(R.string.clear_history));
                builder.setRightText("删除");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // ringType picks the flag to clear: TYPE_RINGTONE (1) clears the ringtone
                        // flag, TYPE_NOTIFICATION (2) the SMS flag, and any other value, including
                        // 0 or TYPE_ALARM, the alarm flag.
                        if (ringType == RingtoneManager.TYPE_RINGTONE){
                            data.setIsRingTong(0);
                        }else if (ringType == RingtoneManager.TYPE_NOTIFICATION){
                            data.setIsSms(0);
                        }else{
                            data.setIsAlarm(0);
                        }
                        // The entity is written back with insertOrReplace rather than deleted, so
                        // the history record stays with the chosen flag cleared.
                        HistoryDBManager.getInstance().getDaoSession(true).insertOrReplace(data);
                        // Posts the same CurrentRingActivity event as the set-ring path after the
                        // database write.
                        RxBus.getInstance().send(new CurrentRingActivity());
                    }
                });
                builder.build().show();
                break;
            }
        }
    }
}
