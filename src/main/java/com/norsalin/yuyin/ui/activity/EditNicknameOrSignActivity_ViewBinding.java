/*
 * Finds editText, inputHint and inputNum under a root view and assigns them to an
 * EditNicknameOrSignActivity, then routes clicks on title_rightText and del to that activity's
 * single onViewClicked. Each click passes the tapped view along so onViewClicked can switch on its
 * id, and each listener is debouncing so fast repeat taps are dropped. unbind clears the three
 * fields and detaches both listeners, and may be called only once.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class EditNicknameOrSignActivity_ViewBinding implements Unbinder {
  private EditNicknameOrSignActivity target;

  /**
   * This and view2131230988 hold the two clickable views so unbind can detach their listeners.
   */
  private View view2131231779;

  private View view2131230988;

  public EditNicknameOrSignActivity_ViewBinding(EditNicknameOrSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditNicknameOrSignActivity_ViewBinding(final EditNicknameOrSignActivity target,
      View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.inputHint = Utils.findRequiredViewAsType(source, R.id.inputHint, "field 'inputHint'", TextView.class);
    target.inputNum = Utils.findRequiredViewAsType(source, R.id.inputNum, "field 'inputNum'", TextView.class);
    // Neither clickable view is stored on the activity, so a missing id fails here naming only the
    // method.
    view = Utils.findRequiredView(source, R.id.title_rightText, "method 'onViewClicked'");
    view2131231779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view is what lets onViewClicked tell the save button from the clear
        // button.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "method 'onViewClicked'");
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditNicknameOrSignActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.inputHint = null;
    target.inputNum = null;

    // Detaching the listeners stops these views from keeping the activity reachable after
    // unbinding.
    view2131231779.setOnClickListener(null);
    view2131231779 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
  }
}
