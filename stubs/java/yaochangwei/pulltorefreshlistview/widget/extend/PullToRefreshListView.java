// Small replacement of the pull-to-refresh list library (yaochangwei PullToRefreshListView), which is not served here.
package yaochangwei.pulltorefreshlistview.widget.extend;

import android.content.Context;
import android.util.AttributeSet;

import yaochangwei.pulltorefreshlistview.widget.RefreshableListView;

public class PullToRefreshListView extends RefreshableListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderColor(int color) {
        header.setBackgroundColor(color);
    }
}
