/*
 * Static helpers for Android view trees: finding a matching child or descendant, walking a whole
 * subtree, hit-testing and cancelling touches, drawing a view into a bitmap, shifting margins and
 * cross-fading an ImageView to new content. The id and tag lookups wrap a matcher and delegate
 * either to findChild, which looks at direct children only, or to findDescendant, which searches
 * depth-first through nested groups. The three public fade methods all route into one private
 * animation routine. No method keeps state between calls.
 */
package com.draleno.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ViewUtils {

    /**
     * Scans direct children in index order and returns the first one for which compareTo is true.
     * It returns null if none match or the parent has no children.
     */
    public static View findChild(ViewGroup parent, Matcher2<View> viewMatcher) {
        int i, n;
        for (i = 0, n = parent.getChildCount(); i < n; i++) {
            final View child = parent.getChildAt(i);
            if (viewMatcher.compareTo(child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first match in child order. Nested ViewGroups are only
     * searched into and never tested themselves, so only leaf views can be returned.
     */
    public static View findDescendant(ViewGroup viewGroup, Matcher2<View> viewMatcher) {
        int size = viewGroup.getChildCount();
        for(int i = 0; i < size; i++) {
            View v = viewGroup.getChildAt(i);
            if(v instanceof ViewGroup) {
                View found = findDescendant((ViewGroup) v, viewMatcher);
                if(found != null) {
                    return found;
                }
            } else {
                if(viewMatcher.compareTo(v)) {
                    return v;
                }
            }
        }
        return null;
    }

    public static View findChildById(ViewGroup parent, int id) {
        return findChild(parent, new ViewIdMatcher(id));
    }

    public static View findDescendantByTag(ViewGroup parent, Object tag) {
        return findDescendant(parent, new ViewTagMatcher(tag));
    }

    public static View findChildByTag(ViewGroup parent, Object tag) {
        return findChild(parent, new ViewTagMatcher(tag));
    }

    public static View findDescendantById(ViewGroup parent, int id) {
        return findDescendant(parent, new ViewIdMatcher(id));
    }

    public static boolean cancelTouch(MotionEvent originalMotionEvent, View view) {
        int action = originalMotionEvent.getAction();
        // Sends the same event object as ACTION_CANCEL so the view drops its current gesture. The
        // original action is restored afterwards, so the caller's event comes back unchanged.
        originalMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
        boolean b = view.dispatchTouchEvent(originalMotionEvent);
        originalMotionEvent.setAction(action);
        return b;
    }


    public static boolean isEventInView(MotionEvent event, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0]; // x in screen coordinates
        int y = location[1]; // y in screen coordinates
        // Compares raw screen coordinates with the view's on-screen position, edges included. For
        // example, a view at x=100 with width 50 counts raw x values from 100 to 150 as inside.
        boolean inViewX = event.getRawX() >= x && event.getRawX() <= x + view.getWidth();
        boolean inViewY = event.getRawY() >= y && event.getRawY() <= y + view.getHeight();
        return inViewX && inViewY;
    }

    /**
     * Checks identity among direct children only, so a view nested deeper gives false.
     */
    public static boolean containsChild(ViewGroup parent, View child) {
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View view = parent.getChildAt(i);
            if (child == view) {
                return true;
            }
        }
        return false;
    }


    /**
     * Walks the tree in pre-order and applies the action to ViewGroups as well as leaves, before
     * visiting their children. The child count is read again on each pass.
     */
    public static void forEachView(ViewGroup viewGroup, ViewAction viewAction) {
        for(int i=0; i<viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            viewAction.apply(view);
            if(view instanceof ViewGroup) {
                forEachView((ViewGroup) view, viewAction);
            }
        }
    }

    /**
     * Unlike forEachView, this sets the listener only on leaf views; ViewGroups themselves get no
     * listener.
     */
    public static void setOnClickListenerRecursively(ViewGroup viewGroup, View.OnClickListener clickListener) {
        for(int i=0; i<viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if(view instanceof ViewGroup) {
                setOnClickListenerRecursively((ViewGroup)view, clickListener);
            } else {
                view.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Loads a bitmap from attached view.
     */
    public static Bitmap captureBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // A view that has not been laid out has zero width or height, and null is returned instead
        // of a bitmap.
        if(w > 0 && h > 0) {
            // ARGB_8888 uses 4 bytes per pixel, so a 100x50 view takes 20,000 bytes.
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            view.draw(c);
            return b;
        } else {
            return null;
        }
    }

    public static void adjustMargins(View view, int horizontalMargin, int verticalMargin) {
        // The layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams)view.getLayoutParams());
        // Moves the view rather than resizing it. Horizontal 10 with left 5 and right 5 gives left
        // 15 and right -5.
        marginLayoutParams.leftMargin += horizontalMargin;
        marginLayoutParams.rightMargin -= horizontalMargin;
        marginLayoutParams.topMargin += verticalMargin;
        marginLayoutParams.bottomMargin -= verticalMargin;
        view.setLayoutParams(marginLayoutParams);
    }

    private static void fadeOutAndReplace(final ImageView imageView, final Object value, int duration) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        // REVERSE with one repeat plays 1 to 0 and then 0 to 1, so the full effect lasts twice the
        // given duration. onAnimationRepeat fires once, at the fully transparent midpoint.
        fadeOut.setRepeatMode(AlphaAnimation.REVERSE);
        fadeOut.setRepeatCount(1);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // swap the image while fully faded out, before fading back in
                if (value == null) {
                    imageView.setImageBitmap(null);
                } else if (value instanceof Bitmap){
                    imageView.setImageBitmap((Bitmap) value);
                } else if (value instanceof Integer) {
                    imageView.setImageResource((Integer) value);
                } else if (value instanceof Drawable) {
                    imageView.setImageDrawable((Drawable) value);
                }
            }
        });
        // The duration applies to each half, the fade-out and the fade-in.
        fadeOut.setDuration(duration);
        imageView.startAnimation(fadeOut);
    }

    /**
     * All three public variants only fix the value's type and share the same fade routine.
     */
    public static void fadeOutAndReplaceBitmap(final ImageView imageView, final Bitmap newBitmap, int duration) {
        fadeOutAndReplace(imageView, newBitmap, duration);
    }

    public static void fadeOutAndReplaceResource(final ImageView imageView, final Integer resource, int duration) {
        fadeOutAndReplace(imageView, resource, duration);
    }

    public static void fadeOutAndReplaceDrawable(final ImageView imageView, final Drawable drawable, int duration) {
        fadeOutAndReplace(imageView, drawable, duration);
    }
}
