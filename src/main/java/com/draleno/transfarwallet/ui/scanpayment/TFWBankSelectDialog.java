/*
 * Shows a bottom-docked dialog that lists bank cards under an add-card header row and reports
 * either a card choice or an add-card tap to a listener. show passes the list through the fragment
 * arguments and then attaches the listener; initView reads the list back, builds the adapter and
 * feeds it the list. setItemCheck keeps exactly one card flagged as selected. The window is sized
 * to full width and 60% of screen height in initView and again in onResume.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWBankCardInfo;
import com.draleno.transfarwallet.ui.scanpayment.bankcard.BankCardAdapter;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;

import java.util.List;

public class TFWBankSelectDialog extends TFWBaseDialogFragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  private BankCardAdapter adapter;
  private List<TFWBankCardInfo> bankcardList;

  /**
   * Held only in a plain field, not in the arguments, so a dialog recreated by the system has no
   * listener, and the null checks then drop its clicks.
   */
  private OnBankSelectListener listener;

  public interface OnBankSelectListener {

    void onAddCardClick(@NonNull TFWBankSelectDialog dialog);

    void onBankSelected(@NonNull TFWBankSelectDialog dialog, @NonNull TFWBankCardInfo bankCardInfo);
  }

  private void setDialogWidthHeight() {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    Window dialogWindow = getDialogWindow();
    // -1 is the match-parent width; the height is 60% of the screen, so 1920 px gives 1152 px.
    dialogWindow.setLayout(-1, (int) ((double) dm.heightPixels * 0.6D));
  }

  private void setItemCheck(int position) {
    // Clears every other card's flag, so at most one card is selected; a position outside the list
    // clears them all.
    for (int i = 0; i < bankcardList.size(); i++) {
      if (i == position) {
        bankcardList.get(i).setSelect(true);
        continue;
      }
      bankcardList.get(i).setSelect(false);
    }
    adapter.notifyDataSetChanged();
  }

  public static void show(Fragment fragment, List<TFWBankCardInfo> bankcardList,
      OnBankSelectListener listener) {
    // A null list opens nothing, while an empty list still opens with only the add-card row.
    if (bankcardList == null) {
      return;
    }
    TFWBankSelectDialog dialog = new TFWBankSelectDialog();
    // initView reads this key back with getSerializable, so the list travels through the arguments
    // bundle.
    dialog.addValues("bankcardList", bankcardList);
    dialog.commitAddValues();
    dialog.showAllowingStateLoss(fragment);
    // Setting the listener after showing still works, because it is read only when a click
    // happens.
    dialog.listener = listener;
  }

  @Override
  public void initView(Bundle bundle) {
    setDialogWindowGravity(Gravity.BOTTOM);

    setDialogWidthHeight();
    // With no arguments, bankcardList stays null and setNewData receives null.
    if (getArguments() != null) {
      bankcardList = (List<TFWBankCardInfo>) getArguments().getSerializable("bankcardList");
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new BankCardAdapter(getContext());
    View head = getLayoutInflater().inflate(R.layout.tfw_item_add_bank_card, null);
    adapter.addHeaderView(head);
    // The click is set on the whole header container, so a tap anywhere on the add-card row
    // reports onAddCardClick.
    adapter.getHeaderLayout().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAddCardClick(TFWBankSelectDialog.this);
        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null card ends the click without changing the selection or calling the listener.
        TFWBankCardInfo bankcardInfo = TFWBankSelectDialog.this.adapter.getItem(position);
        if (bankcardInfo == null) {
          return;
        }

        setItemCheck(position);
        if (listener != null) {
          listener.onBankSelected(TFWBankSelectDialog.this, bankcardInfo);
        }
      }
    });
    recyclerView.setAdapter(adapter);

    adapter.setNewData(bankcardList);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleBottom);
  }

  @Override
  public void onResume() {
    super.onResume();
    setDialogWidthHeight();
  }

  @Override
  public int getLayoutId() {
    return R.layout.tfw_dialog_bank_card_list;
  }


}
