/*
 * Opens the 推荐 tab with the player singleton reset and with the first two rings' files registered
 * as playable media. The tests then tap rows and check three things: PlayerManager's state and
 * ring, the row's playing look from playingShown, and the event logged by the stub.
 */
package com.quavovel.browse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovel.R;
import com.quavovel.data.okhttp.OkHttpUtils;
import com.quavovel.player.PlayerManager;
import com.quavovel.ui.Activity.HomeActivity;
import com.quavovel.ui.Fragment.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.stub;
import static com.quavovel.browse.BrowseSupport.awaitRows;
import static com.quavovel.browse.BrowseSupport.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tapping ring rows of the 推荐 tab plays them through PlayerManager. */
@RunWith(RobolectricTestRunner.class)
public class PlayRingTest {
    private View root;
    private RecyclerView list;

    @Before
    public void openRecommendTab() {
        // PlayerManager is a singleton that outlives a test, so it is reset to stop a ring left
        // playing by an earlier test.
        PlayerManager.getInstance().reset();
        // The sources are registered under the URLs after OkHttpUtils.rewriteUrl, not the raw file
        // URLs.
        for (String id : new String[]{"600001", "600002"}) {
            // MediaPlayer under Robolectric plays only sources it was told about: 3 s each.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OkHttpUtils.rewriteUrl(
                    "http://files.app.example/files/ring/" + id + ".mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        root = fragmentView(activity, RecommendFragment.class);
        // The first page is 20 rings plus the footer.
        list = awaitRows(root, R.id.rl_recommend_list, 20);
    }

    @Test
    public void tappedRingPlaysShowsPlayingStateAndIsReported() throws Exception {
        list.getChildAt(0).performClick();

        // The click acts at once, so the state is checked without waiting.
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals("600001", PlayerManager.getInstance().getRingEntity().getRingid());
        assertTrue(playingShown(0));
        // The report holds the ring's id, name and singer joined by '|'.
        await(() -> stub("/stub/reports?biz_id=click_play_ring").contains("600001|晴朗的早晨|林小雨"));

        // The ring plays to its end; the row shows its number again.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Four seconds of looper time pass the 3000 ms duration registered for the ring.
        await(() -> !PlayerManager.getInstance().isPlaying() && !playingShown(0));
    }

    @Test
    public void anotherRingTakesOverAndASecondTapStops() {
        list.getChildAt(0).performClick();
        // Tapping a second row switches playback to its ring.
        list.getChildAt(1).performClick();
        assertEquals("600002", PlayerManager.getInstance().getRingEntity().getRingid());
        await(() -> playingShown(1) && !playingShown(0));

        // Tapping the row that is playing stops it.
        list.getChildAt(1).performClick();
        assertFalse(PlayerManager.getInstance().isPlaying());
        await(() -> !playingShown(1));
    }

    /**
     * A row looks as playing when its background image shows and its number is gone.
     */
    private boolean playingShown(int row) {
        View item = list.getChildAt(row);
        return item.findViewById(R.id.iv_background).getVisibility() == View.VISIBLE
                && item.findViewById(R.id.tv_num).getVisibility() == View.GONE;
    }
}
