/*
 * Connects a SpeakingTestItemView to its inflated layout. The constructor finds the title, the
 * date and the five star views by id and stores them in the target's public fields, then hangs
 * click listeners built from this binding and the target on the play and delete icons. unbind
 * undoes all of it. Any id absent from the layout makes a findRequired call throw while binding. A
 * second unbind throws, because the first one clears target.
 */
package com.jalvovia.ieltsfull.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvovia.ieltsfull.R;

import app.player.DeleteClickListener;
import app.player.PlayClickListener;

/**
 * Binds SpeakingTestItemView's views and its play and delete clicks.
 */
public class SpeakingTestItemView_ViewBinding implements Unbinder {
  private SpeakingTestItemView target;

  private View viewPlay;

  private View viewDelete;

  public SpeakingTestItemView_ViewBinding(SpeakingTestItemView target) {
    // With a single argument, the target itself is the root searched for the ids.
    this(target, target);
  }

  public SpeakingTestItemView_ViewBinding(final SpeakingTestItemView target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error that is thrown when the id is absent.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'dateView'", TextView.class);
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.imgStar1, "field 'imgStar1'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.imgStar2, "field 'imgStar2'", ImageView.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.imgStar3, "field 'imgStar3'", ImageView.class);
    target.imgStar4 = Utils.findRequiredViewAsType(source, R.id.imgStar4, "field 'imgStar4'", ImageView.class);
    target.imgStar5 = Utils.findRequiredViewAsType(source, R.id.imgStar5, "field 'imgStar5'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.imgPlay, "method 'playAudio'");
    // The play and delete views are kept only so that unbind can detach their listeners.
    viewPlay = view;
    view.setOnClickListener(new PlayClickListener(this, target));

    view = Utils.findRequiredView(source, R.id.imgDelete, "method 'Delete'");
    viewDelete = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
  }

  @Override
  public void unbind() {
    SpeakingTestItemView target = this.target;
    // This guard is what makes a second unbind fail instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.dateView = null;
    target.imgStar1 = null;
    target.imgStar2 = null;
    target.imgStar3 = null;
    target.imgStar4 = null;
    target.imgStar5 = null;

    // Detaching the listeners stops clicks after unbind from reaching the view's play and delete
    // handlers.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
