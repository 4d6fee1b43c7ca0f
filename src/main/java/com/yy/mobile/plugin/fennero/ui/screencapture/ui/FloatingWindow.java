/*
 * Shows a view built by a subclass as a floating system overlay through WindowManager. On first
 * use, show builds the view and default params, then adds the view. The setters edit the shared
 * layoutParams, and updateLayout pushes them to the window manager only while the view is
 * attached. hide removes the view, whereas hideIfShown and toggle only switch it between GONE and
 * VISIBLE. setDraggable lets touches drag the window by rewriting x and y.
 */
package com.yy.mobile.plugin.fennero.ui.screencapture.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.yy.android.sniper.api.event.EmptyEventCompat;

import metrics.ScreenMetrics;

public abstract class FloatingWindow extends EmptyEventCompat {


	protected final Context context;
	protected final WindowManager windowManager;

	/**
	 * Created lazily by show or by any setter, so values set before show are kept and used when
	 * the view is added.
	 */
	protected WindowManager.LayoutParams layoutParams;

	protected View contentView;
	private Point size = new Point(-2, -2);

	public FloatingWindow(Context context) {
		if(context == null)
			throw new IllegalArgumentException("context must NOT be NULL!");

		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	private void setContentVisible(boolean visible){
		if(contentView == null)
			return;

		contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void show() {
		// An attached but GONE window stays hidden here; toggle is what makes it visible again.
		if (isAttached())
			return;

		if (contentView == null)
			this.contentView = this.createView(context);

		if (layoutParams == null)
			this.layoutParams = this.createLayoutParams();

		if (contentView.getParent() != null)
			windowManager.removeViewImmediate(contentView);

		windowManager.addView(contentView, layoutParams);

	}

	public WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		// API 26 and up get TYPE_APPLICATION_OVERLAY. The > N test then matches only API 25, which
		// gets TYPE_PHONE, and API 24 and below get TYPE_TOAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		else
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;

		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With this gravity, x counts from the left edge and y from the vertical centre, so (0,0)
		// is the left middle of the screen.
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutParams.y = 0;
		layoutParams.x = 0;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		return layoutParams;
	}

	public void hide() {
		if (!isAttached())
			return;

		if (contentView == null)
			return;

		if (contentView.getParent() != null)
			windowManager.removeViewImmediate(contentView);

	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public void hideIfShown() {
		if (!isAttached())
			return;

		if (this.isShowing())
			setContentVisible(false);

	}

	public abstract View createView(Context context);

	public boolean isAttached() {
		return contentView != null && contentView.getParent() != null;
	}

	public boolean isShowing() {
		// isShown is false if the view or any ancestor is not VISIBLE, so a GONE view counts as
		// attached but not showing.
		if (!isAttached())
			return false;

		//可见性
		return contentView.isShown();
	}

	@SuppressLint("ClickableViewAccessibility")
	private class DragTouchListener implements View.OnTouchListener {

		private PointF downPoint = new PointF();
		private PointF touchStart = new PointF();
		private boolean moved = false;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			boolean consumed = false;
			int eventAction = motionEvent.getAction();

			//获取相对屏幕的坐标，即以屏幕左上角为原点
			float rawX = motionEvent.getRawX();
			float rawY = motionEvent.getRawY() - ScreenMetrics.statusBarHeight;

			switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					// Finger position minus the window offset, kept so the window keeps the same
					// spot under the finger while dragging, whatever the gravity.
					downPoint.set(rawX - layoutParams.x, rawY - layoutParams.y);
					touchStart.set(rawX, rawY);
					moved = false;
					// DOWN must be consumed, or this listener gets no MOVE or UP for the gesture.
					consumed = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// Once the finger strays touchSlop or more on either axis, the gesture stays a
					// drag until the next DOWN. With a slop of 8, a 10 px move sets moved.
					if(!moved && (Math.abs(touchStart.x - rawX) >= ScreenMetrics.touchSlop || Math.abs(touchStart.y - rawY) >= ScreenMetrics.touchSlop))
						moved = true;

					if (moved)
						updatePosition(rawX, rawY, downPoint);

					consumed = false;
					break;
				case MotionEvent.ACTION_UP:

					// A touch that never passed the slop counts as a tap and fires the view's
					// click.
					if (!moved)
						view.performClick();

					consumed = false;
					break;
				default:
					consumed = false;
			}

			return consumed;
		}
	}

	/**
	 * @param touchPos 按下坐标
	 */
	public void updatePosition(float x, float y, PointF touchPos) {
		// The window origin is the finger position minus the offset saved on DOWN. A window at
		// (100,200) and a DOWN at (300,500) save (200,300), so a finger at (350,560) puts the
		// window at (150,260).
		layoutParams.x = (int) (x - touchPos.x);
		layoutParams.y = (int) (y - touchPos.y);
		updateLayout();
	}

	public void toggle() {

		// Never hides: a detached window is shown, a GONE one is made visible, and a visible one
		// is left as is.
		if (!isAttached()) {
			show();
		} else if (!isShowing()) {
			setContentVisible(true);
		}
	}

	/**
	 * 设置可拖拽
	 */
	protected void setDraggable(View view) {
		if (view == null)
			return;

		view.setOnTouchListener(new DragTouchListener());
	}

	/**
	 * 设置位置
	 */
	public void setPosition(int x, int y) {
		// Setters work before show; updateLayout skips the window manager call until the view is
		// attached.
		if (layoutParams == null)
			this.layoutParams = this.createLayoutParams();

		layoutParams.x = x;
		layoutParams.y = y;
		updateLayout();
	}

	public void setSize(int width, int height) {
		if (layoutParams == null)
			this.layoutParams = this.createLayoutParams();

		size.set(width, height);
		layoutParams.width = width;
		layoutParams.height = height;
		updateLayout();
	}

	public void setGravity(int gravity) {
		if (layoutParams == null)
			this.layoutParams = this.createLayoutParams();

		layoutParams.gravity = gravity;
		updateLayout();
	}

	public void setFocusable(boolean focusable) {
		if (layoutParams == null)
			this.layoutParams = this.createLayoutParams();

		// Making the window focusable clears FLAG_NOT_FOCUSABLE so it can take key input; other
		// flags are kept.
		if (!focusable)
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		else
			layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		updateLayout();
	}

	protected void updateLayout() {
		if (!isAttached())
			return;

		windowManager.updateViewLayout(contentView, layoutParams);

	}

	public Context getContext() {
		return context;
	}
}
