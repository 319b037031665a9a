/*
 * Maps each server service to a lazy RxJava Observable. A public method lists its key/value pairs
 * for params, which adds the service name, and passes that map with a Parser that calls the
 * matching EntityParser method. request sends the map through ApiConnection when subscribed,
 * parses the text and emits one ResponseEntity or an error. requestData builds on request and
 * emits only the data; most methods use it, and checkVcode uses request. One shared instance holds
 * the single ApiConnection and EntityParser used by every call.
 */
package com.quavovel.data.repository;

import com.quavovel.data.api.ApiConnection;
import com.quavovel.data.entity.BannerEntity;
import com.quavovel.data.entity.ChecKInEntity;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.FileUrlEntity;
import com.quavovel.data.entity.GoodsEntity;
import com.quavovel.data.entity.OrderInfoEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.data.entity.PhoneRegularEntity;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.ResponseEntity;
import com.quavovel.data.entity.RingListDataEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * 数据仓库: 每个方法对应接口的一个 service. 请求由 ApiConnection 发出 (它加上公共参数和 hash),
 * 结果由 EntityParser 解析. code 不为 0 的结果以 NetworkException(msg, code) 结束 (onError).
 * 返回的 Observable 在订阅时才发请求, 线程由调用方 (UseCase) 决定.
 */
public class DataRepository {
    /**
     * volatile so a thread reading it outside the lock never sees a partly built instance.
     */
    private static volatile DataRepository instance;

    /**
     * One connection and one parser serve every request made through the shared instance.
     */
    private final ApiConnection apiConnection = new ApiConnection();
    private final EntityParser parser = new EntityParser();

    private DataRepository() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists; the inner
     * one stops two threads that both saw null from each making an instance.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 把接口返回的字符串解析成 ResponseEntity.
     */
    private interface Parser<T> {
        /**
         * A null return is reported by request as a NetworkException with code -1.
         */
        ResponseEntity<T> parse(String json);
    }

