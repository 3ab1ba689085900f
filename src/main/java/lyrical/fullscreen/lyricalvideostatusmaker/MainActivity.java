/*
 * Home screen at the root of the task. Every screen that ends a flow comes back here with
 * NEW_TASK|CLEAR_TOP and no extras, so it keeps no state of its own: each button starts its flow
 * afresh.
 */
package lyrical.fullscreen.lyricalvideostatusmaker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.activity.ConfirmationActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.ImageArrangeActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.MoreSongSelectionActivity2;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.MyCreationActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.PrivacyPolicyActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/**
 * The activity is the click listener for all three buttons and tells them apart by view identity.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Both request codes only need to differ, so that onActivityResult can tell the song picker's
     * result from the photo picker's.
     */
    private static final int REQUEST_SONG = 201;
    private static final int REQUEST_IMAGES = 202;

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
            // The song screen is started for a result so that only a confirmed song (RESULT_OK)
            // goes on to photo picking. The picker leaves the song in Constant fields, and nothing
            // is read here from its result intent.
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
        // Back does not finish this activity; the exit screen is started on top of it.
        startActivity(new Intent(this, ConfirmationActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled song or photo picker returns another result code, and the flow ends without
        // a message.
        if (requestCode == REQUEST_SONG && resultCode == RESULT_OK) {
            pickImages();
        } else if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK && data != null) {
            onImagesPicked(data);
        }
    }

    /** Next step of a new video once the song is chosen: the photos. */
    private void pickImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Pickers that honour EXTRA_ALLOW_MULTIPLE return ClipData. Others return a single Uri
        // through getData, which onImagesPicked also handles.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    /** The slides take 3 to 6 photos; they go to the arranging screen as readable files. */
    private void onImagesPicked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // ClipData takes precedence. A single-choice picker gives one Uri through getData, and a
        // list of one then fails the count.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        // An out-of-range count skips reading altogether, so paths stays empty. For example, 7
        // picks show the toast and copy nothing.
        if (uris.size() >= 3 && uris.size() <= 6) {
            for (int i = 0; i < uris.size(); i++) {
                String path = readablePath(uris.get(i), i);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        // The count is checked again because unreadable photos are dropped: if 4 are picked and 2
        // fail, the 2 left show the toast.
        if (paths.size() < 3) {
            Toast.makeText(this, R.string.pick_photos_count, Toast.LENGTH_SHORT).show();
            return;
        }
        // selectedList is static and shared, so it is cleared first to keep no photos from an
        // earlier run. It is filled before ImageArrangeActivity starts, and that intent carries no
        // extras.
        Constant.selectedList.clear();
        Constant.selectedList.addAll(paths);
        startActivity(new Intent(this, ImageArrangeActivity.class));
    }

    /** The picked image's own file when it can be read, else a copy in the hidden work folder. */
    private String readablePath(Uri uri, int index) {
        // A file URI already names a path, so no provider lookup is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor, and a null cursor falls through to the copy.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // the provider has no file path column: copy below
        }
        // Copies are named by index, so they do not collide within one pick. A later pick
        // overwrites the same names, imagepick0.jpg and so on, whatever the image's real format.
        File copy = new File(AppHelper.getHideOutputPath2(this), "imagepick" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            FileUtils.copyInputStreamToFile(in, copy);
            return copy.getPath();
        } catch (Exception e) {
            // A failed copy returns null, and onImagesPicked drops that photo.
            return null;
        }
    }
}
