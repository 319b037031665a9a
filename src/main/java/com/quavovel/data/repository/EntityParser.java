/*
 * Turns JSON response strings into typed ResponseEntity objects with Gson, with one method for
 * each payload shape. Each method builds its own Gson and passes a TypeToken that carries the full
 * generic type, so nested payloads such as DataEntity lists come back as their entity classes and
 * not as generic maps. Four ring-list parsers also walk the parsed list and call setSource on each
 * RingEntity: 1 for the content, constellation and daily-recommend lists, and 2 for the crbt list.
 * Malformed JSON makes Gson throw, and nothing here catches it, so the exception reaches the
 * caller.
 */
package com.quavovel.data.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavovel.data.entity.ActivityEntity;
import com.quavovel.data.entity.AdvertisementEntity;
import com.quavovel.data.entity.BannerEntity;
import com.quavovel.data.entity.ChecKInEntity;
import com.quavovel.data.entity.ConstellationContentDataEntity;
import com.quavovel.data.entity.ConstellationDataEntity;
import com.quavovel.data.entity.CrbtStateEntity;
import com.quavovel.data.entity.DataEntity;
import com.quavovel.data.entity.DayRecommendDataEntity;
import com.quavovel.data.entity.FileUrlEntity;
import com.quavovel.data.entity.GoodsEntity;
import com.quavovel.data.entity.IPEntity;
import com.quavovel.data.entity.InformationEntity;
import com.quavovel.data.entity.LogoEntity;
import com.quavovel.data.entity.MobBizOperateResultEntity;
import com.quavovel.data.entity.MsgEntity;
import com.quavovel.data.entity.OrderInfoEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.PartEntity;
import com.quavovel.data.entity.PhoneRegularEntity;
import com.quavovel.data.entity.RecommendEntity;
import com.quavovel.data.entity.ResponseEntity;
import com.quavovel.data.entity.ResultEntity;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.data.entity.RingListDataEntity;
import com.quavovel.data.entity.TEntity;
import com.quavovel.data.entity.TagEntity;
import com.quavovel.data.entity.UpdataOrderInfo;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.data.entity.VcodeEntity;

import java.util.List;

/**
 * Keeps no fields, so every call is independent. Methods with no modifier are visible only inside
 * the repository package; the public ones can be called from anywhere.
 */
public class EntityParser {
	
