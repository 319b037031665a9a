/*
 * Process-wide holder for the signed-in user's profile, subscription state, pending order id and
 * uid, which callers fill through setters and read through query helpers. isVIP, isOpening and
 * isCanUnSubcribe read the OrderStateEntity, while isLogin, getOrderType, isMobileOrder and
 * getPhone read the UserEntity. Each of these returns a default when its entity is null, except
 * isCanUnSubcribe, which needs an order state to have been set. Results always reflect whatever
 * was stored last.
 */
package com.ralveno.common;

import android.text.TextUtils;

import com.quavovel.util.DateUtil;
import com.quavovel.util.LogUtil;
import com.ralveno.common.entity.OrderIdEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.ralveno.common.entity.UserEntity;

/**
 *功能描述:用户管理类，负责用户状态相关管理操作。
 *
 */
public class UserManager {
    private static UserManager instance;
    private boolean isInitSuccess;
    private UserEntity userEntity;//用户信息
    private OrderStateEntity orderStateEntity;//用户状态
    private OrderIdEntity orderIdEntity;//订购操作的订单号。
    private String uid;

    private UserManager() {
    }

    /**
     * The private constructor makes this the only way to get an instance, created on first use.
     */
    public static UserManager getInstance() {
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }


    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    /**
     * Passing null clears the user, after which isLogin returns false, getOrderType returns "-1"
     * and getPhone returns "".
     */
    public void setUserEntity(UserEntity userEntity) {
        LogUtil.e("====>setUserEntity userEntity="+userEntity);
        this.userEntity = userEntity;
        if(userEntity==null){
            return;
        }
    }


    public OrderStateEntity getOrderStateEntity() {
        return orderStateEntity;
    }

    public void setOrderStateEntity(OrderStateEntity orderStateEntity) {
        this.orderStateEntity = orderStateEntity;
    }

    public OrderIdEntity getOrderIdEntity() {
        return orderIdEntity;
    }

    public void setOrderIdEntity(OrderIdEntity orderIdEntity) {
        this.orderIdEntity = orderIdEntity;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * 是否为VIP用户：过期时间为-1时按订购状态判断，否则过期时间不早于当前时间。
     * @return
     */
    public boolean isVIP() {
        if(orderStateEntity!=null){
            int orderState=orderStateEntity.getOrderstate();
            long orderendtime=orderStateEntity.getOrderendtime();
            // An end time of -1 means the order state alone decides: states 2 and 3 count as VIP,
            // so state 3 gives true and state 1 gives false.
            if(orderendtime==-1){
                switch (orderState){
                    case 2:
                    case 3:
                        return true;
                    default:
                        return false;
                }
            }else{
                // An end time of 0 is never VIP. Any other value is compared with the current
                // epoch milliseconds and counts as VIP up to and including that instant.
                if(orderendtime==0){
                    return false;
                }
                long cureentTime=System.currentTimeMillis();
                if(cureentTime<=orderendtime){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 正在包月包时中
     * @return
     */
    public boolean isOpening(){
        if(orderStateEntity!=null){
            int orderState=orderStateEntity.getOrderstate();
            // Only order states 4 and 6 count as an order that is currently being opened.
            if(orderState==6||orderState==4){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogin() {
        if (userEntity != null) {
            // A user counts as logged in when at least one of the mobile, qq, weibo or weixin
            // fields is non-empty.
            if (TextUtils.isEmpty(userEntity.getMobile()) && TextUtils.isEmpty(userEntity.getQq())
                    && TextUtils.isEmpty(userEntity.getWeibo()) && TextUtils.isEmpty(userEntity.getWeixin())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取订阅类型
     * @return
     */
    public String getOrderType() {
        if(userEntity!=null){
            return userEntity.getOrdertype();
        }
        // "-1" means no user is set, and isMobileOrder treats it as not a mobile order.
        return "-1";
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 是否可取消订阅，过期时间为-1时可取消
     * @return
     */
    public boolean isCanUnSubcribe(){
        // Requires setOrderStateEntity to have been called with a non-null value first; only an
        // end time of -1 allows unsubscribing.
        return orderStateEntity.getOrderendtime() == -1;
    }

    /**
     * 获取订阅过期时间
     * @param endTime
     * @return
     */
    public String getDueTime(long endTime){
        LogUtil.e(endTime+"---->"+  DateUtil.formatDateyyMMdd(endTime));
        return DateUtil.formatDateyyMMdd(endTime);
    }

    /**
     * 是否是移动订阅用户
     * @return
     */
    public boolean isMobileOrder(){
        // True when the order type is neither "-1" nor "0". A null order type from the entity also
        // gives true.
        return   !"-1".equals(UserManager.getInstance().getOrderType())&&!"0".equals(UserManager.getInstance().getOrderType());
    }

    /**
     * 手机号
     */
    public String getPhone(){
        if(userEntity!=null){
            return userEntity.getMobile();
        }
        // Returns an empty string when no user is set; otherwise it returns the entity's mobile
        // value as it is.
        return "";
    }



}
