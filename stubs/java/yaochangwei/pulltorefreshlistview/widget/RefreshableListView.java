// Small replacement of the pull-to-refresh list library (yaochangwei PullToRefreshListView), which is not served here.
package yaochangwei.pulltorefreshlistview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with one header row (position 0). A touch dragged down by more than 60dp that starts
 * while the first row is shown runs the update task; one dragged up that starts while the last row
 * is shown runs the pull-up task. Each runs onUpdateStart here, updateBackground on its own thread,
 * then updateUI on the main thread.
 */
public class RefreshableListView extends ListView {

    public interface OnUpdateTask {
        void onUpdateStart();

        void updateBackground();

        void updateUI();
    }

    public interface OnPullUpUpdateTask {
        void onUpdateStart();

        void updateBackground();

        void updateUI();
    }

    protected final View header;
    private OnUpdateTask updateTask;
    private OnPullUpUpdateTask pullUpUpdateTask;
    private float downY;
    private boolean downAtTop, downAtEnd;

    public RefreshableListView(Context context) {
        this(context, null);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new View(context);
        addHeaderView(header, null, false);
    }

    public void setOnUpdateTask(OnUpdateTask task) {
        updateTask = task;
    }

    public void setOnPullUpUpdateTask(OnPullUpUpdateTask task) {
        pullUpUpdateTask = task;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downAtTop = getFirstVisiblePosition() == 0;
            downAtEnd = getLastVisiblePosition() == getCount() - 1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
            final OnUpdateTask down = updateTask;
            final OnPullUpUpdateTask up = pullUpUpdateTask;
            if (pulled > 60 && downAtTop && down != null) {
                run(down::onUpdateStart, down::updateBackground, down::updateUI);
            } else if (pulled < -60 && downAtEnd && up != null) {
                run(up::onUpdateStart, up::updateBackground, up::updateUI);
            }
        }
        return super.onTouchEvent(event);
    }

    private static void run(Runnable start, final Runnable background, final Runnable ui) {
        start.run();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            background.run();
            main.post(ui);
        }).start();
    }
}
