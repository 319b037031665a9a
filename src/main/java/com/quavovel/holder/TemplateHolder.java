/*
 * Binds one template entity to a list row: it shows a paid badge, the author's avatar and name,
 * the duration and a recommended image count with the number highlighted, and it sets up a looping
 * video preview. The create, wallpaper and ring actions all pass the same gate. If the user is not
 * logged in, the login screen opens. If the template is paid (isFree == 0) and the user lacks ring
 * VIP, OpenBizActivity opens instead. Otherwise the action runs. initView has to run before
 * refreshView, because refreshView uses the view fields it fills, along with the base holder's
 * data and position.
 */
package com.quavovel.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.event.PlayEvent;
import com.quavovel.event.RxBus;
import com.quavovel.manager.UserManager;
import com.quavovel.ui.Activity.LoginActivity;
import com.quavovel.ui.Activity.OpenBizActivity;
import com.quavovel.ui.Activity.SingleCropActivity;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.RingShowUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.observers.DisposableObserver;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class TemplateHolder extends BaseHolder<TempPlateInfoEntity> implements View.OnClickListener {

    private VideoPlayer video_player;
    private ImageView iv_vip_icon;
    private ImageView iv_author_photo;
    private TextView tv_video_time;
    private TextView tv_recommend_size;
    private TextView tv_author_name;
    /**
     * Clickable container for the create action; its listener is attached on every bind in
     * refreshView, while the wallpaper and ring buttons are wired once in initView.
     */
    private LinearLayout tv_create_video;
    private TextView tv_set_wallpaper;
    private TextView tv_set_ring;

    public TemplateHolder(View view, Context context) {
        super(view, context);
    }

    @Override
    protected void initView() {
        video_player = getViewById(R.id.video_player);
        // Also set again on every bind inside setPlayerConfig.
        video_player.setProView(true);
        iv_vip_icon = getViewById(R.id.iv_vip_icon);
        iv_author_photo = getViewById(R.id.iv_author_photo);
        tv_video_time = getViewById(R.id.tv_video_time);
        tv_recommend_size = getViewById(R.id.tv_recommend_size);
        tv_author_name = getViewById(R.id.tv_author_name);
        tv_create_video = getViewById(R.id.tv_create_video);
        tv_set_wallpaper = getViewById(R.id.tv_set_wallpaper);
        tv_set_ring = getViewById(R.id.tv_set_ring);
        // Both buttons share this holder as listener; onClick tells them apart by view id.
        tv_set_wallpaper.setOnClickListener(this);
        tv_set_ring.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // isFree == 0 marks a paid template and shows the badge; any other value hides it. The
        // click gates use the same test.
        iv_vip_icon.setVisibility(data.getIsFree() == 0 ? View.VISIBLE : View.GONE);
        GlideUtils.displayCricleImage(getContext(), data.getCreateIcon(), iv_author_photo);
        tv_video_time.setText(String.format("时长%s秒", data.getDuration()));
        SpannableString spannableString = new SpannableString(String.format("添加%s张图片效果最佳", data.getMaxNum()));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFA703"));
        // The span starts after the two-character prefix and covers the digits of maxNum: maxNum 9
        // gives [2,3), maxNum 12 gives [2,4).
        spannableString.setSpan(foregroundColorSpan, 2, 2 + String.valueOf(data.getMaxNum()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_recommend_size.setText(spannableString);
        tv_author_name.setText(data.getCreateBy());
        setPlayerConfig();
        // Checks login first, then VIP for paid templates; only when both pass does the crop
        // screen open with the bound entity.
        tv_create_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserManager.getInstance().isLogin()) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                if (data.getIsFree() == 0 && !UserManager.getInstance().isRingVIP()) {
                    Intent intent = new Intent(getContext(), OpenBizActivity.class);
                    // The new-task flag lets startActivity work even when the holder's context is
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    return;
                }

                SingleCropActivity.startActivity(getContext(), data);
            }
        });

        // Every bound holder receives every PlayEvent. Only the holder whose position matches the
        // event's position starts playback. One subscription per item, replaced on each bind.
        keepSubscription(RxBus.getInstance().toObservable(PlayEvent.class).subscribeWith(new DisposableObserver<PlayEvent>() {
            @Override
            public void onNext(PlayEvent playEvent) {
                if (position == playEvent.getPosition()) {
                    video_player.start();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * A new controller is built on each refresh. A URL that does not start with "https" is passed
     * to setUp as it is.
     */
    private void setPlayerConfig() {
        VideoPlayerController controller = new VideoPlayerController(getContext());
        // Only https URLs are rewritten to the storage host
        if (data.getVideoUrl().startsWith("https")) {
            // Only this exact host prefix is replaced; any other https URL passes through
            // unchanged, because replace finds nothing to substitute.
            video_player.setUp(data.getVideoUrl().replace("https://vfile.cdn-one.example", "https://video.storage-two.example"), null);
        } else {
            video_player.setUp(data.getVideoUrl(), null);
        }
        controller.setCenterPlayer(true, R.drawable.btn_play);
        // The template image is loaded into the controller's image view as the cover shown before
        // playback.
        GlideUtils.displayImage(getContext(), data.getTemplateImage(), controller.imageView());
        controller.setLoop(true);
        video_player.setProView(true);
        video_player.setPlayerType(111);
        controller.setOnListViewPlay(true);
        video_player.setController(controller);
        // Tapping the video toggles it: pause while playing, otherwise restart.
        controller.setOnClickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
            @Override
            public void ClickVideoPlayListener() {
                if (video_player.isPlaying()) {
                    video_player.pause();
                } else {
                    video_player.restart();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Same login and VIP gate as the create button, so both buttons are blocked in the same
        // cases.
        if (!UserManager.getInstance().isLogin()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        if (data.getIsFree() == 0 && !UserManager.getInstance().isRingVIP()) {
            Intent intent = new Intent(getContext(), OpenBizActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return;
        }

        // Only the two buttons registered in initView reach this switch.
        switch (view.getId()) {
            case R.id.tv_set_wallpaper:
                // Both actions pass the stored video URL without the host rewrite used for the
                // player, together with the current activity taken from ActivityCollection.
                RingShowUtils.setWallpaper(data.getVideoUrl(), ActivityCollection.getInstance().getCurrentActivity());
                break;
            case R.id.tv_set_ring:
                RingShowUtils.checkPermission(ActivityCollection.getInstance().getCurrentActivity(), data.getVideoUrl());
                break;
        }

    }
}
