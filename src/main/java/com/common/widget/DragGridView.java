/*
 * Lets the user reorder grid items by long-pressing one and dragging it. The long-click listener
 * set in both constructors starts a drag, copies the pressed cell into a bitmap and tells a
 * PageChangeListener adapter which item it is. onTouchEvent then follows the finger, updates the
 * target cell and redraws, and drop reports the move and clears the drag. touchX, touchY, the two
 * offsets and the two positions are shared by these steps, and dispatchDraw paints the bitmap over
 * the children at the finger.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose items are reordered by a long press and drag. An adapter that is a
 * PageChangeListener hears onPageSelected(position) when a drag starts (to hide that item),
 * onPageScrolled(from, to) on the drop and onPageSelected(-1) at the end.
 */
public class DragGridView extends GridView {
    private boolean lastItemDraggable = true;
    /**
     * INVALID_POSITION here means no drag is running, and onTouchEvent passes every event to
     * GridView until the long-click listener sets a position.
     */
    private int dragPosition = INVALID_POSITION;
    private int dropPosition = INVALID_POSITION;
    private Bitmap dragImage;
    /**
     * Coordinates of the latest touch event. They are recorded before the long click fires, so the
     * listener can work out where the cell was grabbed, and they later place the floating image.
     */
    private float touchX;
    private float touchY;
    private float offsetX;
    private float offsetY;

    public DragGridView(Context context) {
        super(context);
        setOnItemLongClickListener(startDragListener);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(startDragListener);
    }

    public void setIsTheLastItemDraggable(boolean draggable) {
        lastItemDraggable = draggable;
    }

    /**
     * With lastItemDraggable false and 5 items, position 4 fails here, so the last cell can
     * neither start a drag nor be a drop target.
     */
    private boolean canDropAt(int position) {
        return position != INVALID_POSITION && (lastItemDraggable || position != getCount() - 1);
    }

    private PageChangeListener pageListener() {
        return getAdapter() instanceof PageChangeListener ? (PageChangeListener) getAdapter() : null;
    }

    private final AdapterView.OnItemLongClickListener startDragListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (!canDropAt(position)) {
                return false;
            }
            dragPosition = position;
            dropPosition = position;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                dragImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(dragImage));
            }
            // Distance from the cell's corner to the finger, so the image drawn at touch minus
            // offset stays under the finger at the point where it was grabbed.
            offsetX = touchX - view.getLeft();
            offsetY = touchY - view.getTop();
            if (pageListener() != null) {
                pageListener().onPageSelected(position);
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Outside every cell pointToPosition gives INVALID_POSITION, and the last valid
                // target is kept.
                int position = pointToPosition((int) touchX, (int) touchY);
                if (canDropAt(position)) {
                    dropPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag reports no move, because drop only calls onPageScrolled when
                // the two positions differ.
                dropPosition = dragPosition;
                drop(ev);
                break;
            case MotionEvent.ACTION_UP:
                drop(ev);
                break;
            default:
                break;
        }
        return true;
    }

    private void drop(MotionEvent ev) {
        // A copy of the event turned into ACTION_CANCEL resets GridView's own press and scroll
        // tracking, which never saw this gesture end.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        PageChangeListener listener = pageListener();
        if (listener != null) {
            // Dragging position 0 onto 2 sends onPageScrolled(0, 2) and then onPageSelected(-1).
            if (dropPosition != dragPosition) {
                listener.onPageScrolled(dragPosition, dropPosition);
            }
            listener.onPageSelected(INVALID_POSITION);
        }
        dragPosition = INVALID_POSITION;
        dragImage = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The image is drawn after the children so it floats above them.
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