    /**
     * Puts the service under "service", then reads keyValues as key, value pairs, turning a null
     * value into an empty string. params("get_ring_list", "pid", null, "start", "0") gives
     * service=get_ring_list, pid="" and start="0". A pair whose key is "service" replaces the
     * service value, since pairs go in afterwards.
     */
    private static Map<String, String> params(String service, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("service", service);
        // The i + 1 < length test drops a trailing key that has no value: with three arguments
        // only the first pair is read.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 发请求并发出成功的整个结果; 空结果或失败码变成 onError.
     */
    private <T> Observable<ResponseEntity<T>> request(final Map<String, String> param, final Parser<T> p) {
        // create runs subscribe once per subscriber, so every subscription sends its own request,
        // on whatever thread subscribes.
        return Observable.create(new ObservableOnSubscribe<ResponseEntity<T>>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseEntity<T>> e) throws Exception {
                try {
                    // Any exception from sending or parsing falls into the catch below and becomes
                    // onError.
                    ResponseEntity<T> result = p.parse(apiConnection.requestData(param));
                    if (result == null) {
                        throw new NetworkException("empty response", -1);
                    }
                    // The error keeps the server's msg and code, so subscribers can tell failures
                    // apart by code.
                    if (!result.isSuccess()) {
                        throw new NetworkException(result.getMsg(), result.getCode());
                    }
                    // Exactly one item, then completion.
                    e.onNext(result);
                    e.onComplete();
                } catch (Exception ex) {
                    // After disposal no error is delivered; RxJava would otherwise pass it to its
                    // global error handler.
                    if (!e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        });
    }

    /**
     * 同 request, 但只发出 data; 没有 data 也算失败.
     */
    private <T> Observable<T> requestData(Map<String, String> param, Parser<T> p) {
        // map only sees successful results; errors from request pass through unchanged. The null
        // check is needed because RxJava 2 does not allow map to return null and would fail with a
        // NullPointerException instead of this NetworkException.
        return request(param, p).map(new Function<ResponseEntity<T>, T>() {
            @Override
            public T apply(ResponseEntity<T> result) throws Exception {
                if (result.getData() == null) {
                    // Keeps the server code of the otherwise successful result.
                    throw new NetworkException("no data", result.getCode());
                }
                return result.getData();
            }
        });
    }

    // 检查更新
    public Observable<ChecKInEntity> requestCheckin(String versionName, String channel, String from) {
        // A null versionName, channel or from is sent as an empty string.
        return requestData(params("checkin", "versionname", versionName, "channel", channel, "from", from),
                new Parser<ChecKInEntity>() {
                    @Override
                    public ResponseEntity<ChecKInEntity> parse(String json) {
                        return parser.parseChecKInEntity(json);
                    }
                });
    }

    // 校验短信验证码; 成功时发出整个结果
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Observable<ResponseEntity> checkVcode(String mobile, String vcode) {
        // Uses request rather than requestData, so a success with no data is still emitted; it is
        // the only method here that does this.
        Observable<?> observable = request(params("check_vcode", "mobile", mobile, "vcode", vcode),
                new Parser<Object>() {
                    @Override
                    public ResponseEntity<Object> parse(String json) {
                        return parser.parseResponseEntity(json);
                    }
                });
        // The cast only changes the compile-time type; generics are erased, so the emitted objects
        // are the parser's ResponseEntity.
        return (Observable<ResponseEntity>) observable;
    }

    // 铃声文件地址, source 见 GetFileUrlList
    public Observable<DataEntity<FileUrlEntity>> getFileUrlList(String ringid, int source) {
        // source goes out as its decimal text, e.g. 3 becomes "3".
        return requestData(params("get_file_url", "ringid", ringid, "source", String.valueOf(source)),
                new Parser<DataEntity<FileUrlEntity>>() {
                    @Override
                    public ResponseEntity<DataEntity<FileUrlEntity>> parse(String json) {
                        return parser.parseFileUrlEntity(json);
                    }
                });
    }

    // 分区(榜单)列表
    public Observable<DataEntity<PartEntity>> getPartList(int type, int pid, int start, int records, int pictype) {
        // All five ints are sent as decimal text.
        return requestData(params("get_part_list", "type", String.valueOf(type), "pid", String.valueOf(pid),
                "start", String.valueOf(start), "records", String.valueOf(records), "pictype", String.valueOf(pictype)),
                new Parser<DataEntity<PartEntity>>() {
                    @Override
                    public ResponseEntity<DataEntity<PartEntity>> parse(String json) {
                        return parser.parsePartEntity(json);
                    }
                });
    }

    // 分区里的铃声, start 是偏移, records 是条数
    public Observable<RingListDataEntity> getRingList(String pid, int start, int records) {
        // Shares parseContentListRingEntity with searchRingListData, so both yield
        // RingListDataEntity.
        return requestData(params("get_ring_list", "pid", pid, "start", String.valueOf(start),
                "records", String.valueOf(records)),
                new Parser<RingListDataEntity>() {
                    @Override
                    public ResponseEntity<RingListDataEntity> parse(String json) {
                        return parser.parseContentListRingEntity(json);
                    }
                });
    }

    // 推荐页 banner
    public Observable<DataEntity<BannerEntity>> getRecommend() {
        // Sends only the service name, get_banner_list, with no other keys.
        return requestData(params("get_banner_list"),
                new Parser<DataEntity<BannerEntity>>() {
                    @Override
                    public ResponseEntity<DataEntity<BannerEntity>> parse(String json) {
                        return parser.parseBannerEntity(json);
                    }
                });
    }

    // 号段规则
    public Observable<DataEntity<PhoneRegularEntity>> getPhoneRegular() {
        // No parameters besides the service.
        return requestData(params("get_phone_regular"),
                new Parser<DataEntity<PhoneRegularEntity>>() {
                    @Override
                    public ResponseEntity<DataEntity<PhoneRegularEntity>> parse(String json) {
                        return parser.parsePhoneRegularEntity(json);
                    }
                });
    }

    // 热搜词, type 2 搜索热门推荐
    public Observable<DataEntity<RecommendEntity>> getRecommendSearchData(int type) {
        return requestData(params("get_hot_words", "type", String.valueOf(type)),
                new Parser<DataEntity<RecommendEntity>>() {
                    @Override
                    public ResponseEntity<DataEntity<RecommendEntity>> parse(String json) {
                        return parser.parseRecommendEntity(json);
                    }
                });
    }

    // 第三方商品列表
    public Observable<DataEntity<GoodsEntity>> getThirdPartyGoodList() {
        return requestData(params("get_goods_list"),
                new Parser<DataEntity<GoodsEntity>>() {
                    @Override
                    public ResponseEntity<DataEntity<GoodsEntity>> parse(String json) {
                        return parser.parseGoodlist(json);
                    }
                });
    }

    // 第三方下单, orderid 是要订购的商品 id
    public Observable<OrderInfoEntity> getThirdPartyOrder(String phone, String orderid, String params) {
        // params(...) here still calls the static helper; the String argument of the same name
        // only fills the "params" key.
        return requestData(params("create_order", "phone", phone, "orderid", orderid, "params", params),
                new Parser<OrderInfoEntity>() {
                    @Override
                    public ResponseEntity<OrderInfoEntity> parse(String json) {
                        return parser.parseOrderInfo(json);
                    }
                });
    }

    // 获取短信验证码, 发出 VcodeEntity
    public Observable<Object> getVcode(String phone, int type) {
        // The Observable is typed Object, so subscribers must cast the emitted data themselves.
        return requestData(params("get_vcode", "phone", phone, "type", String.valueOf(type)),
                new Parser<Object>() {
                    @Override
                    public ResponseEntity<Object> parse(String json) {
                        return parser.parseVcodeEntity(json);
                    }
                });
    }

    // 登录, type 见 Login (-1 uid, 2 手机号, 4 设备号)
    public Observable<UserEntity> requestLogin(int type, String userInfo, int autoRegister) {
        // userinfo is sent as given and both ints as decimal text; a null userInfo becomes an
        // empty value.
        return requestData(params("login", "type", String.valueOf(type), "userinfo", userInfo,
                "autoregister", String.valueOf(autoRegister)),
                new Parser<UserEntity>() {
                    @Override
                    public ResponseEntity<UserEntity> parse(String json) {
                        return parser.parseUserEntity(json);
                    }
                });
    }

    // 搜索铃声名和歌手
    public Observable<RingListDataEntity> searchRingListData(String type, String key, int start, int records) {
        // type is already a String here and is sent unchanged, unlike the int type of
        // getRecommendSearchData.
        return requestData(params("search_ring", "type", type, "key", key, "start", String.valueOf(start),
                "records", String.valueOf(records)),
                new Parser<RingListDataEntity>() {
                    @Override
                    public ResponseEntity<RingListDataEntity> parse(String json) {
                        return parser.parseContentListRingEntity(json);
                    }
                });
    }

    // 退订包月, sms 是退订验证码
    public Observable<OrderStateEntity> unsubscribeVip(String phone, int debug, String sms) {
        // debug is sent as decimal text and a null sms as an empty string.
        return requestData(params("unsubscribe", "phone", phone, "debug", String.valueOf(debug), "sms", sms),
                new Parser<OrderStateEntity>() {
                    @Override
                    public ResponseEntity<OrderStateEntity> parse(String json) {
                        return parser.parseOrderStateEntity(json);
                    }
                });
    }
}
