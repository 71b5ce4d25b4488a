/*
 * Declares the operations a floating window must provide; the position getters and setters default
 * to no-ops returning 0, so they act only in subclasses that override them.
 */
package com.draleno.transfarwallet.widget.floatwindow;

import android.view.View;

abstract class FloatWindowBase {
  abstract void setSize(int width, int height);

  abstract void show();

  abstract void setContentView(View view);

  abstract void setPositionWithGravity(int gravity, int x1, int y1);

  abstract void dismiss();

  int getX() {
    return 0;
  }

  void setX(int x) {
  }

  void setY(int y) {
  }

  void setPosition(int x, int y) {
  }

  int getY() {
    return 0;
  }
}
