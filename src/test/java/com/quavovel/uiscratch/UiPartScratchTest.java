package com.quavovel.uiscratch;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavovel.R;
import com.quavovel.TestSupport;
import com.quavovel.data.entity.BannerEntity;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.dialog.ProtocolDialog;
import com.quavovel.dialog.SetRingDialog;
import com.quavovel.event.PlayEvent;
import com.quavovel.event.RxBus;
import com.quavovel.holder.BannerHolder;
import com.quavovel.holder.HistoryHolder;
import com.quavovel.holder.HotSearchHolder;
import com.quavovel.holder.LoadMoreHolder;
import com.quavovel.manager.HistoryDBManager;
import com.quavovel.player.OnPlayListener;
import com.quavovel.player.PlayerManager;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Activity.ProtocolActivity;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.SPUtils;
import com.quavovel.util.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiPartScratchTest {

    @Test
    public void homeShowsProtocolDialogAndAgreeStores() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        assertSame(a, ActivityCollection.getInstance().getCurrentActivity());
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) { System.out.println("SHOWN " + x.getClass() + " " + TestSupport.texts(x.getWindow().getDecorView())); if (x instanceof ProtocolDialog) d = x; }
        assertTrue(d instanceof ProtocolDialog);
        assertTrue(d.isShowing());
        System.out.println("DIALOG " + TestSupport.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.tv_protocol_agree).performClick();
        assertFalse(d.isShowing());
        assertTrue(SPUtils.getBooleanValue("agreement"));
        c.pause().stop().destroy();
        assertNull(ActivityCollection.getInstance().getCurrentActivity());
    }

    @Test
    public void protocolActivityLoadsRewrittenUrl() {
        Intent i = new Intent(UIUtils.getContext(), ProtocolActivity.class);
        i.putExtra("title", "来电铃声隐私协议");
        i.putExtra("url", "https://res.app.example/app/PrivacyPolicy.html");
        ProtocolActivity a = Robolectric.buildActivity(ProtocolActivity.class, i).setup().get();
        WebView wv = a.findViewById(R.id.wv_protocol);
        System.out.println("PROTO texts " + TestSupport.texts(a.getWindow().getDecorView()));
        System.out.println("PROTO url " + shadowOf(wv).getLastLoadedUrl());
        assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains("来电铃声隐私协议"));
    }

    @Test
    public void loadMoreStates() {
        View v = View.inflate(UIUtils.getContext(), R.layout.default_loadmore_view, null);
        final int[] calls = {0};
        LoadMoreHolder h = new LoadMoreHolder(v, UIUtils.getContext(), new LoadMoreHolder.OnLoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreHolder holder) {
                calls[0]++;
            }
        });
        h.setData(1);
        assertEquals(1, calls[0]);
        h.setData(Integer.valueOf(0));
        assertEquals("加载失败，点击重试", ((TextView) v.findViewById(R.id.tv_load_more)).getText().toString());
        v.performClick();
        assertEquals(2, calls[0]);
        h.setData(2);
        v.performClick();
        assertEquals(2, calls[0]);
        assertEquals("已经全部加载完毕", ((TextView) v.findViewById(R.id.tv_load_more)).getText().toString());
    }

    private RingEntity ring(String id, String url) {
        RingEntity r = new RingEntity();
        r.setRingid(id);
        r.setSpringid(id);
        r.setName("ring" + id);
        r.setSonger("singer");
        r.setPlayUrl(url);
        return r;
    }

    @Test
    public void playerPlaysStopsAndSwitches() {
        String url1 = "http://files.example/a.mp3";
        String url2 = "http://files.example/b.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(com.quavovel.data.okhttp.OkHttpUtils.rewriteUrl(url1)), new ShadowMediaPlayer.MediaInfo(3000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(com.quavovel.data.okhttp.OkHttpUtils.rewriteUrl(url2)), new ShadowMediaPlayer.MediaInfo(3000, 10));
        final List<String> events = new ArrayList<>();
        OnPlayListener l = new OnPlayListener() {
            public void onPrepared(RingEntity entity) { events.add("prepared " + entity.getRingid()); }
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
            public void onReset() { events.add("reset"); }
            public void onComplete() { events.add("complete"); }
            public void inProgress(float v, long l, int d) { }
            public void onError(Throwable e) { events.add("error " + e.getMessage()); }
        };
        PlayerManager pm = PlayerManager.getInstance();
        pm.setPlayListener(l);
        pm.play(ring("1", url1));
        assertTrue(pm.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        pm.play(ring("1", url1));
        assertFalse(pm.isPlaying());
        pm.play(ring("1", url1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        pm.play(ring("2", url2));
        assertTrue(pm.isPlaying());
        assertEquals("2", pm.getRingEntity().getRingid());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
        pm.reset();
        System.out.println("PLAYER " + events);
    }

    @Test
    public void setRingDialogRecordsHistory() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RingEntity r = ring("77", "http://files.example/c.mp3");
        SetRingDialog d = new SetRingDialog(a, r);
        d.show();
        System.out.println("SETRING " + TestSupport.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.tv_set_sms).performClick();
        assertFalse(d.isShowing());
        RingEntity stored = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao().load("77");
        assertEquals(1, stored.getIsSms());
        assertEquals(0, stored.getIsRingTong());
        SetRingDialog d2 = new SetRingDialog(a, ring("77", "x"));
        d2.show();
        d2.findViewById(R.id.tv_set_ringtone).performClick();
        stored = HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao().load("77");
        assertEquals(1, stored.getIsSms());
        assertEquals(1, stored.getIsRingTong());
    }

    @Test
    public void searchHoldersAndBanner() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Gson gson = new Gson();
        View v1 = View.inflate(a, R.layout.holder_search_hot_view, null);
        final List<String> clicked = new ArrayList<>();
        HotSearchHolder hot = new HotSearchHolder(v1, a, new HotSearchHolder.OnTagClickListener() {
            public void onTagClicked(String key) { clicked.add("tag " + key); }
        });
        List<RecommendEntity> words = gson.fromJson("[{\"name\":\"周杰伦\"},{\"name\":\"稻香\"},{\"name\":\"一首很长很长很长很长很长的歌名字\"},{\"name\":\"晴天\"},{\"name\":\"七里香\"},{\"name\":\"告白气球\"}]", new TypeToken<List<RecommendEntity>>(){}.getType());
        hot.setData(words);
        LinearLayout tags = v1.findViewById(R.id.ll_search_tags);
        System.out.println("HOT rows " + tags.getChildCount() + " " + TestSupport.texts(v1));
        ((ViewGroup) tags.getChildAt(0)).getChildAt(1).performClick();
        View v2 = View.inflate(a, R.layout.holder_search_hot_view, null);
        HistoryHolder hist = new HistoryHolder(v2, a, new HistoryHolder.OnHistoryOperateListener() {
            public void onItemClicked(String key) { clicked.add("hist " + key); }
            public void onDeleteClicked() { clicked.add("delete"); }
        });
        hist.setData(null);
        assertEquals(View.GONE, v2.findViewById(R.id.iv_search_clear).getVisibility());
        hist.setData(Arrays.asList("a", "b"));
        ((ViewGroup) v2.findViewById(R.id.ll_search_tags)).getChildAt(1).performClick();
        v2.findViewById(R.id.iv_search_clear).performClick();
        System.out.println("CLICKS " + clicked + " HIST " + TestSupport.texts(v2));
        assertEquals(Arrays.asList("tag 稻香", "hist b", "delete"), clicked);

        FrameLayout root = new FrameLayout(a);
        root.addView(View.inflate(a, R.layout.fragment_recommend, null));
        List<BannerEntity> banners = gson.fromJson("[{\"name\":\"b1\",\"pid\":\"1658\",\"picpath\":\"http://x/1.png\"},{\"name\":\"b2\",\"url\":\"http://x/p.html\"}]", new TypeToken<List<BannerEntity>>(){}.getType());
        BannerHolder bh = new BannerHolder(root, a);
        bh.setData(banners);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_banner).getVisibility());
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.ll_banner_indicator)).getChildCount());
        bh.setData(new ArrayList<BannerEntity>());
        assertEquals(View.GONE, root.findViewById(R.id.fl_banner).getVisibility());
    }

    @Test
    public void disagreeAndReadAndTabs() {
        final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) { if (x instanceof ProtocolDialog) d = x; }
        d.findViewById(R.id.tv_protocol_read).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("READ " + next.getComponent() + " " + next.getStringExtra("title") + " " + next.getStringExtra("url"));
        TestSupport.await(new java.util.concurrent.Callable<Boolean>() { public Boolean call() {
            View b = a.findViewById(R.id.fl_banner); return b != null && b.getVisibility() == View.VISIBLE; }});
        System.out.println("BANNER dots " + ((ViewGroup) a.findViewById(R.id.ll_banner_indicator)).getChildCount());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.await(new java.util.concurrent.Callable<Boolean>() { public Boolean call() {
            View b = a.findViewById(R.id.rl_rank_list); return b != null && ((ViewGroup) b).getChildCount() > 0; }});
        System.out.println("RANK " + TestSupport.texts(a.findViewById(R.id.rl_rank_list)));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.await(new java.util.concurrent.Callable<Boolean>() { public Boolean call() {
            View b = a.findViewById(R.id.fl_hot_search); return b != null && TestSupport.texts(b).size() > 1; }});
        System.out.println("SEARCH " + TestSupport.texts(a.findViewById(R.id.fl_hot_search)) + TestSupport.texts(a.findViewById(R.id.fl_history_search)));
        d.findViewById(R.id.tv_protocol_disagree).performClick();
        System.out.println("DISAGREE finishing=" + a.isFinishing() + " agreement=" + SPUtils.getBooleanValue("agreement"));
    }

    @Test
    public void rxBusDelivers() {
        final int[] got = {-1};
        RxBus.getInstance().toObservable(PlayEvent.class).subscribe(new io.reactivex.functions.Consumer<PlayEvent>() {
            public void accept(PlayEvent e) { got[0] = e.getPosition(); }
        });
        RxBus.getInstance().send("other");
        RxBus.getInstance().send(new PlayEvent(3));
        assertEquals(3, got[0]);
    }
}
