/*
 * Binds one produced template to a list row that plays its video in a looping player and offers
 * preview, rename, ringtone, wallpaper and save actions. refreshView sets up the player and a
 * fresh controller on each bind. It also subscribes to PlayEvent on the RxBus so the row starts
 * playing when an event names its position. initView routes the action views to onClick, which
 * dispatches by view id. A rename is written into the bound entity and handed to DBManager when
 * the edit field loses focus.
 */
package com.quavovel.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.dialog.LoadingDialog2;
import com.quavovel.event.PlayEvent;
import com.quavovel.event.RxBus;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.RingShowUtils;
import com.quavovel.util.UIUtils;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.util.GlideUtils;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Method;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class ProductionHolder extends BaseHolder<TempPlateInfoEntity> implements View.OnClickListener {
    private VideoPlayer video_player;
    private LinearLayout ll_down, ll_preview, ll_menu, ll_video_info, ll_share;
    private RelativeLayout rl_preview;
    private TextView tv_set_ring, tv_set_wallpaper, tv_video_title, tv_set_ring2;
    private ImageView iv_close_preview, iv_edit_icon;
    private EditText et_update_name;
    private LoadingDialog2 loadingDialog;


    public ProductionHolder(View view, Context mContext) {
        super(view, mContext);
    }

    @Override
    protected void initView() {
        video_player = getViewById(R.id.video_player);
        video_player.setProView(true);
        ll_down = getViewById(R.id.ll_down);
        ll_share = getViewById(R.id.ll_share);
        rl_preview = getViewById(R.id.rl_preview);
        ll_preview = getViewById(R.id.ll_preview);
        tv_video_title = getViewById(R.id.tv_video_title);
        tv_set_ring = getViewById(R.id.tv_set_ring);
        tv_set_wallpaper = getViewById(R.id.tv_set_wallpaper);
        ll_menu = getViewById(R.id.ll_menu);
        ll_video_info = getViewById(R.id.ll_video_info);
        tv_set_ring2 = getViewById(R.id.tv_set_ring2);
        iv_close_preview = getViewById(R.id.iv_close_preview);
        et_update_name = getViewById(R.id.et_update_name);
        iv_edit_icon = getViewById(R.id.iv_edit_icon);
        loadingDialog = new LoadingDialog2(getContext());
        ll_preview.setOnClickListener(this);
        iv_close_preview.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        tv_set_ring2.setOnClickListener(this);
        tv_set_ring.setOnClickListener(this);
        tv_set_ring2.setOnClickListener(this);
        tv_set_wallpaper.setOnClickListener(this);
        iv_edit_icon.setOnClickListener(this);
    }

    /**
     * true enters preview mode: it shows the preview layout and hides the menu and video info.
     * false does the reverse. The three visibilities always flip together.
     */
    private void preview(boolean isCheck) {
        rl_preview.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        ll_menu.setVisibility(isCheck ? View.GONE : View.VISIBLE);
        ll_video_info.setVisibility(isCheck ? View.GONE : View.VISIBLE);
    }

    /**
     * Saves the edited name once the edit field loses focus.
     */
    private void addEditorAction(EditText editText, TextView textView) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only losing focus acts; gaining focus does nothing. An empty name discards the
                // edit and just shows the title again, leaving the stored name as it was.
                if (!hasFocus) {
                    String text = editText.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        textView.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.GONE);
                    } else {
                        // The bound entity itself is changed, so the new name is what
                        // DBManager.insertOrReplace receives and what a later rebind of this same
                        // object shows.
                        data.setTemplateName(text);
                        DBManager.getInstance().insertOrReplace(data);
                        textView.setVisibility(View.VISIBLE);
                        editText.setVisibility(View.GONE);
                        textView.setText(text);
                        UIUtils.showToast("\u6539\u6210\u529f");
                    }
                }
            }
        });
    }


    @Override
    protected void refreshView() {
        // A new controller is made on every bind, so nothing from the previous item's controller
        // carries over. It is attached with setController only after its cover image and play
        // button are configured.
        VideoPlayerController controller = new VideoPlayerController(getContext());
        // The rewrite is stored back into the entity, so later reads of getVideoUrl see the new
        // prefix. URLs that do not start with https are left unchanged.
        if (data.getVideoUrl().startsWith("https")) {
            data.setVideoUrl(data.getVideoUrl().replace("https://vfile.media.example", "http://media-store.example"));
        }
        video_player.setUp(data.getPlayUrl(), null);
        GlideUtils.displayImage(getContext(), data.getTemplateImage(), controller.imageView());
        tv_video_title.setText(data.getTemplateName());
        controller.setCenterPlayer(true, R.drawable.btn_play);
        video_player.setProView(true);
        video_player.setPlayerType(111);
        controller.setOnListViewPlay(true);
        video_player.setController(controller);
        controller.setLoop(true);
        // A tap on the video toggles playback: pause if it is playing, otherwise restart.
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
        // Starts playback when a PlayEvent carries this holder's position; errors and completion
        // are ignored. One subscription per item, replaced on each bind.
        keepSubscription(RxBus.getInstance().toObservable(PlayEvent.class).subscribeWith(new DisposableObserver<PlayEvent>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PlayEvent playEvent) {
                if (position == playEvent.getPosition()) {
                    video_player.start();
                }
            }
        }));
    }

    /**
     * Focus is requested before showSoftInput because the input method acts on the focused view.
     * SHOW_IMPLICIT lets the system decline to show the keyboard.
     */
    private void showEditText(EditText editText) {
        editText.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        enableShowInputOnFocus(editText);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Invokes setShowSoftInputOnFocus(true) by reflection so the keyboard may open on focus. Any
     * exception, such as the method being absent on the running platform, is swallowed, and the
     * field keeps working without it.
     */
    public void enableShowInputOnFocus(EditText editText) {
        Class<EditText> cls = EditText.class;
        try {
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, true);
        } catch (Exception e) {
        }
    }


    public void setVideoRing() {
        // This and setWallpaper both act on the play URL and take the activity from
        // ActivityCollection rather than using the holder's context.
        RingShowUtils.checkPermission(ActivityCollection.getInstance().getCurrentActivity(), data.getPlayUrl());
    }

    public void setWallpaper() {
        RingShowUtils.setWallpaper(data.getPlayUrl(), ActivityCollection.getInstance().getCurrentActivity());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_preview:
                preview(false);
                break;
            case R.id.ll_preview:
                preview(true);
                break;
            // The editor is shown before the focus listener is attached. Each tap sets the
            // listener again, which replaces the previous one rather than adding a second.
            case R.id.iv_edit_icon:
                showEditText(et_update_name);
                addEditorAction(et_update_name, tv_video_title);
                break;
            case R.id.tv_set_wallpaper:
                setWallpaper();
                break;
            // Both ringtone buttons lead to the same action.
            case R.id.tv_set_ring2:
            case R.id.tv_set_ring:
                setVideoRing();
                break;

            case R.id.ll_down:
                UIUtils.showToast("\u4fdd\u5b58\u6210\u529f");
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + data.getPlayUrl())));
                break;
        }
    }

}
