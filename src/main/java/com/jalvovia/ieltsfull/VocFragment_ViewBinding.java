/*
 * Binds VocFragment's views from an inflated layout, attaches click handlers, and clears those
 * field references on unbind. The constructor looks up each required view by id, casts it into the
 * matching fragment field, and gives each star image and the record button its own handler object
 * built from this binding and the fragment. unbind works once per binding: target is nulled first,
 * so a second call throws IllegalStateException.
 */
package com.jalvovia.ieltsfull;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.FirstStarSpeakClickHandler;
import app.core.SecondStarSpeakClickHandler;
import app.core.ThirdStarSpeakClickHandler;
import app.core.FourthStarSpeakClickHandler;
import app.core.FifthStarSpeakClickHandler;
import app.core.RecordSpeakClickHandler;

public class VocFragment_ViewBinding implements Unbinder {
  private VocFragment target;

  public VocFragment_ViewBinding(final VocFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.imgStart1, "field 'imgStart1' and method 'clickSpeak'");
    target.imgStart1 = Utils.castView(view, R.id.imgStart1, "field 'imgStart1'", ImageView.class);
    view.setOnClickListener(new FirstStarSpeakClickHandler(this, target));

    view = Utils.findRequiredView(source, R.id.imgStart2, "field 'imgStart2' and method 'clickSpeak'");
    target.imgStart2 = Utils.castView(view, R.id.imgStart2, "field 'imgStart2'", ImageView.class);
    view.setOnClickListener(new SecondStarSpeakClickHandler(this, target));

    view = Utils.findRequiredView(source, R.id.imgStart3, "field 'imgStart3' and method 'clickSpeak'");
    target.imgStart3 = Utils.castView(view, R.id.imgStart3, "field 'imgStart3'", ImageView.class);
    view.setOnClickListener(new ThirdStarSpeakClickHandler(this, target));

    view = Utils.findRequiredView(source, R.id.imgStart4, "field 'imgStart4' and method 'clickSpeak'");
    target.imgStart4 = Utils.castView(view, R.id.imgStart4, "field 'imgStart4'", ImageView.class);
    view.setOnClickListener(new FourthStarSpeakClickHandler(this, target));

    view = Utils.findRequiredView(source, R.id.imgStart5, "field 'imgStart5' and method 'clickSpeak'");
    target.imgStart5 = Utils.castView(view, R.id.imgStart5, "field 'imgStart5'", ImageView.class);
    view.setOnClickListener(new FifthStarSpeakClickHandler(this, target));

    // lnOldRecord gets no listener, so one call does both the lookup and the cast.
    target.lnOldRecord = Utils.findRequiredViewAsType(source, R.id.lnOldRecord, "field 'lnOldRecord'", LinearLayout.class);

    // imgRecord only gets a handler and is stored in no field, so unbind has nothing to clear for
    // it.
    view = Utils.findRequiredView(source, R.id.imgRecord, "method 'clickSpeak'");
    view.setOnClickListener(new RecordSpeakClickHandler(this, target));
  }

  @Override
  public void unbind() {
    VocFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment fields are nulled; the click listeners set above stay on the views.
    target.imgStart1 = null;
    target.imgStart2 = null;
    target.imgStart3 = null;
    target.imgStart4 = null;
    target.imgStart5 = null;
    target.lnOldRecord = null;
  }
}
