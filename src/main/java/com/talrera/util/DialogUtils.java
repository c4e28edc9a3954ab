/*
 * Builds and wires the app's pop-up dialogs, each one an EasyDialog inflated from its own layout,
 * with text, images and click handlers filled in before it is shown. Most builders call
 * toggleDialog before returning. A few return the dialog without that call, so showing it is left
 * to the caller. Clicks are reported through DialogSelectListener or CouponSelectListener as an
 * integer position whose meaning is set separately by each builder. Several handlers report a
 * click without dismissing, so the callback must dismiss through the dialog it receives. The
 * coupon picker keeps its selection in static fields that are reset on each call, so all coupon
 * dialogs share that state.
 */
package com.talrera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.LoginSignInfo;
import com.talrera.bean.im.ReceivingBenefitsIq;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.CouponBean;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.service.LogService;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.open.androidtvwidget.view.MainUpView;

import java.io.IOException;
import java.util.List;

/**
 * Stateless factory apart from the three coupon-selection static fields; every builder creates a
 * fresh EasyDialog per call.
 */
public class DialogUtils {

    /**
     * Position values passed to DialogSelectListener by the two-button dialog and the image
     * dialog's button; other builders pass raw 0 and 1 with their own meanings.
     */
    public static final int LEFT_BTN = 0;
    public static final int RIGHT_BTN = 1;

    /**
     * Receives the coupon dialog, 0 for the pay button or 1 for close, and the coupon last bound
     * as checked, which is null if none was picked.
     */
    public interface CouponSelectListener {
        void onCouponSelected(EasyDialog dialog, int position, CouponBean.DataBean.ChargeCouponBean bean);
    }

    /**
     * Single callback for all builders here; position means something different per dialog, so
     * check the builder to see which control maps to which number.
     */
    public interface DialogSelectListener {
        void onSelected(EasyDialog dialog, int position);
    }

