/*
 * Shows the new-version screen opened from the update notification. It reads a download link and
 * an optional message from the launching intent and shows the message when one is given. Tapping
 * the download row opens the link in an app that can view it.
 */
package library.newVersion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvetia.R;

import library.view.DPTextView;
import library.view.DpDrawableMenu.DrawableMenuActivity;

public class NewVersionDownloadActivity extends DrawableMenuActivity {


    public LinearLayout lyDownload;
    public String link,message;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);


        Bundle extras = getIntent().getExtras();
        if(extras != null){
            Intent intent =  getIntent();
            link= intent.getStringExtra("link");
            message= intent.getStringExtra("message");
            // An empty message, as the notification sends when the server gave none, keeps the
            // layout's own text.
            if(!message.isEmpty()){
                ((DPTextView) findViewById(R.id.ly_download_message)).setText(message);
            }
        }

        lyDownload=(LinearLayout)findViewById(R.id.ly_download);
        lyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!link.startsWith("http://") && !link.startsWith("https://"))
                    link = "http://" + link;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(i);
            }
        });


    }
}