	/**
	 * Parses a ring list response and marks each ring with source 1, then returns the same object.
	 * A response with two rings returns both at source 1. One with no data or an empty list is
	 * returned untouched.
	 */
	ResponseEntity<RingListDataEntity> parseContentListRingEntity(String str) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument past erasure. Without it,
        // Gson would not know that the payload is a RingListDataEntity.
        ResponseEntity<RingListDataEntity> result = gson.fromJson(str, new TypeToken<ResponseEntity<RingListDataEntity>>() {}.getType());
        // Gson returns null for null or empty input, so each level is checked before it is read.
        if(result != null) {
            DataEntity<RingEntity> entity = result.getData();
            if(entity != null) {
                List<RingEntity> list = entity.getList();
                // An empty or missing list skips the tagging, but the response is still returned.
                if(list != null && list.size() > 0) {
                    for(RingEntity ring : list) {
                        // setSource changes the parsed objects in place, so the returned response
                        // already carries the marks.
                        ring.setSource(1);
                    }
                }
            }
        }
        return result;
	}

	/**
	 * No post-processing here: whatever Gson builds is returned as it is, including null.
	 */
	ResponseEntity<DataEntity<PartEntity>> parsePartEntity(String str) {
		Gson gson = new Gson();
		ResponseEntity<DataEntity<PartEntity>> entity = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<PartEntity>>>() {}.getType());

		return entity;
	}

	ResponseEntity<DataEntity<TEntity>> parsePartEntity2(String str) {
		Gson gson = new Gson();
		ResponseEntity<DataEntity<TEntity>> entity = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<TEntity>>>() {}.getType());

		return entity;
	}

	ResponseEntity<DataEntity<ConstellationDataEntity>> parseConstellationListDataEntity(String str) {
		Gson gson = new Gson();
		ResponseEntity<DataEntity<ConstellationDataEntity>> entity = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<ConstellationDataEntity>>>() {}.getType());

		return entity;
	}

	/**
	 * Same source-1 tagging as parseContentListRingEntity, applied to the rings inside a
	 * constellation content payload.
	 */
	ResponseEntity<ConstellationContentDataEntity> parseConstellationContentDataEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<ConstellationContentDataEntity> result = gson.fromJson(str, new TypeToken<ResponseEntity<ConstellationContentDataEntity>>() {}.getType());
        if(result != null) {
            ConstellationContentDataEntity entity = result.getData();
            if(entity != null) {
                List<RingEntity> list = entity.getList();
                if(list != null && list.size() > 0) {
                    for(RingEntity ring : list) {
                        ring.setSource(1);
                    }
                }
            }
        }
        return result;
	}

	/**
	 * Daily-recommend payloads get the same source-1 tagging. With a null result, null data or a
	 * null list, nothing is changed.
	 */
	ResponseEntity<DayRecommendDataEntity> parseDayRecommendDataEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DayRecommendDataEntity> result = gson.fromJson(str, new TypeToken<ResponseEntity<DayRecommendDataEntity>>() {}.getType());
        if(result != null) {
            DayRecommendDataEntity entity = result.getData();
            if(entity != null) {
                List<RingEntity> list = entity.getList();
                if(list != null && list.size() > 0) {
                    for(RingEntity ring : list) {
                        ring.setSource(1);
                    }
                }
            }
        }
        return result;
	}

    ResponseEntity<DataEntity<FileUrlEntity>> parseFileUrlEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<FileUrlEntity>> entity = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<FileUrlEntity>>>() {}.getType());

        return entity;
    }

    /**
     * List payloads such as tags, recommendations and activities come back untouched; only the
     * ring lists get post-processing.
     */
    ResponseEntity<DataEntity<TagEntity>> parseTagListDataEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<TagEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<TagEntity>>>() {}.getType());

        return result;
	}

	ResponseEntity<DataEntity<RecommendEntity>> parseRecommendEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<RecommendEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<RecommendEntity>>>() {}.getType());

        return result;
	}

	ResponseEntity<DataEntity<ActivityEntity>> parseActivityEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<ActivityEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<ActivityEntity>>>() {}.getType());

        return result;
	}

	ResponseEntity<UserEntity> parseUserEntity(String str) {
		Gson gson = new Gson();
		ResponseEntity<UserEntity> result = gson.fromJson(str, new TypeToken<ResponseEntity<UserEntity>>() {}.getType());

		return result;
	}

    /**
     * Public, unlike the parsers above, so code outside the repository package can call it
     * directly.
     */
    public ResponseEntity<ChecKInEntity> parseChecKInEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<ChecKInEntity>>() {}.getType());
    }
    public ResponseEntity<DataEntity<InformationEntity>> parseInformationEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<InformationEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<InformationEntity>>>() {}.getType());
        return result;
    }

    public ResponseEntity<CrbtStateEntity>  parseCrbtStateEntity(String str){
        Gson gson = new Gson();
        ResponseEntity<CrbtStateEntity> crbtState = gson.fromJson(str, new TypeToken<ResponseEntity<CrbtStateEntity>>() {}.getType());
        return crbtState;
    }


    public ResponseEntity<Object> parseObjectEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<OrderStateEntity>>() {}.getType());
    }

    public ResponseEntity<OrderStateEntity>  parseOrderStateEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<OrderStateEntity>>() {}.getType());
    }

    public ResponseEntity<LogoEntity>  parseLogoEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<LogoEntity>>() {}.getType());
    }
    /**
     * The JSON maps straight onto MobBizOperateResultEntity with no ResponseEntity wrapper. A
     * plain class literal is enough here because the target type is not generic, so no TypeToken
     * is needed.
     */
    public MobBizOperateResultEntity parseMobBizOperateResultEntity(String str) {
        Gson gson = new Gson();
        MobBizOperateResultEntity entity = gson.fromJson(str, MobBizOperateResultEntity.class);
        return entity;
    }
    public ResponseEntity<Object>  parseVcodeEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<VcodeEntity>>() {}.getType());
    }
    public ResponseEntity<ResultEntity>   parseResultEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<ResultEntity>>() {}.getType());
    }
    /**
     * The raw ResponseEntity.class gives Gson no type argument for the payload, so Gson cannot map
     * it to a particular entity class. This method and the two raw-class parsers after it do the
     * same thing.
     */
    public ResponseEntity   parseFeedbackResult(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, ResponseEntity.class);
    }
    public ResponseEntity  parseResponseEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, ResponseEntity.class);
    }
    public ResponseEntity  singleEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, ResponseEntity.class);
    }


    /**
     * Parses a response whose payload is an AdvertisementEntity and returns it with no
     * post-processing.
     */
    public ResponseEntity<AdvertisementEntity> Getlogoinfo(String str) {
        Gson gson = new Gson();
        ResponseEntity<AdvertisementEntity> result = gson.fromJson(str, new TypeToken<ResponseEntity<AdvertisementEntity>>() {}.getType());

        return result;
    }

	ResponseEntity<DataEntity<BannerEntity>> parseBannerEntity(String str) {
		Gson gson = new Gson();
		ResponseEntity<DataEntity<BannerEntity>> entity = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<BannerEntity>>>() {
		}.getType());

		return entity;
	}
	ResponseEntity<DataEntity<MsgEntity>> parseResponMsgEntity(String str) {
		Gson gson = new Gson();
		ResponseEntity<DataEntity<MsgEntity>> entity = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<MsgEntity>>>() {
		}.getType());
		return entity;
	}


    /**
     * Same walk as parseContentListRingEntity, but it stamps source 2. That value is what sets
     * crbt list rings apart from the rings that the other three list parsers mark with 1.
     */
    public ResponseEntity<RingListDataEntity> parseCrbtListRingEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<RingListDataEntity> result = gson.fromJson(str, new TypeToken<ResponseEntity<RingListDataEntity>>() {}.getType());
        if(result != null) {
            DataEntity<RingEntity> entity = result.getData();
            if(entity != null) {
                List<RingEntity> list = entity.getList();
                if(list != null && list.size() > 0) {
                    for(RingEntity ring : list) {
                        ring.setSource(2);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rings parsed here get no source stamp, unlike those from the four list parsers that call
     * setSource.
     */
    public ResponseEntity<DataEntity<RingEntity>> parseUserlikeRingEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<RingEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<RingEntity>>>() {}.getType());
        return result;
    }

    public ResponseEntity<IPEntity> parseIPEntity(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<IPEntity>>() {}.getType());
    }
    public ResponseEntity<DataEntity<PhoneRegularEntity>> parsePhoneRegularEntity(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<PhoneRegularEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<PhoneRegularEntity>>>() {}.getType());
        return result;
    }

    public ResponseEntity<DataEntity<GoodsEntity>> parseGoodlist(String str) {
        Gson gson = new Gson();
        ResponseEntity<DataEntity<GoodsEntity>> result = gson.fromJson(str, new TypeToken<ResponseEntity<DataEntity<GoodsEntity>>>() {}.getType());
        return result;
    }


    /**
     * Single-object payloads such as order updates and order info are returned straight from Gson,
     * with no null handling in this class.
     */
    public ResponseEntity<UpdataOrderInfo> parseUpdataOrderInfo(String  str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<UpdataOrderInfo>>() {}.getType());
    }

    public ResponseEntity<OrderInfoEntity> parseOrderInfo(String  str) {
        Gson gson = new Gson();
        return gson.fromJson(str, new TypeToken<ResponseEntity<OrderInfoEntity>>() {}.getType());
    }


}
