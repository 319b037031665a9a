/*
 * Runs data use cases against the stub server: ring-list pages, file URLs, SMS codes, orders and
 * search recommendations. Most calls go through run(), which hands a Result observer to
 * UseCase.execute and polls with await until onError or onComplete sets done. Result records the
 * last value, any error and the thread that delivered onNext, so a test can check both the payload
 * and the delivery thread. One check bypasses the use cases and parses a raw ApiConnection reply
 * with EntityParser to compare source tags. Another drives GoodListPresenter through an anonymous
 * view and then reads the stub's order log.
 */
package com.quavovel.data;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quavovel.data.api.ApiConnection;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.FileUrlEntity;
import com.quavovel.data.entity.OrderInfoEntity;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.ResponseEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.data.entity.RingListDataEntity;
import com.quavovel.data.entity.VcodeEntity;
import com.quavovel.data.repository.EntityParser;
import com.quavovel.iview.IGoodListDataView;
import com.quavovel.presenter.GoodListPresenter;
import com.quavovel.ui.widget.PageContainer;
import com.quavovel.usecase.CheckVcode;
import com.quavovel.usecase.GetFileUrlList;
import com.quavovel.usecase.GetRecommendSearchData;
import com.quavovel.usecase.GetRingListData;
import com.quavovel.usecase.GetThirdPartyOrder;
import com.quavovel.usecase.GetVcode;
import com.quavovel.usecase.UseCase;
import com.quavovel.util.PhoneNumberCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.observers.DisposableObserver;

