/*
 * Binds PersonalHomepageActivity's views to its fields and routes five clickable views to its
 * onViewClicked method using ButterKnife's Utils and DebouncingOnClickListener. The constructor
 * looks up every view by id under a root view, casts it to the field's type and stores it on the
 * activity. It also keeps its own reference to each clickable view. unbind() reverses this: it
 * nulls the activity's fields, detaches the click listeners and drops the stored views. It may run
 * only once per binding.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalin.yuyin.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PersonalHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Points to the bound activity until unbind() clears it; a null value marks the binding as
   * already released.
   */
  private PersonalHomepageActivity target;

  /**
   * Each view7f... field keeps one clickable view so unbind() can remove its listener, including
   * the title icons that have no field on the activity.
   */
  private View view7f080209;

  private View view7f080168;

  private View view7f08013a;

  private View view7f08041f;

  private View view7f080422;

  /**
   * Searches the whole window's decor view, so the activity must have set its content layout
   * before this runs or the required lookups fail.
   */
  public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalHomepageActivity_ViewBinding(final PersonalHomepageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing under source or the view is not of the
    // given class; the quoted text only names the field in that error.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", ImageView.class);
    target.isLike = Utils.findRequiredViewAsType(source, R.id.isLike, "field 'isLike'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.realPeople = Utils.findRequiredViewAsType(source, R.id.realPeople, "field 'realPeople'", TextView.class);
    target.realNameAuthentication = Utils.findRequiredViewAsType(source, R.id.realNameAuthentication, "field 'realNameAuthentication'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.followNum, "field 'followNum'", TextView.class);
    target.fansNum = Utils.findRequiredViewAsType(source, R.id.fansNum, "field 'fansNum'", TextView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.likeNum, "field 'likeNum'", TextView.class);
    target.photoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photoRecyclerView, "field 'photoRecyclerView'", RecyclerView.class);
    target.innerMonologue = Utils.findRequiredViewAsType(source, R.id.innerMonologue, "field 'innerMonologue'", TextView.class);
    target.ageAndConstellation = Utils.findRequiredViewAsType(source, R.id.ageAndConstellation, "field 'ageAndConstellation'", TextView.class);
    target.heightAndWeight = Utils.findRequiredViewAsType(source, R.id.heightAndWeight, "field 'heightAndWeight'", TextView.class);
    target.specialInterests = Utils.findRequiredViewAsType(source, R.id.specialInterests, "field 'specialInterests'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    // like, follow and edit are each fetched once, cast into an activity field, kept locally and
    // given a click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'onViewClicked'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", TextView.class);
    view7f080209 = view;
    // All five listeners call the same onViewClicked, so that method has to tell the buttons apart
    // by the clicked view's id; DebouncingOnClickListener filters rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onViewClicked'");
    target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
    view7f080168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", TextView.class);
    view7f08013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.uid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uid'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.findMatchSuccess = Utils.findRequiredViewAsType(source, R.id.findMatchSuccess, "field 'findMatchSuccess'", LottieAnimationView.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.headLeft, "field 'headLeft'", ImageView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.headRight, "field 'headRight'", ImageView.class);
    // coverMask and topEmpty are stored as plain View, so no type cast or check is applied.
    target.coverMask = Utils.findRequiredView(source, R.id.coverMask, "field 'coverMask'");
    target.topEmpty = Utils.findRequiredView(source, R.id.topEmpty, "field 'topEmpty'");
    // The title icons are bound only for clicks; the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.title_leftIco, "method 'onViewClicked'");
    view7f08041f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rightIco, "method 'onViewClicked'");
    view7f080422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalHomepageActivity target = this.target;
    // A second unbind() call fails here instead of running on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a later unbind() call takes the exception path above.
    this.target = null;

    // Nulling every field keeps the activity from using or retaining views after unbinding.
    target.cover = null;
    target.name = null;
    target.gender = null;
    target.isLike = null;
    target.distance = null;
    target.location = null;
    target.realPeople = null;
    target.realNameAuthentication = null;
    target.followNum = null;
    target.fansNum = null;
    target.likeNum = null;
    target.photoRecyclerView = null;
    target.innerMonologue = null;
    target.ageAndConstellation = null;
    target.heightAndWeight = null;
    target.specialInterests = null;
    target.flowLayout = null;
    target.like = null;
    target.follow = null;
    target.edit = null;
    target.uid = null;
    target.bottomLayout = null;
    target.findMatchSuccess = null;
    target.headLeft = null;
    target.headRight = null;
    target.coverMask = null;
    target.topEmpty = null;

    // Listeners are removed before the references are dropped, so a view that outlives the binding
    // can no longer call into the activity.
    view7f080209.setOnClickListener(null);
    view7f080209 = null;
    view7f080168.setOnClickListener(null);
    view7f080168 = null;
    view7f08013a.setOnClickListener(null);
    view7f08013a = null;
    view7f08041f.setOnClickListener(null);
    view7f08041f = null;
    view7f080422.setOnClickListener(null);
    view7f080422 = null;
  }
}
