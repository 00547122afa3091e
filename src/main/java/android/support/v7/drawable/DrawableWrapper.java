/*
 * Wraps one Drawable and forwards drawing, sizing, padding, opacity, state, level, bounds, alpha,
 * filters, tint and hotspot calls to it. The constructor goes through setWrapped, which installs
 * this wrapper as the wrapped drawable's callback. Invalidate and schedule requests from the
 * wrapped drawable therefore come back here and are re-raised as this wrapper's own, so the host
 * holding the wrapper sees them. Calls other than getWrapped and setWrapped read the wrapped
 * drawable directly and need one to be set.
 */
package android.support.v7.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * A {@link Drawable} that proxies all methods to another Drawable instance.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DrawableWrapper extends Drawable implements Drawable.Callback {

  /**
   * Receives each forwarded call; setWrapped keeps this wrapper registered as its callback.
   */
  private Drawable wrapped;

  public DrawableWrapper(Drawable wrapped) {
    setWrapped(wrapped);
  }

  /**
   * Returns the wrapped {@link Drawable}.
   */
  public Drawable getWrapped() {
    return wrapped;
  }

  /**
   * Sets the wrapped {@link Drawable}. The previously wrapped {@link Drawable} will have its
   * {@link Drawable#setCallback(Callback)} reset to null.
   */
  public void setWrapped(Drawable d) {
    // The old drawable is detached first, so its later invalidations no longer reach this wrapper.
    if (wrapped != null) {
      wrapped.setCallback(null);
    }
    wrapped = d;
    // A null drawable is stored but gets no callback.
    if (d != null) {
      d.setCallback(this);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    wrapped.draw(canvas);
  }

  @Override
  public int getChangingConfigurations() {
    return wrapped.getChangingConfigurations();
  }

  @Override
  public Drawable getCurrent() {
    return wrapped.getCurrent();
  }

  @Override
  public int getIntrinsicHeight() {
    return wrapped.getIntrinsicHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return wrapped.getIntrinsicWidth();
  }

  @Override
  public int getMinimumHeight() {
    return wrapped.getMinimumHeight();
  }

  @Override
  public int getMinimumWidth() {
    return wrapped.getMinimumWidth();
  }

  @Override
  public int getOpacity() {
    return wrapped.getOpacity();
  }

  @Override
  public boolean getPadding(Rect padding) {
    return wrapped.getPadding(padding);
  }

  @Override
  public int[] getState() {
    return wrapped.getState();
  }

  @Override
  public Region getTransparentRegion() {
    return wrapped.getTransparentRegion();
  }

  /**
   * Reached because this wrapper is the wrapped drawable's callback; the request is passed to this
   * wrapper's own callback, whichever drawable asked.
   */
  @Override
  public void invalidateDrawable(Drawable who) {
    invalidateSelf();
  }

  /**
   * Routed through DrawableCompat, which handles platform levels where Drawable lacks this method;
   * the other DrawableCompat calls here follow the same pattern.
   */
  @Override
  public boolean isAutoMirrored() {
    return DrawableCompat.isAutoMirrored(wrapped);
  }

  @Override
  public boolean isStateful() {
    return wrapped.isStateful();
  }

  @Override
  public void jumpToCurrentState() {
    DrawableCompat.jumpToCurrentState(wrapped);
  }

  /**
   * Keeps the wrapped drawable's bounds equal to this wrapper's, so draw paints the wrapped
   * content in the same rectangle.
   */
  @Override
  protected void onBoundsChange(Rect bounds) {
    wrapped.setBounds(bounds);
  }

  @Override
  protected boolean onLevelChange(int level) {
    // The wrapped drawable's result becomes the return value of this wrapper's setLevel.
    return wrapped.setLevel(level);
  }

  /**
   * Animation frames requested by the wrapped drawable are scheduled as this wrapper's own, so
   * they pass through the wrapper's callback.
   */
  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    scheduleSelf(what, when);
  }

  @Override
  public void setAlpha(int alpha) {
    wrapped.setAlpha(alpha);
  }

  @Override
  public void setAutoMirrored(boolean mirrored) {
    DrawableCompat.setAutoMirrored(wrapped, mirrored);
  }

  @Override
  public void setChangingConfigurations(int configs) {
    wrapped.setChangingConfigurations(configs);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    wrapped.setColorFilter(cf);
  }

  @Override
  public void setDither(boolean dither) {
    wrapped.setDither(dither);
  }

  @Override
  public void setFilterBitmap(boolean filter) {
    wrapped.setFilterBitmap(filter);
  }

  @Override
  public void setHotspot(float x, float y) {
    DrawableCompat.setHotspot(wrapped, x, y);
  }

  @Override
  public void setHotspotBounds(int left, int top, int right, int bottom) {
    DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
  }

  @Override
  public boolean setState(int[] stateSet) {
    return wrapped.setState(stateSet);
  }

  @Override
  public void setTint(int tintColor) {
    DrawableCompat.setTint(wrapped, tintColor);
  }

  @Override
  public void setTintList(ColorStateList tint) {
    DrawableCompat.setTintList(wrapped, tint);
  }

  @Override
  public void setTintMode(PorterDuff.Mode tintMode) {
    DrawableCompat.setTintMode(wrapped, tintMode);
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    return super.setVisible(visible, restart) || wrapped.setVisible(visible, restart);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    // Cancels the runnable through this wrapper's callback, matching how scheduleDrawable posted
    // it.
    unscheduleSelf(what);
  }
}
