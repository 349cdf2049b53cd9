/*
 * Small static helpers for argument checks, dp-to-pixel conversion, screen and window geometry,
 * finding the Activity behind a Context and moving popups. They share only DONT_UPDATE_FLAG, which
 * fixPopupLocation uses both for coordinates to keep and for the size arguments of
 * PopupWindow.update.
 */
package com.vanniktech.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/**
 * The emoji library's helpers, public so that the app can use checkNotNull.
 */
public final class Utils {
  /**
   * In a desired location, -1 means keep the popup's current coordinate; passed to update as width
   * and height, it keeps the current size.
   */
  static final int DONT_UPDATE_FLAG = -1;

  private Utils() {
  }

  /**
   * Returns the reference so the check can wrap an assignment; a null throws
   * IllegalArgumentException with the given message, not a NullPointerException.
   */
  public static <T> T checkNotNull(final T reference, final String message) {
    if (reference == null) {
      throw new IllegalArgumentException(message);
    }
    return reference;
  }

  static void removeOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
    view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
  }

  static int dpToPx(final Context context, final float dp) {
    // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.625 is 26.25, plus 0.5 is
    // 26.75, which casts to 26.
    return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
  }

  static int screenHeight(final Activity context) {
    // screenHeightDp is given in dp, so it goes through the same conversion and rounding.
    return dpToPx(context, context.getResources().getConfiguration().screenHeightDp);
  }

  static Point locationOnScreen(final View view) {
    final int[] location = new int[2];
    view.getLocationOnScreen(location);
    return new Point(location[0], location[1]);
  }

  static Rect windowVisibleDisplayFrame(final Activity context) {
    final Rect result = new Rect();
    context.getWindow().getDecorView().getWindowVisibleDisplayFrame(result);
    return result;
  }

  static Activity asActivity(final Context context) {
    Context result = context;
    // Walks down the wrapper chain, for example a theme wrapper around an Activity, until it finds
    // an Activity; a chain that ends without one, such as the Application's, throws.
    while (result instanceof ContextWrapper) {
      if (result instanceof Activity) {
        return (Activity) result;
      }
      result = ((ContextWrapper) result).getBaseContext();
    }
    throw new IllegalArgumentException("The passed Context is not an Activity.");
  }

  /** Moves a shown popup to the wanted place where the window put it elsewhere. */
  static void fixPopupLocation(final PopupWindow popupWindow, final Point desiredLocation) {
    final View content = popupWindow.getContentView();
    final Point actual = locationOnScreen(content);
    if (!actual.equals(desiredLocation.x, desiredLocation.y)) {
      // Example: a desired location of (-1, 300) with an actual one of (40, 280) moves the popup
      // to (40, 300) and keeps its size.
      final int x = desiredLocation.x == DONT_UPDATE_FLAG ? actual.x : desiredLocation.x;
      final int y = desiredLocation.y == DONT_UPDATE_FLAG ? actual.y : desiredLocation.y;
      popupWindow.update(x, y, DONT_UPDATE_FLAG, DONT_UPDATE_FLAG);
    }
  }
}
