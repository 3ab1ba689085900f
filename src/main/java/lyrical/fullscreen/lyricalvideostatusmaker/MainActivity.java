/*
 * Home screen at the root of the task. Every screen that ends a flow comes back here with
 * NEW_TASK|CLEAR_TOP and no extras, so it keeps no state of its own: each button starts its flow
 * afresh.
 */
package lyrical.fullscreen.lyricalvideostatusmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import lyrical.fullscreen.lyricalvideostatusmaker.activity.ConfirmationActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.MoreSongSelectionActivity2;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.MyCreationActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.PrivacyPolicyActivity;

public class MainActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_SONG = 201;

    private Button btn_make_video;
    private Button btn_my_creations;
    private Button btn_privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btn_make_video = findViewById(R.id.btn_make_video);
        btn_my_creations = findViewById(R.id.btn_my_creations);
        btn_privacy_policy = findViewById(R.id.btn_privacy_policy);
        btn_make_video.setOnClickListener(this);
        btn_my_creations.setOnClickListener(this);
        btn_privacy_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_make_video) {
            startActivityForResult(new Intent(this, MoreSongSelectionActivity2.class), REQUEST_SONG);
        }
        if (v == btn_my_creations) {
            startActivity(new Intent(this, MyCreationActivity.class));
        }
        if (v == btn_privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
    }

    /** Back asks on the exit screen whether to leave the app. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ConfirmationActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SONG && resultCode == RESULT_OK) {
            pickImages();
        }
    }

    /** Next step of a new video once the song is chosen: the photos. */
    private void pickImages() {
    }
}
