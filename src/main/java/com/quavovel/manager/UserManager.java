/*
 * Holds the in-memory user session as a shared singleton: the user, the CRBT state, the order
 * state and two flags. Other code fills it through the setters, and the query methods derive
 * login, VIP, open-business and phone-type answers from those fields. setUserEntity also saves the
 * uid and phone number through SPUtils. getUserEntity and isAvaliableUser can open a reconnect
 * dialog on the current activity that reruns AppManager.init.
 */
package com.quavovel.manager;

import android.text.TextUtils;
import android.view.View;

import com.quavovel.data.entity.CrbtStateEntity;
import com.quavovel.data.entity.OrderStateEntity;
import com.quavovel.data.entity.UserEntity;
import com.quavovel.dialog.PromptDialog;
import com.quavovel.util.ActivityCollection;
import com.quavovel.util.DateUtil;
import com.quavovel.util.PhoneNumberCheck;
import com.quavovel.util.SPUtils;

public class UserManager {
    private static UserManager instance;
    private UserEntity userEntity;
    private CrbtStateEntity crbtStateEntity;
    private OrderStateEntity orderStateEntity;
    private boolean isInitSuccess;
    private boolean isOpening;

    private UserManager() {

    }

    public static UserManager getInstance() {
        // The check is repeated inside the lock so that two threads racing on first use do not
        // each create an instance.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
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
     * The prompt appears only when islogin is true, the user is missing or has an empty uid, and
     * the stored logintype is not -1. The method does not wait for the dialog, so it can still
     * return null.
     */
    public UserEntity getUserEntity(boolean islogin) {
        int logintype = SPUtils.getIntegerValue("logintype");
        if ((userEntity == null || TextUtils.isEmpty(userEntity.getUid())) && islogin && logintype != -1) {
            login();
        }
        return userEntity;
    }


    /**
     * Returns true only after init has succeeded and the user has a non-empty uid. Otherwise, when
     * islogin is true, the prompt is shown without checking logintype.
     */
    public boolean isAvaliableUser(boolean islogin) {
        SPUtils.getIntegerValue("logintype");
        if (isInitSuccess && userEntity != null && !TextUtils.isEmpty(userEntity.getUid())) {
            return true;
        }
        if (islogin)
            login();
        return false;
    }

    /**
     * Passing null clears the in-memory user but leaves the saved uid and phone number as they
     * were.
     */
    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
        if (userEntity == null) {
            return;
        }
        SPUtils.putStringValue("uid", userEntity.getUid());
        SPUtils.putPhone(userEntity.getMobile());
    }

    public CrbtStateEntity getCrbtStateEntity() {
        return crbtStateEntity;
    }

    public void setCrbtStateEntity(CrbtStateEntity crbtStateEntity) {
        this.crbtStateEntity = crbtStateEntity;
    }

    public OrderStateEntity getOrderStateEntity() {
        return orderStateEntity;
    }

    public void setOrderStateEntity(OrderStateEntity orderStateEntity) {
        this.orderStateEntity = orderStateEntity;
    }

    /**
     * True only when the CRBT state's value is exactly the string "1".
     */
    public boolean isCrbt() {
        if (crbtStateEntity != null) {
            String iscrbt = crbtStateEntity.getIscrbt();
            if (!TextUtils.isEmpty(iscrbt) && "1".equals(iscrbt)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The end time is read as epoch milliseconds. -1 means the state decides, and only state 2 or
     * 3 gives true. 0 always gives false. Any other value gives true while now is at or before it:
     * end 1000 with now 999 gives true, and now 1001 gives false.
     */
    public boolean isVIP() {
        if (orderStateEntity != null) {
            int orderstate = orderStateEntity.getOrderstate();
            long orderendtime = orderStateEntity.getOrderendtime();
            if (orderendtime == -1) {
                switch (orderstate) {
                    case 2:
                    case 3:
                        return true;
                    default:
                        return false;
                }
            } else if (orderendtime == 0) {
                return false;
            } else {
                if (System.currentTimeMillis() <= orderendtime) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Falls back to TYPE_UNKNOWN when there is no user or the mobile number is empty.
     */
    public int getPhoneType() {
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getMobile())) {
            return PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile());
        } else {
            return PhoneNumberCheck.TYPE_UNKNOWN;
        }
    }

    public boolean isRingVIP() {
        return orderStateEntity != null && orderStateEntity.getIsRingVip() == 1;
    }

    /**
     * Login is judged by a non-empty mobile number alone, whereas isAvaliableUser checks the uid
     * and the init flag.
     */
    public boolean isLogin() {
        if (userEntity != null) {
            return !TextUtils.isEmpty(userEntity.getMobile());
        }
        return false;
    }

    /**
     * This is not the inverse of isVIP. Any end time other than -1 returns true, even one still in
     * the future. Only -1 with state 2 or 3 returns false, and a missing order state returns true.
     */
    public boolean isNeedOPenBiz() {
        if (orderStateEntity != null) {
            int orderstate = orderStateEntity.getOrderstate();
            long orderendtime = orderStateEntity.getOrderendtime();
            if (orderendtime == -1) {
                switch (orderstate) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        return true;
                }
            } else if (orderendtime == 0) {
                return true;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * True only when the end time is -1. Expects the order state to have been set.
     */
    public boolean isCanUnSubcribe() {
        if (orderStateEntity.getOrderendtime() == -1) {
            return true;
        } else {
            return false;
        }
    }

    public String getDueTime() {
        return DateUtil.formatDateyyMMdd(orderStateEntity.getOrderendtime());
    }

    public String getDueTime(long time) {
        return DateUtil.formatDateyyMMdd(time);
    }

    /**
     * The dialog cannot be cancelled and is built on the activity ActivityCollection reports as
     * current. Only the right button has a handler, which reruns AppManager.init.
     */
    public void login() {
        PromptDialog.Builder builder = new PromptDialog.Builder(ActivityCollection.getInstance().getCurrentActivity());
        builder.setContent("已从个人中心断开，是否重新连接");
        builder.setCancleble(false);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View v) {
                AppManager.init();
            }
        });
        builder.build().show();
    }

    public String getPhone() {
        if (userEntity != null) {
            return userEntity.getMobile();
        }
        return null;
    }

    public boolean isOpening() {
        return isOpening;
    }

    public void setOpening(boolean opening) {
        isOpening = opening;
    }
}
