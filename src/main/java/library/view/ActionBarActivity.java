/*
 * Screen base that sets a layout with a content container and puts the shared action bar layout at
 * its top each time the screen resumes.
 */
package library.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvetia.R;

public class ActionBarActivity extends  BaseActivity {

    public LinearLayout layParentContent;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        activity = this;
        context=this;

        layParentContent = (LinearLayout) activity.findViewById(R.id.lay_parent_content);

        // This runs on every resume, so the bar is inflated each time. Comparing ids with the
        // current first child keeps a returning screen from stacking a second bar.
        View firstChild = layParentContent.getChildAt(0);

        View actionBar = getLayoutInflater().inflate(R.layout.actionbar, null);


        // Add the action bar only if it is not already the first child
        if (firstChild == null || firstChild.getId() != actionBar.getId()) {
            layParentContent.addView(actionBar, 0);
        }


    }
}
