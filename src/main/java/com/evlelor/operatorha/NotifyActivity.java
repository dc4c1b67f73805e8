/*
 * Shows a push notification's title and text, read from the JSON string in the com.parse.Data
 * extra, and offers a link that opens WebViewActivity with the same title, text and address. When
 * the payload carries no url, the link view is hidden and url falls back to a fixed address.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyActivity extends Activity {


    private String message;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notify_layout);

        Utils utils = new Utils(this);
        utils.overrideFonts(this, findViewById(R.id.notifylayout));
        Intent intent = getIntent();
        // Without the Parse extra, title, message and url all stay null, so both texts are set
        // from null and the link is hidden.
        if(intent.hasExtra("com.parse.Data")){
            ParseAnalytics.trackAppOpened(intent);
            try {
                JSONObject jsonData = new JSONObject(intent.getExtras().getString(
                        "com.parse.Data"));
                // getString throws when a key is absent, so a payload without title also skips
                // alert and url; the catch only prints the trace, leaving those fields null.
                title = jsonData.getString("title");
                message = jsonData.getString("alert");
                if (jsonData.has("url")) {
                    url = jsonData.getString("url");
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        ((TextView) findViewById(R.id.notiyTitle)).setText(title);
        ((TextView) findViewById(R.id.notiyDes)).setText(message);

        if(url != null) {
            findViewById(R.id.notiyLink).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.notiyLink).setVisibility(View.GONE);
            url = "http://plans.example/";
        }

        // The listener reads the fields at click time and finishes this screen after starting the
        // web view, so it is not left beneath it.
        findViewById(R.id.notiyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NotifyActivity.this, WebViewActivity.class);
                i.putExtra("title", title);
                i.putExtra("message", message);
                i.putExtra("link", url);
                startActivity(i);
                finish();
            }
        });

    }

}
