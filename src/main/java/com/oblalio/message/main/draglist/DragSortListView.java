/*
 * A GestureDetector fed from both touch handlers sees a long press and calls startDrag, which
 * snapshots the row into dragBitmap and hides the real row. A non-null dragBitmap is the dragging
 * state: while it lasts every touch is intercepted, moves set dragY and scroll near the edges, and
 * dispatchDraw paints the snapshot under the finger. Up drops at the row under the finger and
 * cancel drops at the start row; both go through stopDrag, which restores the row and reports the
 * move.
 */
package com.oblalio.message.main.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的列表: 长按一行后跟随手指拖动, 松手时把 (from, to) 告诉 DragMoveCallback.
 * 位置不含 header.
 */
public class DragSortListView extends ListView {

	private DragStartCallback dragStartListener;

	private DragItemCallback dragDropListener;

	private DragMoveCallback dragMoveListener;

	private final GestureDetector gestureDetector;

	private final Paint dragPaint = new Paint();

	/** The picture of the dragged row, drawn under the finger; null while no drag runs. */
	private Bitmap dragBitmap;

	/**
	 * The real row, made invisible during the drag and shown again in stopDrag.
	 */
	private View draggedChild;

	/**
	 * A list position, headers included; INVALID_POSITION while idle.
	 */
	private int dragFrom = INVALID_POSITION;

	private int dragY;

	/**
	 * Distance from the row's top to the touch point, so the snapshot keeps its place under the
	 * finger: row top 100, touch 130 gives 30, and a finger at 300 draws the snapshot from 270.
	 */
	private int dragOffset;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new LongPressListener());
		// Alpha 200 of 255 makes the dragged snapshot slightly see-through.
		dragPaint.setAlpha(200);
	}

	public void setDragRemoveListener(DragStartCallback listener) {
		dragStartListener = listener;
	}

	public void setDragDropListener(DragItemCallback listener) {
		dragDropListener = listener;
	}

	public void setDragSortListener(DragMoveCallback listener) {
		dragMoveListener = listener;
	}

	public boolean isDragging() {
		return dragBitmap != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Fed here too so a long press is seen even while a child row takes the touch.
		gestureDetector.onTouchEvent(ev);
		if (isDragging()) {
			int action = ev.getActionMasked();
			// Once dragging, this view keeps every event; an up or cancel that arrives here is
			// handled at once so the drag ends on it.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				onTouchEvent(ev);
			}
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			gestureDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			dragY = (int) ev.getY();
			// Height 600 gives edge 100: a finger above y 100 scrolls up 25 px per move event,
			// below 500 scrolls down 25.
			int edge = getHeight() / 6;
			if (dragY < edge) {
				smoothScrollBy(-edge / 4, 0);
			} else if (dragY > getHeight() - edge) {
				smoothScrollBy(edge / 4, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			stopDrag(dropPosition((int) ev.getX(), (int) ev.getY()));
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel drops at the start row, so the listener still gets a move with equal from and
			// to.
			stopDrag(dragFrom);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The row under (x, y); above the first row or below the last one it is that row.
	 */
	private int dropPosition(int x, int y) {
		int first = getHeaderViewsCount();
		// Equals getCount minus footers minus one, the last content row: 1 header, 5 pictures and
		// 1 footer give getCount 7 and last 5.
		int last = first + getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() - 1;
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			View lastChild = getChildAt(getChildCount() - 1);
			// A point below the last visible row drops at the last row; one that hits no row
			// elsewhere stays at the start row. The clamp then turns a header or footer position
			// into the nearest content row.
			position = (lastChild != null && y >= lastChild.getBottom()) ? last : dragFrom;
		}
		return Math.max(first, Math.min(last, position));
	}

	boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		int headers = getHeaderViewsCount();
		int count = getAdapter() == null ? 0 : getAdapter().getCount() - getFooterViewsCount();
		// Header and footer rows cannot be dragged.
		if (position == INVALID_POSITION || position < headers || position >= count) {
			return false;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		// createBitmap needs a width and height above zero.
		if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
			return false;
		}
		dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
		child.draw(new Canvas(dragBitmap));
		draggedChild = child;
		// INVISIBLE keeps the row's space, so the other rows stay put under the snapshot.
		child.setVisibility(View.INVISIBLE);
		dragFrom = position;
		dragY = y;
		dragOffset = y - child.getTop();
		if (getParent() != null) {
			// Stops scrolling parents from taking the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (dragStartListener != null) {
			dragStartListener.onDragStart();
		}
		invalidate();
		return true;
	}

	private void stopDrag(int to) {
		int from = dragFrom;
		if (draggedChild != null) {
			draggedChild.setVisibility(View.VISIBLE);
			draggedChild = null;
		}
		// Cleared before the listener runs, so isDragging is false if it changes the adapter.
		dragBitmap = null;
		dragFrom = INVALID_POSITION;
		invalidate();
		int headers = getHeaderViewsCount();
		if (dragMoveListener != null && from != INVALID_POSITION && to != INVALID_POSITION) {
			// Positions are shifted to adapter indexes: with 1 header, a drag from 2 to 4 reports
			// (1, 3).
			dragMoveListener.onDragMove(from - headers, to - headers);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// Drawn after the children so it lies on top; only its vertical place follows the
			// finger.
			canvas.drawBitmap(dragBitmap, 0, dragY - dragOffset, dragPaint);
		}
	}

	final class LongPressListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onLongPress(MotionEvent e) {
			// A long press during a drag does not start another one.
			if (!isDragging()) {
				startDrag((int) e.getX(), (int) e.getY());
			}
		}
	}
}
