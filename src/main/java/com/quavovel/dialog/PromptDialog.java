/*
 * Configurable confirmation dialog with a title, content, left and right buttons, an optional
 * close icon and an optional HTML tariff note. Callers fill a Builder, whose build() passes the
 * settings into the private constructor; initView then applies them to the layout, falling back to
 * string resources for an empty title or button text. Each click may cancel the dialog according
 * to the matching dismiss flag and then calls the matching listener, if one was set.
 */
package com.quavovel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovel.R;
import com.quavovel.util.UIUtils;

/**
 * <p>
 * 确认对话框
 * </p>
 */

public class PromptDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_prompt_dialog_title;
    private TextView tv_prompt_dialog_content;
    private TextView btn_left, btn_right;
    private String title;
    private String remark;
    private CharSequence content;
    private String leftText;
    private String rightText;
    /**
     * Whether a left-button or close-icon click cancels the dialog; isClickRightDismiss does the
     * same for the right button.
     */
    private boolean isClickLeftDismiss;
    private boolean isClickRightDismiss;
    private boolean cancelable; //是否可用返回键关闭对话框
    private LeftButtonClickListener leftButtonClickListener;
    private RightButtonClickListener rightButtonClickListener;
    private CloseButtonClickListener closeButtonClickListener;
    private boolean isOnlyShowRightButton; // 是否只显示确认按钮
    private ImageView iv_close;
    private boolean isShowCloseIcon; // 是否显示关闭按钮
    private boolean isChangeBackground; // 是否改变背景
    private boolean isShowTariffRemark; // 是否显示资费说明
    private TextView tv_tariff_remark; // 资费说明
    private View empty_view; // 空类型视图

    /**
     * Private so instances come only from Builder.build(); values are stored here and applied to
     * views later in initView.
     */
    private PromptDialog(@NonNull Context context, String title, CharSequence content,
                         String leftText, String rightText, LeftButtonClickListener leftButtonClickListener,
                         RightButtonClickListener rightButtonClickListener,
                         boolean isClickLeftDismiss, boolean isClickRightDismiss,
                         boolean cancelable, boolean isOnlyShowRightButton, boolean isShowTariffRemark,
                         boolean isShowCloseIcon, String remark, CloseButtonClickListener closeButtonClickListener) {
        super(context, R.style.prompt_dialog);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftButtonClickListener = leftButtonClickListener;
        this.rightButtonClickListener = rightButtonClickListener;
        this.isClickLeftDismiss = isClickLeftDismiss;
        this.isClickRightDismiss = isClickRightDismiss;
        this.cancelable = cancelable;
        this.isOnlyShowRightButton = isOnlyShowRightButton;
        this.isShowTariffRemark = isShowTariffRemark;
        this.isShowCloseIcon = isShowCloseIcon;
        this.remark = remark;
        this.closeButtonClickListener = closeButtonClickListener;
    }

    @Override
    protected void initView() {
        tv_prompt_dialog_title = getViewById(R.id.tv_prompt_dialog_title);
        tv_prompt_dialog_content = getViewById(R.id.tv_prompt_dialog_content);
        btn_left = getViewById(R.id.btn_left);
        btn_right = getViewById(R.id.btn_right);
        empty_view = getViewById(R.id.empty_view);
        iv_close = getViewById(R.id.iv_close);
        tv_tariff_remark = getViewById(R.id.tv_tariff_remark);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Empty or null texts fall back to the resources dialog_title, dialog_btn_left and
        // dialog_btn_right.
        if (TextUtils.isEmpty(this.title)) {
            tv_prompt_dialog_title.setText(R.string.dialog_title);
        } else {
            tv_prompt_dialog_title.setText(this.title);
        }

        if (TextUtils.isEmpty(this.leftText)) {
            btn_left.setText(R.string.dialog_btn_left);
        } else {
            btn_left.setText(this.leftText);
        }

        if (TextUtils.isEmpty(this.rightText)) {
            btn_right.setText(R.string.dialog_btn_right);
        } else {
            btn_right.setText(this.rightText);
        }
        // Content shorter than 15 characters is centered, e.g. an 8-character message is centered
        // while a 20-character one keeps the layout's gravity; empty or null content is set
        // without changing gravity.
        if (TextUtils.isEmpty(this.content) || this.content.length() >= 15) {
            tv_prompt_dialog_content.setText(this.content);
        } else {
            tv_prompt_dialog_content.setText(this.content);
            tv_prompt_dialog_content.setGravity(Gravity.CENTER);
        }
        // With only the right button shown, the left button and the spacer view are both removed
        // from layout.
        btn_left.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        empty_view.setVisibility(isOnlyShowRightButton ? View.GONE : View.VISIBLE);
        // The Builder default is false, so by default the back key does not close the dialog.
        setCancelable(cancelable);

        // Remark markup is rendered with Html.fromHtml; an empty remark leaves the view's layout
        // text, and visibility depends only on isShowTariffRemark.
        if (!TextUtils.isEmpty(remark)) {
            tv_tariff_remark.setText(Html.fromHtml(remark));
        }
        tv_tariff_remark.setVisibility(isShowTariffRemark ? View.VISIBLE : View.GONE);
        iv_close.setVisibility(isShowCloseIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prompt_dialog_view;
    }

    @Override
    public void onClick(View view) {
        // In each branch the dialog is cancelled before the listener runs, so a listener sees it
        // already closing; the close icon follows isClickLeftDismiss.
        switch (view.getId()) {
            case R.id.iv_close:
                if (isClickLeftDismiss) {
                    cancel();
                }
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onCloseButtonClicked(view);
                }
                break;
            case R.id.btn_left:
                if (isClickLeftDismiss) {
                    cancel();
                }

                if (leftButtonClickListener != null) {
                    leftButtonClickListener.onLeftButtonClicked(view);
                }
                break;
            case R.id.btn_right:
                if (isClickRightDismiss) {
                    cancel();
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onRightButtonClicked(view);
                }
                break;
        }
    }

    public interface RightButtonClickListener {
        void onRightButtonClicked(View view);
    }

    public interface LeftButtonClickListener {
        void onLeftButtonClicked(View view);
    }

    public interface CloseButtonClickListener {
        void onCloseButtonClicked(View view);
    }

    /**
     * Defaults: both buttons dismiss on click, the back key is disabled and both buttons are
     * shown; the close icon and tariff note stay hidden unless set.
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence content;
        private String leftText;
        private String rightText;
        private boolean isClickLeftDismiss = true;
        private boolean isClickRightDismiss = true;
        private boolean cancleble = false;
        private LeftButtonClickListener leftButtonClickListener;
        private RightButtonClickListener rightButtonClickListener;
        private CloseButtonClickListener closeButtonClickListener;
        private boolean isOnlyShowRightButton = false;
        private boolean isShowCloseIcon;
        private Boolean isChangeBackground;
        private boolean isShowTariffRemark;
        private String mRemarkContext;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Copies the given values with no context; the close listener and tariff settings keep
         * their defaults.
         */
        private Builder(String title, CharSequence content, String leftText, String rightText,
                        LeftButtonClickListener leftButtonClickListener, RightButtonClickListener rightButtonClickListener, boolean isClickLeftDismiss, boolean isClickRightDismiss, boolean cancleble, boolean isOnlyShowRightButton, boolean isShowCloseIcon) {
            this.title = title;
            this.content = content;
            this.leftText = leftText;
            this.rightText = rightText;
            this.leftButtonClickListener = leftButtonClickListener;
            this.rightButtonClickListener = rightButtonClickListener;
            this.isClickLeftDismiss = isClickLeftDismiss;
            this.isClickRightDismiss = isClickRightDismiss;
            this.cancleble = cancleble;
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            this.isShowCloseIcon = isShowCloseIcon;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resource overloads resolve the string at call time through UIUtils, so a later setter
         * for the same field overwrites it.
         */
        public Builder setTitle(int resId) {
            this.title = UIUtils.getString(resId);
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int resId) {
            this.content = UIUtils.getString(resId);
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setLeftText(int resId) {
            this.leftText = UIUtils.getString(resId);
            return this;
        }


        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightText(int resId) {
            this.rightText = UIUtils.getString(resId);
            return this;
        }

        public Builder setLeftButtonClickListener(LeftButtonClickListener leftButtonClickListener) {
            this.leftButtonClickListener = leftButtonClickListener;
            return this;
        }

        public Builder setRightButtonClickListener(RightButtonClickListener rightButtonClickListener) {
            this.rightButtonClickListener = rightButtonClickListener;
            return this;
        }

        public Builder setCloseButtonClickListener(CloseButtonClickListener closeButtonClickListener) {
            this.closeButtonClickListener = closeButtonClickListener;
            return this;
        }

        public Builder setClickLeftDismiss(boolean isClickLeftDismiss) {
            this.isClickLeftDismiss = isClickLeftDismiss;
            return this;
        }

        public Builder setClickRightDismiss(boolean isClickRightDismiss) {
            this.isClickRightDismiss = isClickRightDismiss;
            return this;
        }

        public Builder setShowCloseIcon(boolean isShowCloseIcon) {
            this.isShowCloseIcon = isShowCloseIcon;
            return this;
        }

        public Builder setCancleble(boolean cancleble) {
            this.cancleble = cancleble;
            return this;
        }

        /**
         * Also hides the spacer next to the left button.
         */
        public Builder setOnlyShowRightButton(boolean isOnlyShowRightButton) {
            this.isOnlyShowRightButton = isOnlyShowRightButton;
            return this;
        }

        public Builder setChangeBackground(boolean isChangeBackground) {
            this.isChangeBackground = isChangeBackground;
            return this;
        }

        public Builder setRemarkContext(String remarkContext) {
            this.mRemarkContext = remarkContext;
            return this;
        }

        public Builder setShowTariffRemark(boolean isShowTariffRemark) {
            this.isShowTariffRemark = isShowTariffRemark;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values.
         */
        public PromptDialog build() {
            return new PromptDialog(context, title, content, leftText, rightText, leftButtonClickListener, rightButtonClickListener, isClickLeftDismiss, isClickRightDismiss, cancleble, isOnlyShowRightButton, isShowTariffRemark, isShowCloseIcon, mRemarkContext, closeButtonClickListener);
        }

        /**
         * Replaces content with a SpannableString of preContent carrying strikethrough over
         * characters 52 to 55 and 74 to 77. preContent must be at least 78 characters long or
         * setSpan throws IndexOutOfBoundsException. It returns void, so it can't be chained, and
         * it must run before build() to take effect; a later setContent overwrites it.
         */
        public void setSpanContent(String preContent) {
            SpannableString ss = new SpannableString(preContent);
            ss.setSpan(new StrikethroughSpan(), 52, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//这些三个参数，从第一个可以看出是表示开始位置（包括），第二个是截止位置（不包括）
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end extend the
            // strikethrough, while text inserted at its start does not.
            ss.setSpan(new StrikethroughSpan(), 74, 78, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            content = ss;
        }
    }
}
