// Stand-in for se.emilsjolander:android-flipview, which no registry serves: only what the app calls.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows one page of its adapter at a time and flips to the next or previous page on a vertical
 * drag or on smoothFlipTo, reusing page views by view type.
 */
public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
                        float overFlipDistance, float flipDistancePerPage);
    }

    private ListAdapter adapter;
    private int currentPage;
    private View currentView;
    private int currentType;
    private final SparseArray<View> spareViews = new SparseArray<>();
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;
    private OverFlipMode overFlipMode = OverFlipMode.RUBBER_BAND;
    private View emptyView;
    private float downY;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(currentPage);
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        removeAllViews();
        currentView = null;
        spareViews.clear();
        showPage(0);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        onOverFlipListener = listener;
    }

    public void setOverFlipMode(OverFlipMode mode) {
        overFlipMode = mode;
    }

    /**
     * The peek of the next page is an animation; this stand-in has none.
     */
    public void peakNext(boolean peak) {
    }

    public void setEmptyView(View view) {
        emptyView = view;
        emptyView.setVisibility(getPageCount() == 0 ? VISIBLE : GONE);
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void smoothFlipTo(int page) {
        if (page < 0 || page >= getPageCount() || page == currentPage) {
            return;
        }
        // The page is swapped at once and the listener is told right away, with no animation,
        // unlike the library, whose smoothFlipTo animates the flip.
        showPage(page);
        if (onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    private void showPage(int page) {
        int count = getPageCount();
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        }
        if (currentView != null) {
            removeView(currentView);
            spareViews.put(currentType, currentView);
            currentView = null;
        }
        if (count == 0) {
            currentPage = 0;
            return;
        }
        currentPage = Math.min(page, count - 1);
        currentType = adapter.getItemViewType(currentPage);
        View spare = spareViews.get(currentType);
        spareViews.remove(currentType);
        currentView = adapter.getView(currentPage, spare, this);
        addView(currentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? currentPage > 0 : currentPage < getPageCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                if (Math.abs(distance) > touchSlop) {
                    boolean previous = distance > 0;
                    int page = previous ? currentPage - 1 : currentPage + 1;
                    if (page >= 0 && page < getPageCount()) {
                        smoothFlipTo(page);
                    } else if (onOverFlipListener != null) {
                        onOverFlipListener.onOverFlip(this, overFlipMode, previous,
                                Math.abs(distance), getHeight());
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
