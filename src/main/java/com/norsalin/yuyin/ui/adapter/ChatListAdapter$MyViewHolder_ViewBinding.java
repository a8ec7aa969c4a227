/*
 * Binds the five view fields of ChatListAdapter.MyViewHolder to their views by id and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type,
 * failing at once if a view is missing or of the wrong type. unbind nulls the fields and can run
 * only once per binding.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class ChatListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.MyViewHolder target;

  public ChatListAdapter$MyViewHolder_ViewBinding(ChatListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.unreadMsgNum = Utils.findRequiredViewAsType(source, R.id.unreadMsgNum, "field 'unreadMsgNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call finds null and throws.
    this.target = null;

    target.cover = null;
    target.name = null;
    target.content = null;
    target.distance = null;
    target.unreadMsgNum = null;
  }
}
