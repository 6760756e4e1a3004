/*
 * Abstract ViewDataBinding base for a layout with a circular image view and a text view.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CircleAvatarBinding extends ViewDataBinding {
  /**
   * Subclasses supply the binding component, root view, local field count and both child views.
   */
  protected CircleAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImageView, TextView avatarTextView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