    /**
     * Close dismisses first and then reports 0. The sign button reports 1 but leaves dismissal to
     * the listener.
     */
    public static EasyDialog showLoginAwardDialog(Activity activity, String tip, String count,
                                                  DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_login_award, false);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        ((TextView) dialog.getView(R.id.tv_tip)).setText(tip);
        ((TextView) dialog.getView(R.id.tv_count)).setText("X" + count);
        // The tag set to false here is not read anywhere in this class.
        final TextView view = (TextView) dialog.getView(R.id.tv_sign);
        view.setTag(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        // Returned without toggleDialog, so the caller decides when to show it.
        return dialog;
    }
    /**
     * Only text is filled in here: no click handlers are attached, and tip and listener are not
     * read. The dialog is returned without toggleDialog.
     */
    public static EasyDialog showLoginAwarduccessDialog(Activity activity, String tip, String count,
                                                  DialogSelectListener listener,LoginSignInfo mLoginSignInfo) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_login_award_success, false, true);
        TextView vipDoubleTv = (TextView) dialog.getView(R.id.vip_double);
        // isEmpty short-circuits, so parseInt never sees null or "". A non-numeric value still
        // throws NumberFormatException. "0" or "-3" hides the line, and "5" shows it with 5
        // inserted.
        if(TextUtils.isEmpty(mLoginSignInfo.getVipLebei())||Integer.parseInt(mLoginSignInfo.getVipLebei())<=0){
            vipDoubleTv.setVisibility(View.GONE);
        }else {
            vipDoubleTv.setText("会员翻倍，再得"+mLoginSignInfo.getVipLebei()+"乐币");
            vipDoubleTv.setVisibility(View.VISIBLE);
        }
        ((TextView) dialog.getView(R.id.getlebi)).setText("领取"+count+"乐币");
        return dialog;
    }

    /**
     * Same wiring as showLoginAwardDialog on a different layout: close dismisses then reports 0,
     * the sign button reports 1 without dismissing, and toggleDialog is left to the caller.
     */
    public static EasyDialog showDoubleRedEnvelopes(Activity activity, String tip, String count,
            DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.double_red_envelopes, false);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        ((TextView) dialog.getView(R.id.tv_tip)).setText(tip);
        ((TextView) dialog.getView(R.id.tv_count)).setText("X" + count);
        final TextView view = (TextView) dialog.getView(R.id.tv_sign);
        view.setTag(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows a 10-second countdown dialog. Every path closes it exactly once and reports to the
     * listener: timeout, close and the information row report 0, and play-again reports 1.
     */
    public static void showMyTrunDialog(Activity activity, final DialogSelectListener
            listener) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_ww_trun_you, false);
        final TextView countDownView = (TextView) dialog.getView(R.id.tv_count_down);
        final MainUpView mainUpView = (MainUpView) dialog.getView(R.id.mainUpView);

        ViewGroup contentView = (ViewGroup) dialog.getView(R.id.ll_content);
        // Moves the MainUpView focus highlight onto whichever child gains focus, scaled 1.1x, so
        // D-pad navigation shows the selected item.
        contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver
                .OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                mainUpView.setFocusView(newFocus, oldFocus, 1.1f);
            }
        });

        // Counts down 10000 ms in 1000 ms steps. onFinish dismisses and reports 0 as if the user
        // had closed the dialog.
        final CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 9600 ms displays as "9s".
                countDownView.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        };
        timer.start();
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before dismissing stops onFinish from firing later and sending a
                // second callback for a dialog already gone. The same applies in the two handlers
                // below.
                timer.cancel();
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        dialog.getView(R.id.rl_input_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        dialog.getView(R.id.rl_play_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        dialog.toggleDialog();
    }

    /**
     * Confirmation dialog. The close icon dismisses silently. The left and right buttons report
     * LEFT_BTN and RIGHT_BTN but do not dismiss, so the listener must call dismissDialog.
     */
    public static EasyDialog showTwoBtnSimpleDialog(final Context context, String content,
                                                    String leftTxt, String rightTxt, final DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_is_save, false);
        final TextView tvContent = (TextView) dialog.getView(R.id.tv_content);
        final MainUpView mainUpView = (MainUpView) dialog.getView(R.id.mainUpView);
        ViewGroup viewGroup = (ViewGroup) dialog.getView(R.id.rl_dialog);
        // Keeps the MainUpView highlight on the focused button for remote-control navigation.
        viewGroup.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver
                .OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                mainUpView.setFocusView(newFocus, oldFocus, 1.1f);
            }
        });
        tvContent.setText(content);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        TextView tvLeft = (TextView) dialog.getView(R.id.tv_left_btn);
        // An empty or null left label hides the left button, leaving a single-button dialog that
        // can still only report RIGHT_BTN.
        if (TextUtils.isEmpty(leftTxt)) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText(leftTxt);
        }
        ((TextView) dialog.getView(R.id.tv_right_btn)).setText(rightTxt);

        dialog.getView(R.id.tv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, LEFT_BTN);
                }
            }
        });
        dialog.getView(R.id.tv_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, RIGHT_BTN);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Same behaviour as showTwoBtnSimpleDialog on the dialog_is_save_2 layout, except that the
     * left button is always shown. Buttons report 0 and 1 without dismissing, and close dismisses
     * silently.
     */
    public static EasyDialog showTwoBtnSimpleDefaultCancelDialog(final Context context, String content,
                                                                 String leftTxt, String rightTxt, DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_is_save_2, false);
        final TextView tvContent = (TextView) dialog.getView(R.id.tv_content);
        final MainUpView mainUpView = (MainUpView) dialog.getView(R.id.mainUpView);
        ViewGroup viewGroup = (ViewGroup) dialog.getView(R.id.rl_dialog);
        viewGroup.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver
                .OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                mainUpView.setFocusView(newFocus, oldFocus, 1.1f);
            }
        });
        tvContent.setText(content);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        ((TextView) dialog.getView(R.id.tv_left_btn)).setText(leftTxt);
        ((TextView) dialog.getView(R.id.tv_right_btn)).setText(rightTxt);

        dialog.getView(R.id.tv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        dialog.getView(R.id.tv_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Centered dialog whose two texts and two buttons are each hidden when their string is empty
     * or null. Only the right button and the close icon report to the listener: right sends 0,
     * close sends 1, and neither dismisses.
     */
    public static EasyDialog showTwoBtnTwoTextDialog(Context context, String content, String
            content2, String leftTxt, String rightTxt, final DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_tow_btn_tow_text, false);
        dialog.setGravity(Gravity.CENTER);
        TextView tvContent = (TextView) dialog.getView(R.id.tv_content);
        TextView tvContent2 = (TextView) dialog.getView(R.id.tv_content2);
        TextView tvLeft = (TextView) dialog.getView(R.id.tv_left_btn);
        TextView tvRight = (TextView) dialog.getView(R.id.tv_right_btn);

        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content2)) {
            tvContent2.setVisibility(View.VISIBLE);
            tvContent2.setText(content2);
        } else {
            tvContent2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftTxt);
        } else {
            tvLeft.setVisibility(View.GONE);
        }
        // The click handler is attached only when the right button is visible.
        if (!TextUtils.isEmpty(rightTxt)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightTxt);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is called without a null check here and in the close handler, so
                    // callers must pass a non-null listener.
                    listener.onSelected(dialog, 0);
                }
            });
        } else {
            tvRight.setVisibility(View.GONE);
        }
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(dialog, 1);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Centered image dialog with one optional button. The button reports LEFT_BTN (0) and close
     * reports 1; neither dismisses, and listener must be non-null.
     */
    public static EasyDialog showBgImageOneBtnDialog(Context context, @DrawableRes int imgResId,
                                                     String txtLeft, final DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_bg_image_one_btn, false);
        dialog.setGravity(Gravity.CENTER);
        TextView tvGo = (TextView) dialog.getView(R.id.tv_go);
        ImageView ivDig = (ImageView) dialog.getView(R.id.iv_dialog);

        // A resource id of 0 keeps whatever image the layout already defines.
        if (imgResId != 0) {
            ivDig.setImageResource(imgResId);
        }
        // An empty or null label hides the button, so the close icon is the only control that
        // reports.
        if (!TextUtils.isEmpty(txtLeft)) {
            tvGo.setText(txtLeft);
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelected(dialog, LEFT_BTN);
                }
            });
        } else {
            tvGo.setVisibility(View.GONE);
        }

        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(dialog, 1);
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Bottom-anchored, animated payment chooser. Close dismisses without a callback, the first pay
     * row reports 0 and the second reports 1; neither row dismisses.
     */
    public static EasyDialog showChoicePay(Context context, boolean cancelable, final
    DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_choice_pay, cancelable);
        dialog.setAnimations(R.style.dialog_animation);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        dialog.getView(R.id.ll_ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Bottom-anchored share dialog with a participant count and an image loaded from bmpUrl. The
     * friends row reports 0, the other row reports 1, and close dismisses silently.
     */
    public static EasyDialog showShareWxFriends(Context context, String personCount, String
            bmpUrl, boolean cancelable, final DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_wx_friends, cancelable);
        dialog.setAnimations(R.style.dialog_animation);
        dialog.setGravity(Gravity.BOTTOM);
        TextView view = (TextView) dialog.getView(R.id.tv_person);
        // Null or empty counts are formatted as "0" so the string resource always receives an
        // argument.
        if (!TextUtils.isEmpty(personCount)) {
            view.setText(context.getString(R.string.activity_person_count, personCount));
        } else {
            view.setText(context.getString(R.string.activity_person_count, "0"));
        }
        ImageUtil.loadImg((ImageView) dialog.getView(R.id.iv_bmp), bmpUrl);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.ll_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        dialog.getView(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Each text view keeps its layout default unless a non-empty string is given.
     */
    public static EasyDialog showHomeShareDialog(Activity activity, String getLebiText, String
            freeText, String shareText, DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_login_share, false);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            // Reports 1 before dismissing, so the listener still sees a showing dialog. The share
            // button below reports 0 and does not dismiss.
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
                dialog.dismissDialog();
            }
        });
        if (!TextUtils.isEmpty(freeText)) {
            dialog.setText(R.id.tv_free, freeText);
        }
        if (!TextUtils.isEmpty(getLebiText)) {
            dialog.setText(R.id.tv_getLebi, getLebiText);
        }
        if (!TextUtils.isEmpty(shareText)) {
            dialog.setText(R.id.tv_share, shareText);
        }
        dialog.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Image dialog where close reports 0 and tapping the image reports 1. Neither handler
     * dismisses, so the listener must close it.
     */
    public static EasyDialog showHomeActDialog(Activity activity, String imgUrl, final DialogSelectListener
            listener) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_login_activity, false);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        // Skips loading when the URL is empty or null, leaving the layout's default content in the
        // view.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtil.loadOverShapeImg((ImageView) dialog.getView(R.id.iv_content), imgUrl);
        }
        dialog.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Adapter position of the checked coupon, or -1 when none is checked. It is static and reset
     * by every showSelectorCoupon call.
     */
    private static int lastCheckedPosition = -1;
    /**
     * Checked flag per adapter position; positions never put default to false. Rebuilt for each
     * dialog, sized to the coupon list.
     */
    private static SparseBooleanArray couponChecked;
    /**
     * Set while binding, whenever a row whose position is checked is bound. It therefore becomes
     * non-null only after a checked row has been rebound.
     */
    private static CouponBean.DataBean.ChargeCouponBean selectedCoupon;

    /**
     * Bottom coupon picker with single selection in a RecyclerView. Pay reports 0 and close
     * reports 1, both with selectedCoupon; neither dismisses. coupons must not be null, since its
     * size is read immediately. Opening another picker resets the shared static selection.
     */
    public static EasyDialog showSelectorCoupon(final Activity activity, final List<CouponBean
            .DataBean.ChargeCouponBean> coupons, final CouponSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_selector_coupon, false);
        dialog.setGravity(Gravity.BOTTOM);
        // Resetting all three statics here prevents a selection from an earlier dialog leaking
        // into this one.
        couponChecked = new SparseBooleanArray(coupons.size());
        lastCheckedPosition = -1;
        selectedCoupon = null;
        RecyclerView rvDialog = (RecyclerView) dialog.getView(R.id.rv_dialog);
        rvDialog.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean, BaseViewHolder> adapter = new
                BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean, BaseViewHolder>(R.layout
                .item_dialog_coupon, coupons) {
            @Override
            protected void convert(BaseViewHolder helper, CouponBean.DataBean.ChargeCouponBean item) {
                bindCoupon(helper, item);
            }

            protected void bindCoupon(final BaseViewHolder holder, final CouponBean.DataBean.ChargeCouponBean bean) {
                final ImageView ivRadio = (ImageView) holder.getView(R.id.iv_radio);
                TextView tvCouponName = (TextView) holder.getView(R.id.tv_coupon_name);
                // Label built from the coupon's condition and extra amount, both taken straight
                // from the bean.
                tvCouponName.setText("满" + bean.getCondition() + "元加送" + bean.getExtra()
                        + "乐币");
                // Row state comes only from couponChecked, so recycled holders always show the
                // current choice rather than stale images.
                if (couponChecked.get(holder.getAdapterPosition())) {
                    ivRadio.setImageResource(R.drawable.ww_dizhi_icon_xuanzhong);
                    // The selection is captured during bind, which is why the click handler must
                    // trigger a rebind after changing couponChecked.
                    selectedCoupon = bean;
                } else {
                    ivRadio.setImageResource(R.drawable.ic_check_dis);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, because the holder may have moved since binding.
                        int pos = holder.getAdapterPosition();
                        if (lastCheckedPosition != pos) { // 不是上次选中的就需要开始反选
                            // Example: tap row 2, so {2:true} and last becomes 2. Then tap row 0,
                            // so {0:true, 2:false} and last becomes 0. The rebind of row 0 sets
                            // selectedCoupon. Tapping the checked row again changes nothing, so a
                            // choice cannot be cleared.
                            couponChecked.put(pos, true);
                            if (lastCheckedPosition > -1) {
                                couponChecked.put(lastCheckedPosition, false);
                                notifyItemChanged(lastCheckedPosition);
                            }
                            // Full rebind redraws every visible row and reruns bindCoupon on the
                            // new choice, which updates selectedCoupon. It makes the
                            // notifyItemChanged above redundant in effect.
                            notifyDataSetChanged();
                            lastCheckedPosition = pos;
                        }

                    }
                });
            }
        };
        rvDialog.setAdapter(adapter);
        dialog.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // selectedCoupon is null if the user pays without picking a coupon, so the
                    // listener must handle null.
                    listener.onCouponSelected(dialog, 0, selectedCoupon);
                }
            }
        });

        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponSelected(dialog, 1, selectedCoupon);
                }
            }
        });
        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Shows a reward dialog with a name and picture from iq. Copy puts the name on the clipboard,
     * save renders an offscreen copy of the card to an image file, and close dismisses.
     */
    public static void showGetBenifitsDialog(final Activity activity, final ReceivingBenefitsIq iq) {
        final EasyDialog dialog = new EasyDialog(activity, R.layout.dialog_get_benifits, false, true);
        // The name is passed into the str_wx format string and shown in the same form in the saved
        // image.
        dialog.setText(R.id.tv_wx, App.mContext.getString(R.string.str_wx, iq.coupon_name));
        // The dialog loads coupon_type as given, while the save path below prefixes it with
        // App.LOADIMAGE_URL.
        ImageUtil.loadImg((ImageView) dialog.getView(R.id.iv_pic), iq.coupon_type);
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APPUtils.copyToClipboard(App.mContext, iq.coupon_name);
                ToastUtils2.showToast(activity, App.mContext.getString(R.string.copy_success));
            }
        });
        dialog.getView(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated without a parent and never attached, so it has to be measured and laid
                // out by hand before it can be drawn.
                final View view = View.inflate(App.mContext, R.layout.dialog_get_benifits_copy, null);
                // Width is exactly the screen width reported by APPUtils.getWidth; height is
                // unspecified, so the layout takes its natural height.
                view.measure(View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(activity), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                TextView tvWx = (TextView) view.findViewById(R.id.tv_wx);
                tvWx.setText(App.mContext.getString(R.string.str_wx, iq.coupon_name));
                // Drawing waits for onLoadingComplete so that the picture has loaded before the
                // view is rendered.
                ImageLoader.getInstance().displayImage(App.LOADIMAGE_URL + iq.coupon_type, iv_pic, new
                        SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view1, Bitmap loadedImage) {
                        int measuredWidth = view.getMeasuredWidth();
                        int measuredHeight = view.getMeasuredHeight();
                        // Caps the output at 750 px wide while keeping the aspect ratio. Example:
                        // 1080x1620 measured gives width 750, height 750*1620/1080 = 1125, and
                        // scale 0.694. At 720 px wide or less the size stays unchanged and the
                        // scale is 1.
                        int width = Math.min(measuredWidth, 750);
                        int height = width * measuredHeight / measuredWidth;
                        Bitmap temBmp = Bitmap.createBitmap(width, height,
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(temBmp);
                        float scaleX = width != measuredWidth ? (float) width / measuredWidth :
                                1;
                        // Scaling the canvas shrinks the full-size layout drawing to fit the
                        // smaller bitmap.
                        canvas.scale(scaleX, scaleX);
                        view.draw(canvas);
                        try {
                            // A save failure only shows a toast; the bitmap is not kept for a
                            // retry.
                            ImageUtil.savePictureToLocal(activity, temBmp);
                            ToastUtils2.showToast(activity, App.mContext.getString(R.string.save_album));
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils2.showToast(activity, "保存图片失败,请重试!");
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        ToastUtils2.showToast(activity, "下载图片失败,请检查网络后重试!");
                    }
                });
            }
        });
        dialog.toggleDialog();
    }

    /**
     * Purchase-result dialog for a card purchase. It shows the coins granted now plus daily extras
     * over the card's period, logs when it is shown and closed, and records a per-user flag when
     * shown. Close reports 0 and OK reports 1; both dismiss first.
     */
    public static void showWeekCardTipDialog(Activity activity, PurchaseEntity
            mPurchaseEntity, final DialogSelectListener listener) {
        final EasyDialog dialog = new EasyDialog(activity,
                R.layout.dialog_week_month_card, false, true);
        // chargeType 5 gives 30 days and any other value gives 7. The label is chosen separately:
        // chargeType 4 picks one label and every other value picks the other.
        final int days = mPurchaseEntity.chargeType == 5 ? 30 : 7;
        final String label = mPurchaseEntity.chargeType == 4 ? "周卡" : "月卡";
        dialog.setText(R.id.tv_title, App.mContext.getString(R.string.buy_blank, label));
        LogService.writeLog(App.mContext, "弹窗显示" + label);
        ((TextView) dialog.getView(R.id.text_1)).setText(Html.fromHtml(App.mContext
                .getString(R.string.card_desc_1, mPurchaseEntity.getAmount())));
        TextView text2 = (TextView) dialog.getView(R.id.text_2);
        // getTimes is a numeric string, and a non-numeric value throws NumberFormatException.
        // Example: getTimes "10" with chargeType 4 gives 10*7 = 70 extra, and with amount 100 the
        // total is 170.
        int extraCoin = Integer.parseInt(mPurchaseEntity.getTimes) * days;
        int totalCoin = mPurchaseEntity.getAmount() + extraCoin;
        dialog.setText(R.id.tv_coin, "+" + totalCoin);
        text2.setText(Html.fromHtml(App.mContext.getString(R.string.card_desc_2, extraCoin + "",
                days + "", mPurchaseEntity.getTimes, totalCoin + "")));
        dialog.getView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                LogService.writeLog(App.mContext, "关闭" + label);
                if (listener != null) {
                    listener.onSelected(dialog, 0);
                }
            }
        });
        // Gives the OK button initial focus, so a remote's confirm key activates it without
        // navigating first.
        dialog.getView(R.id.tv_ok).requestFocus();
        dialog.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                LogService.writeLog(App.mContext, "按知道了关闭" + label);
                if (listener != null) {
                    listener.onSelected(dialog, 1);
                }
            }
        });
        // The flag key is MONTH_CARD_CLICK or WEEK_CARD_CLICK plus the user id, chosen by
        // chargeType 5 versus any other. It is written when the dialog is shown, not on click.
        // App.myAccount.data must be non-null here.
        SPUtils.put(App.mContext, mPurchaseEntity.chargeType == 5 ? MyConstants
                .MONTH_CARD_CLICK + App.myAccount.data.user_id : MyConstants
                .WEEK_CARD_CLICK + App.myAccount.data.user_id, true);
        dialog.toggleDialog();
    }


}
