/*
 * Binds the views of an EditingMaterialsActivity layout into the activity's fields and routes
 * clicks on the preview, the example view, each profile row layout and both title bar controls to
 * the activity's single onViewClicked(View) handler. The constructor does all lookups and listener
 * wiring at once. unbind reverses it, nulling the activity's view fields and detaching every
 * listener it set. The private View fields exist only so unbind can reach the clicked views again,
 * and unbind may run only once per binding.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class EditingMaterialsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private EditingMaterialsActivity target;

    /**
     * Each of these fields keeps one view that got a click listener so unbind can remove it; they
     * are set in the constructor in the same order unbind clears them.
     */
    private View view7f0802ee;
    private View view7f08052d;
    private View view7f0801a6;
    private View view7f080295;
    private View view7f080104;
    private View view7f08054a;
    private View view7f0800ee;
    private View view7f080062;
    private View view7f080193;
    private View view7f080550;
    private View view7f0803aa;
    private View view7f0803ed;
    private View view7f08041f;
    private View view7f080423;

    /**
     * Searches the window's decor view, so every id must be somewhere in the activity's content,
     * and the content view must already be set or the required lookups fail.
     */
    public EditingMaterialsActivity_ViewBinding(EditingMaterialsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws an IllegalStateException naming the quoted field or method
     * when the id is absent from source, so a layout edit that drops or renames one of these ids
     * fails here at bind time instead of leaving a null field.
     */
    public EditingMaterialsActivity_ViewBinding(final EditingMaterialsActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // preview is both a stored field and a click target, so it is found once as a plain View,
        // kept for unbind, and cast separately; castView throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
        target.preview = Utils.castView(view, R.id.preview, "field 'preview'", TextView.class);
        view7f0802ee = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession; the clicked view
        // is passed through, so onViewClicked must tell all fourteen sources apart from that
        // argument alone.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These display fields get no listener and are not kept here; unbind only nulls them on
        // the activity.
        target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'dateOfBirth'", TextView.class);
        target.weChatNumber = Utils.findRequiredViewAsType(source, R.id.weChatNumber, "field 'weChatNumber'", TextView.class);
        target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
        target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
        target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
        target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
        target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
        // The view and layouts below are bound only for clicks and are not stored on the activity,
        // so the listener field is this binding's only reference to each.
        view = Utils.findRequiredView(source, R.id.viewExamples, "method 'onViewClicked'");
        view7f08052d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.idLayout, "method 'onViewClicked'");
        view7f0801a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nicknameLayout, "method 'onViewClicked'");
        view7f080295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dateOfBirthLayout, "method 'onViewClicked'");
        view7f080104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weChatNumberLayout, "method 'onViewClicked'");
        view7f08054a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.constellationLayout, "method 'onViewClicked'");
        view7f0800ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ageLayout, "method 'onViewClicked'");
        view7f080062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.heightLayout, "method 'onViewClicked'");
        view7f080193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weightLayout, "method 'onViewClicked'");
        view7f080550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.signLayout, "method 'onViewClicked'");
        view7f0803aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tagLayout, "method 'onViewClicked'");
        view7f0803ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_leftIco, "method 'onViewClicked'");
        view7f08041f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Assigned straight to the field instead of through the local view, which has the same
        // effect as the blocks above.
        view7f080423 = Utils.findRequiredView(source, R.id.title_rightText, "method 'onViewClicked'");
        view7f080423.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
    @Override
    public void unbind() {
        // Copies target to a local before clearing the field so the activity's references can
        // still be nulled below; a second call finds null and throws.
        EditingMaterialsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the activity's view references so nothing on it points at the old layout after
        // unbind.
        target.recyclerView = null;
        target.preview = null;
        target.id = null;
        target.nickname = null;
        target.dateOfBirth = null;
        target.weChatNumber = null;
        target.constellation = null;
        target.age = null;
        target.height = null;
        target.weight = null;
        target.sign = null;
        target.tag = null;

        // Each listener is removed before its field is nulled; the listeners capture the final
        // target parameter, so leaving them would keep the activity reachable from the views.
        view7f0802ee.setOnClickListener(null);
        view7f0802ee = null;
        view7f08052d.setOnClickListener(null);
        view7f08052d = null;
        view7f0801a6.setOnClickListener(null);
        view7f0801a6 = null;
        view7f080295.setOnClickListener(null);
        view7f080295 = null;
        view7f080104.setOnClickListener(null);
        view7f080104 = null;
        view7f08054a.setOnClickListener(null);
        view7f08054a = null;
        view7f0800ee.setOnClickListener(null);
        view7f0800ee = null;
        view7f080062.setOnClickListener(null);
        view7f080062 = null;
        view7f080193.setOnClickListener(null);
        view7f080193 = null;
        view7f080550.setOnClickListener(null);
        view7f080550 = null;
        view7f0803aa.setOnClickListener(null);
        view7f0803aa = null;
        view7f0803ed.setOnClickListener(null);
        view7f0803ed = null;
        view7f08041f.setOnClickListener(null);
        view7f08041f = null;
        view7f080423.setOnClickListener(null);
        view7f080423 = null;
    }
}
