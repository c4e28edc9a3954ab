/*
 * Looks up views by id in the activity's layout root, stores them in fields of MyInfoActivity, and
 * sends clicks on ten of them to the activity's single onViewClicked method. The constructor does
 * all lookups and listener wiring at once, and unbind later reverses both. For each clickable view
 * this class keeps its own reference, so listeners can still be detached after the activity's
 * fields have been cleared. The order is fixed: construct once, then unbind once.
 */
package com.talrera.module.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One instance covers a single bind/unbind cycle, because unbind leaves it with no target.
 */
public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how unbind tells that the bindings
   * were already cleared.
   */
  private MyInfoActivity target;

  /**
   * This and the other private View fields mirror the clickable views, because unbind nulls the
   * activity's own fields before it detaches the listeners.
   */
  private View ivBackView;

  private View rlLebiView;

  private View rlMyInviteView;

  private View rlInputInviteView;

  private View rlMessageView;

  private View rlFeedbackView;

  private View rlAboutView;

  private View tvLogOutView;

  private View rlMyHeadView;

  private View updateFrameView;

  /**
   * Must run on the UI thread. If an id is missing or has the wrong type, ButterKnife throws
   * IllegalStateException with the description string, and any fields assigned before that point
   * stay set on the activity.
   */
  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are split so the untyped view can be kept for the listener and the
    // typed one given to the activity. The description names both the field and the handler, which
    // helps error messages.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The anonymous listener captures target, so a view that outlives the activity keeps the
    // activity reachable until unbind clears this listener. The debouncing base class drops a
    // repeat click that arrives before the main thread has re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this handler and passes itself, so onViewClicked must tell
        // the sources apart from the View argument.
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are looked up and cast in one call, and no extra reference is kept
    // for them.
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.ivJiantou = Utils.findRequiredViewAsType(source, R.id.iv_jiantou, "field 'ivJiantou'", ImageView.class);
    target.tvLebi = Utils.findRequiredViewAsType(source, R.id.tv_lebi, "field 'tvLebi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_lebi, "field 'rlLebi' and method 'onViewClicked'");
    target.rlLebi = Utils.castView(view, R.id.rl_lebi, "field 'rlLebi'", RelativeLayout.class);
    rlLebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_myInvite, "field 'rlMyInvite' and method 'onViewClicked'");
    target.rlMyInvite = Utils.castView(view, R.id.rl_myInvite, "field 'rlMyInvite'", RelativeLayout.class);
    rlMyInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_inputInvite, "field 'rlInputInvite' and method 'onViewClicked'");
    target.rlInputInvite = Utils.castView(view, R.id.rl_inputInvite, "field 'rlInputInvite'", RelativeLayout.class);
    rlInputInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv_5, "field 'iv5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onViewClicked'");
    target.rlMessage = Utils.castView(view, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    rlMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv7 = Utils.findRequiredViewAsType(source, R.id.iv_7, "field 'iv7'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv8 = Utils.findRequiredViewAsType(source, R.id.iv_8, "field 'iv8'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logOut, "field 'tvLogOut' and method 'onViewClicked'");
    target.tvLogOut = Utils.castView(view, R.id.tv_logOut, "field 'tvLogOut'", TextView.class);
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlHead2 = Utils.findRequiredViewAsType(source, R.id.rl_head2, "field 'rlHead2'", RelativeLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_head, "field 'rlMyHead' and method 'onViewClicked'");
    target.rlMyHead = Utils.castView(view, R.id.rl_my_head, "field 'rlMyHead'", RelativeLayout.class);
    rlMyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the others, update_frame is required: a layout without it makes the constructor throw
    // before this listener is set.
    view = Utils.findRequiredView(source, R.id.update_frame, "field 'updateFrame' and method 'onViewClicked'");
    target.updateFrame = Utils.castView(view, R.id.update_frame, "field 'updateFrame'", RelativeLayout.class);
    updateFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind, or one after the target was cleared, fails fast here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a failure partway through unbind still leaves
    // the bindings marked as cleared.
    this.target = null;

    // Clears the activity's references so its views are not reached through it after unbind.
    target.ivBack = null;
    target.ivSetting = null;
    target.rlHead = null;
    target.cvAvatar = null;
    target.tvName = null;
    target.tvId = null;
    target.ivRight = null;
    target.iv1 = null;
    target.ivJiantou = null;
    target.tvLebi = null;
    target.rlLebi = null;
    target.iv2 = null;
    target.iv3 = null;
    target.rlMyInvite = null;
    target.iv4 = null;
    target.rlInputInvite = null;
    target.iv5 = null;
    target.rlMessage = null;
    target.iv7 = null;
    target.rlFeedback = null;
    target.iv8 = null;
    target.rlAbout = null;
    target.tvDot = null;
    target.tvLogOut = null;
    target.rlHead2 = null;
    target.tvMessage = null;
    target.tvHead = null;
    target.rlMyHead = null;
    target.updateFrame = null;

    // The listeners are removed through the private copies, because the matching activity fields
    // were set to null just above. Removing them breaks the view-to-activity link held by each
    // listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlLebiView.setOnClickListener(null);
    rlLebiView = null;
    rlMyInviteView.setOnClickListener(null);
    rlMyInviteView = null;
    rlInputInviteView.setOnClickListener(null);
    rlInputInviteView = null;
    rlMessageView.setOnClickListener(null);
    rlMessageView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;
    rlMyHeadView.setOnClickListener(null);
    rlMyHeadView = null;
    updateFrameView.setOnClickListener(null);
    updateFrameView = null;
  }
}
