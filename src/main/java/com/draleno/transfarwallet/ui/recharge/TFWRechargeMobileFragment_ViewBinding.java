/*
 * Binds TFWRechargeMobileFragment's view fields to views found by id in a layout root, and routes
 * taps on six of them to the fragment's onViewClick. The constructor does all the lookups at once.
 * unbind must be called exactly once afterwards to clear the fragment's fields and detach the
 * click listeners.
 */
package com.draleno.transfarwallet.ui.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

/**
 * Holds the fragment only between construction and unbind, and this reference doubles as the
 * marker that the bindings are still live.
 */
public class TFWRechargeMobileFragment_ViewBinding implements Unbinder {
  private TFWRechargeMobileFragment target;

  /**
   * Each of these six fields keeps a view that received a click listener, so unbind can remove
   * that listener even after the fragment's own fields are set to null.
   */
  private View viewImgClearRecharge;

  private View viewImgRechargeContactPerson;

  private View viewTvRechargeContactInfo;

  private View viewLayoutRechargeClearHistoryNumber;

  private View viewTvRechargeQuestion;

  private View viewTvRechargeRecord;

  /**
   * Must run on the UI thread. Each findRequired call throws IllegalStateException naming the
   * quoted field if the id is absent from source, and castView also throws if the view is not of
   * the stated class, so a layout mismatch fails here rather than later.
   */
  @UiThread
  public TFWRechargeMobileFragment_ViewBinding(final TFWRechargeMobileFragment target,
      View source) {
    this.target = target;

    // view is reused as a scratch slot for every view that needs both a field and a click
    // listener.
    View view;
    target.editRechargePhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_recharge_phone_num, "field 'editRechargePhoneNum'", EditText.class);
    // The description names both the field and onViewClick, so a missing-view error reports both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.img_clear_recharge, "field 'imgClearRecharge' and method 'onViewClick'");
    target.imgClearRecharge = Utils.castView(view, R.id.img_clear_recharge, "field 'imgClearRecharge'", ImageView.class);
    viewImgClearRecharge = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call. All six listeners
    // call the same onViewClick, so the fragment must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recharge_contact_person, "field 'imgRechargeContactPerson' and method 'onViewClick'");
    target.imgRechargeContactPerson = Utils.castView(view, R.id.img_recharge_contact_person, "field 'imgRechargeContactPerson'", ImageView.class);
    viewImgRechargeContactPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_contact_info, "field 'tvRechargeContactInfo' and method 'onViewClick'");
    target.tvRechargeContactInfo = Utils.castView(view, R.id.tv_recharge_contact_info, "field 'tvRechargeContactInfo'", TextView.class);
    viewTvRechargeContactInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvRechargeContactOperator = Utils.findRequiredViewAsType(source, R.id.tv_recharge_contact_operator, "field 'tvRechargeContactOperator'", TextView.class);
    target.layoutInputTop = Utils.findRequiredViewAsType(source, R.id.layout_input_top, "field 'layoutInputTop'", LinearLayout.class);
    // This binding and lineBelowRecyclerViewHistoryNumber1 use findRequiredView without a type, so
    // those fields receive a plain View.
    target.lineRechargeAboveGridView = Utils.findRequiredView(source, R.id.line_recharge_above_grid_view, "field 'lineRechargeAboveGridView'");
    target.gridViewRecharge = Utils.findRequiredViewAsType(source, R.id.grid_view_recharge, "field 'gridViewRecharge'", GridView.class);
    target.tvRechargeFlowHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_flow_hint, "field 'tvRechargeFlowHint'", TextView.class);
    target.recyclerViewHistoryNumber = Utils.findRequiredViewAsType(source, R.id.recycler_view_history_number, "field 'recyclerViewHistoryNumber'", RecyclerView.class);
    target.lineBelowRecyclerViewHistoryNumber1 = Utils.findRequiredView(source, R.id.line_below_recycler_view_history_number_1, "field 'lineBelowRecyclerViewHistoryNumber1'");
    target.tvRechargeClearHistoryNumber = Utils.findRequiredViewAsType(source, R.id.tv_recharge_clear_history_number, "field 'tvRechargeClearHistoryNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recharge_clear_history_number, "field 'layoutRechargeClearHistoryNumber' and method 'onViewClick'");
    target.layoutRechargeClearHistoryNumber = Utils.castView(view, R.id.layout_recharge_clear_history_number, "field 'layoutRechargeClearHistoryNumber'", LinearLayout.class);
    viewLayoutRechargeClearHistoryNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.layoutRechargeHistoryNumber = Utils.findRequiredViewAsType(source, R.id.layout_recharge_history_number, "field 'layoutRechargeHistoryNumber'", RelativeLayout.class);
    // This id is bound as a TextView, so the layout element for it must be a TextView or a
    // subclass.
    target.lineCenterBottomRecharge = Utils.findRequiredViewAsType(source, R.id.line_center_bottom_recharge, "field 'lineCenterBottomRecharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge_question, "field 'tvRechargeQuestion' and method 'onViewClick'");
    target.tvRechargeQuestion = Utils.castView(view, R.id.tv_recharge_question, "field 'tvRechargeQuestion'", TextView.class);
    viewTvRechargeQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.imgQuestionMarkRecharge = Utils.findRequiredViewAsType(source, R.id.img_question_mark_recharge, "field 'imgQuestionMarkRecharge'", ImageView.class);
    target.imgBottomRechargeRecord = Utils.findRequiredViewAsType(source, R.id.img_bottom_recharge_record, "field 'imgBottomRechargeRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge_record, "field 'tvRechargeRecord' and method 'onViewClick'");
    target.tvRechargeRecord = Utils.castView(view, R.id.tv_recharge_record, "field 'tvRechargeRecord'", TextView.class);
    viewTvRechargeRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWRechargeMobileFragment target = this.target;
    // A second call throws here instead of dereferencing null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so a failure partway through still marks
    // this binding as spent.
    this.target = null;

    // Every field set in the constructor is nulled here. A new bound field needs a matching line
    // or the fragment keeps the view.
    target.editRechargePhoneNum = null;
    target.imgClearRecharge = null;
    target.imgRechargeContactPerson = null;
    target.tvRechargeContactInfo = null;
    target.tvRechargeContactOperator = null;
    target.layoutInputTop = null;
    target.lineRechargeAboveGridView = null;
    target.gridViewRecharge = null;
    target.tvRechargeFlowHint = null;
    target.recyclerViewHistoryNumber = null;
    target.lineBelowRecyclerViewHistoryNumber1 = null;
    target.tvRechargeClearHistoryNumber = null;
    target.layoutRechargeClearHistoryNumber = null;
    target.layoutRechargeHistoryNumber = null;
    target.lineCenterBottomRecharge = null;
    target.tvRechargeQuestion = null;
    target.imgQuestionMarkRecharge = null;
    target.imgBottomRechargeRecord = null;
    target.tvRechargeRecord = null;

    // Removing each listener drops the anonymous class's hold on the fragment, so the view
    // hierarchy no longer keeps the fragment reachable.
    viewImgClearRecharge.setOnClickListener(null);
    viewImgClearRecharge = null;
    viewImgRechargeContactPerson.setOnClickListener(null);
    viewImgRechargeContactPerson = null;
    viewTvRechargeContactInfo.setOnClickListener(null);
    viewTvRechargeContactInfo = null;
    viewLayoutRechargeClearHistoryNumber.setOnClickListener(null);
    viewLayoutRechargeClearHistoryNumber = null;
    viewTvRechargeQuestion.setOnClickListener(null);
    viewTvRechargeQuestion = null;
    viewTvRechargeRecord.setOnClickListener(null);
    viewTvRechargeRecord = null;
  }
}
