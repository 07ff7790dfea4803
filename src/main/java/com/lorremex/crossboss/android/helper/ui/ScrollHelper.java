/*
 * Scrolls a ListView to its last item, either by jumping there or by animating and then snapping.
 * Both paths post their work through a Handler created on the calling thread, so they must be
 * called from a thread with a Looper, normally the main thread.
 */
package com.lorremex.crossboss.android.helper.ui;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollHelper {

    public static void scrollToEnd(ListView listView) {
        // Posting delays the jump until pending layout and adapter updates have been processed.
        new Handler().post(() -> listView.setSelection(getEndPosition(listView)));
    }

    public static void smoothScrollToEnd(ListView listView) {
        // Returns early when the list cannot scroll further down, for example when it is already
        // at the bottom or shorter than the screen.
        if (!listView.canScrollVertically(1)) {
            return;
        }
        Handler handler = new Handler();
        // The target is fixed now, so items added while the animation runs are not scrolled to.
        final int position = getEndPosition(listView);
        // Once the smooth scroll stops, snap exactly to the last item
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Removing itself leaves the list with no scroll listener, because registering
                    // this one already replaced any listener set earlier.
                    absListView.setOnScrollListener(null);
                    handler.post(() -> absListView.setSelection(position));
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // The listener is registered before the animation starts, so the final change to the idle
        // state is not missed.
        handler.post(() -> listView.smoothScrollToPosition(position));
    }

    private static int getEndPosition(ListView listView) {
        // With 10 items this returns 9; an empty adapter gives -1.
        return listView.getAdapter().getCount() - 1;
    }
}
