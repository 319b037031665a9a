package com.quavovel.dialog;

import android.content.Context;
import android.media.RingtoneManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.data.db.dao.RingEntityDao;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.manager.HistoryDBManager;
import com.quavovel.manager.RingManager;

/**
 * Lets the user set a ring as call ringtone, SMS tone or alarm. The choice is handed to RingManager,
 * which downloads and applies the ring, and is recorded in the set-ring history once it is set.
 */
public class SetRingDialog extends BaseDialog implements View.OnClickListener {
    private RingEntity ring;
    private TextView tv_set_ring_title;
    private TextView tv_set_ringtone;
    private TextView tv_set_sms;
    private TextView tv_set_alarm;
    private TextView tv_set_cancel;

    public SetRingDialog(@NonNull Context context, RingEntity ring) {
        super(context, R.style.prompt_dialog);
        this.ring = ring;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_ring;
    }

    @Override
    protected void initView() {
        tv_set_ring_title = getViewById(R.id.tv_set_ring_title);
        tv_set_ringtone = getViewById(R.id.tv_set_ringtone);
        tv_set_sms = getViewById(R.id.tv_set_sms);
        tv_set_alarm = getViewById(R.id.tv_set_alarm);
        tv_set_cancel = getViewById(R.id.tv_set_cancel);
        tv_set_ringtone.setOnClickListener(this);
        tv_set_sms.setOnClickListener(this);
        tv_set_alarm.setOnClickListener(this);
        tv_set_cancel.setOnClickListener(this);

        String title = ring.getName();
        if (!TextUtils.isEmpty(ring.getSonger())) {
            title += " - " + ring.getSonger();
        }
        tv_set_ring_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_ringtone:
                setRing(RingtoneManager.TYPE_RINGTONE);
                break;
            case R.id.tv_set_sms:
                setRing(RingtoneManager.TYPE_NOTIFICATION);
                break;
            case R.id.tv_set_alarm:
                setRing(RingtoneManager.TYPE_ALARM);
                break;
            case R.id.tv_set_cancel:
                dismiss();
                break;
        }
    }

    /**
     * @param type RingtoneManager.TYPE_RINGTONE (1), TYPE_NOTIFICATION (2) or TYPE_ALARM (4),
     *             the same numbers CurrentRingActivity lists by
     */
    private void setRing(final int type) {
        dismiss();
        // The page that hands out download URLs knows the ring by springid; rings that came
        // without one use their ringid.
        String id = TextUtils.isEmpty(ring.getSpringid()) ? ring.getRingid() : ring.getSpringid();
        RingManager.getInstance().downloadRing(getContext(), id, ring.getName(), type, new Runnable() {
            @Override
            public void run() {
                saveHistory(type);
            }
        });
    }

    /**
     * Marks the ring in the history table for this type. A ring already stored keeps the marks it
     * has for the other types.
     */
    private void saveHistory(int type) {
        RingEntityDao dao = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao();
        RingEntity stored = dao.load(ring.getRingid());
        if (stored != null) {
            ring.setIsRingTong(stored.getIsRingTong());
            ring.setIsSms(stored.getIsSms());
            ring.setIsAlarm(stored.getIsAlarm());
        }
        if (type == RingtoneManager.TYPE_RINGTONE) {
            ring.setIsRingTong(1);
        } else if (type == RingtoneManager.TYPE_NOTIFICATION) {
            ring.setIsSms(1);
        } else {
            ring.setIsAlarm(1);
        }
        ring.setSetRingType(type);
        dao.insertOrReplace(ring);
    }
}