import static com.quavovel.TestSupport.await;
import static com.quavovel.TestSupport.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The services no screen drives, through the app's use cases and DataRepository against the stub server, and the
 * rules under them: failure codes, delivery on the main thread, the phone number check.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServicesTest {

    /** Keeps what a use case delivered, and on which thread. */
    static class Result<T> extends DisposableObserver<T> {
        /**
         * Fields are volatile so that writes made on the delivering thread are visible to the test
         * thread, which polls done in await and then reads the rest.
         */
        volatile T value;
        volatile Throwable error;
        /**
         * Set only in onNext, so it stays null when nothing was delivered.
         */
        volatile Thread thread;
        /**
         * Set by onError or onComplete but not by onNext, so run waits for the end of the stream
         * rather than the first item.
         */
        volatile boolean done;

        @Override
        public void onNext(T t) {
            // Each item overwrites the previous one, so only the last delivered value is kept.
            value = t;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }
    }

    /**
     * Returns the same observer it passed to execute, so the caller reads value or error from it
     * once await has seen done.
     */
    private static <T, P> Result<T> run(UseCase<T, P> useCase, P params) {
        final Result<T> result = new Result<>();
        useCase.execute(result, params);
        await(() -> result.done);
        return result;
    }

    @Test
    public void ringListPagesAreTaggedAndGiveFileUrls() throws Exception {
        // Offset 0 gives the first page: 28 rings in all and 20 on the page, so a page holds 20
        // and offset 20 leaves 28 - 20 = 8.
        RingListDataEntity first = run(new GetRingListData(), GetRingListData.Params.params(0)).value;
        assertEquals(28, first.getTotal_count());
        assertEquals(20, first.getList().size());
        // Ids run downward, so 600028 heads the first page and, 20 rings later, 600008 heads the
        // second.
        assertEquals("600028", first.getList().get(0).getRingid());
        for (RingEntity ring : first.getList()) {
            // Rings read through this use case are tagged 1.
            assertEquals(1, ring.getSource());
        }
        RingListDataEntity second = run(new GetRingListData(), GetRingListData.Params.params(20)).value;
        assertEquals(8, second.getList_count());
        assertEquals("600008", second.getList().get(0).getRingid());

        // Asks for the file URLs of the last ring on the second page, which yields exactly one
        // entry.
        DataEntity<FileUrlEntity> files = run(new GetFileUrlList(),
                GetFileUrlList.Params.params(GetFileUrlList.ELSE_RING_LIST, "600008")).value;
        assertEquals(1, files.getList().size());

        // the same list read as ring-back tones is tagged 2
        Map<String, String> param = new HashMap<>();
        param.put("service", "get_ring_list");
        param.put("pid", "1124");
        // The same request is sent straight through ApiConnection and parsed as a ring-back list,
        // skipping the use case.
        String json = new ApiConnection().requestData(param);
        for (RingEntity ring : new EntityParser().parseCrbtListRingEntity(json).getData().getList()) {
            assertEquals(2, ring.getSource());
        }
    }

    @Test
    public void wrongSmsCodeEndsInOnErrorWithServerMessage() {
        String phone = "13800000005";
        VcodeEntity sent = (VcodeEntity) run(new GetVcode(), GetVcode.Params.params(phone, GetVcode.TYPE_CHECK)).value;
        assertEquals(VcodeEntity.RES_SENT, sent.getRes());

        // Picks a code that is sure to differ from the real one: if the server sent 0000, 1111 is
        // tried.
        String wrong = sent.getVcode().equals("0000") ? "1111" : "0000";
        Result<ResponseEntity> bad = run(new CheckVcode(), CheckVcode.params(phone, wrong));
        // A rejected code ends in onError with the server's message and no onNext, rather than in
        // a value that reports failure.
        assertNull(bad.value);
        assertEquals("验证码错误", bad.error.getMessage());

        // The correct code still verifies after one wrong attempt.
        Result<ResponseEntity> good = run(new CheckVcode(), CheckVcode.params(phone, sent.getVcode()));
        assertNull(good.error);
        assertTrue(good.value.isSuccess());
    }

    @Test
    public void goodsListReachesViewAndOrderIsPlaced() throws Exception {
        // Slot 0 holds the last page state and slot 1 holds either the loaded list or the failure
        // message, so waiting on slot 1 ends on either outcome.
        final Object[] shown = new Object[2];
        IGoodListDataView view = new IGoodListDataView() {
            @Override
            public void showPageByState(PageContainer.PageState state) {
                shown[0] = state;
            }

            @Override
            public void loadDataComplete(Object result) {
                shown[1] = result;
            }

            @Override
            public void loadDataFail(String msg) {
                shown[1] = msg;
            }
        };
        // onStart starts the load, and the result reaches the view later, hence the await.
        new GoodListPresenter(RuntimeEnvironment.getApplication(), view).onStart();
        await(() -> shown[1] != null);
        assertEquals(PageContainer.PageState.SUCCESS, shown[0]);
        assertEquals(2, ((List<?>) shown[1]).size());

        Result<OrderInfoEntity> order = run(new GetThirdPartyOrder(),
                GetThirdPartyOrder.Params.params("13800000006", "g2", "channel=test"));
        assertNull(order.error);
        boolean placed = false;
        // The stub keeps a log of the orders it has received. placed becomes true if any entry
        // matches phone, goods id and params, and |= keeps it true once it has been found.
        for (JsonElement o : new JsonParser().parse(stub("/stub/orders")).getAsJsonObject().getAsJsonArray("orders")) {
            placed |= o.getAsJsonObject().get("phone").getAsString().equals("13800000006")
                    && o.getAsJsonObject().get("goodsid").getAsString().equals("g2")
                    && o.getAsJsonObject().get("params").getAsString().equals("channel=test");
        }
        assertTrue(placed);
    }

    @Test
    public void phoneNumberCarrierRules() {
        PhoneNumberCheck check = PhoneNumberCheck.getInstance();
        // a pattern that does not compile leaves the one in force
        check.setTelPattern("^1(33|8[019]");
        // The same 11-digit number is accepted with a +86 prefix and separators, or with a bare 86
        // prefix, and is classed as mobile in both forms.
        assertEquals(PhoneNumberCheck.TYPE_MOBILE, check.getPhoneType("+86 138-0013-8000"));
        assertEquals(PhoneNumberCheck.TYPE_MOBILE, check.getPhoneType("8613800138000"));
        // These results are those of the rules in force, which shows that the malformed pattern
        // above did not replace them.
        assertEquals(PhoneNumberCheck.TYPE_UNICOM, check.getPhoneType("13000000000"));
        assertEquals(PhoneNumberCheck.TYPE_TELECOM, check.getPhoneType("18900000000"));
        // Ten digits, a leading 2, and null all give TYPE_UNKNOWN rather than an exception.
        assertEquals(PhoneNumberCheck.TYPE_UNKNOWN, check.getPhoneType("1380013800"));
        assertEquals(PhoneNumberCheck.TYPE_UNKNOWN, check.getPhoneType("23800138000"));
        assertEquals(PhoneNumberCheck.TYPE_UNKNOWN, check.getPhoneType(null));
    }

    @Test
    public void useCaseDeliversOnMainThreadAndDisposeDropsDelivery() {
        GetRecommendSearchData useCase = new GetRecommendSearchData();
        Result<DataEntity<RecommendEntity>> dropped = new Result<>();
        // Disposing straight after execute disposes the observer before anything reaches it.
        useCase.execute(dropped, GetRecommendSearchData.SEARCH_HOT_RECOMMEND);
        useCase.dispose();
        assertTrue(dropped.isDisposed());

        // the use case runs again after dispose
        Result<DataEntity<RecommendEntity>> kept = run(useCase, GetRecommendSearchData.SEARCH_HOT_RECOMMEND);
        assertFalse(kept.value.getList().isEmpty());
        // Delivery happens on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), kept.thread);
        // The disposed observer got neither a value nor a terminal call, even though the use case
        // ran again.
        assertNull(dropped.value);
        assertFalse(dropped.done);
    }
}
