/*
 * Shows the edited image at AppState.editedImagePath and offers saving and sharing it. initViews
 * reads the "ads" preference to decide whether to load a banner, binds the views and loads the
 * preview; onCreate then wires every button to onClick. Save writes a JPEG copy under a TextStatus
 * folder on external storage. The chooser and per-app buttons share the editedImagePath file
 * through a FileProvider content URI, and each per-app button first checks that the target package
 * is installed.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

/**
 * Shows the finished image and lets the user save or share it.
 */
public class FinalActivity extends AppCompatActivity implements View.OnClickListener {

    private Button saveButton, shareButton;

    private ImageView finalImageView;

    /**
     * Buttons that each send the image to one named app, or to the system chooser.
     */
    ImageView mainShareView, whatsappView, facebookView, instagramView,
            facebookMessengerView, hikeView;

    SharedPreferences adsPreferences;
    /**
     * Read from the "ads" preference file with a default of false, so the banner is requested only
     * after that flag has been stored as true.
     */
    boolean adsEnabled;
    AdView adView;

    /**
     * Used to set click listeners
     */
    private void setClickListeners() {
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        mainShareView.setOnClickListener(this);
        whatsappView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        instagramView.setOnClickListener(this);
        facebookMessengerView.setOnClickListener(this);
        hikeView.setOnClickListener(this);
    }

    /**
     * used to initialize views
     */
    private void initViews() {

        adsPreferences = getSharedPreferences("ads", MODE_PRIVATE);
        adsEnabled = adsPreferences.getBoolean("ads", false);

        if (adsEnabled) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        finalImageView = findViewById(R.id.imgv_final_image);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        mainShareView = findViewById(R.id.main_share);
        whatsappView = findViewById(R.id.whatsapp);
        facebookView = findViewById(R.id.fb);
        instagramView = findViewById(R.id.insta);
        facebookMessengerView = findViewById(R.id.fbmsg);
        hikeView = findViewById(R.id.hike);

        // AppState.editedImagePath is treated as a file path, both for this preview and for every
        // share.
        finalImageView.setImageURI(Uri.fromFile(new File(AppState.editedImagePath)));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        // If any view lookup or the preview load throws, the error is logged and setClickListeners
        // does not run, so no button responds.
        try {
            initViews();
            setClickListeners();
        } catch (Exception e) {
            Log.e(e.getMessage(), "error");
        }
    }


    @Override
    public void onClick(View view) {
        {
            switch (view.getId()) {


                // Save only writes the copy; no toast or navigation follows.
                case R.id.btn_save: {
                    saveImage();
                    break;
                }
                case R.id.btn_share: {
                    saveImage();
                }
                // Share falls through to the chooser after saving
                case R.id.main_share: {
                    // For btn_share this shares editedImagePath itself, not the copy saveImage
                    // just wrote.
                    shareImage();
                    break;
                }
                case R.id.whatsapp: {
                    // Each app case follows one pattern: check that the package is installed, then
                    // send the editedImagePath file to it, or else show a toast asking the user to
                    // install it first.
                    if (isAppInstalled("com.whatsapp")) {
                        String packageName = "com.whatsapp";
                        String message = AppState.editedImagePath;
                        shareToApp(packageName, message);
                    } else {
                        Toast.makeText(this, "First Install App ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.fb: {
                    if (isAppInstalled("com.facebook.katana")) {
                        String packageName = "com.facebook.katana";
                        String message = AppState.editedImagePath;
                        shareToApp(packageName, message);
                    } else {
                        Toast.makeText(this, "First Install App ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.insta: {
                    if (isAppInstalled("com.instagram.android")) {
                        String packageName = "com.instagram.android";
                        String message = AppState.editedImagePath;

                        shareToApp(packageName, message);
                    } else {
                        Toast.makeText(this, "First Install App ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.fbmsg:
                    if (isAppInstalled("com.facebook.orca")) {
                        String packageName = "com.facebook.orca";
                        String message = AppState.editedImagePath;
                        shareToApp(packageName, message);
                    } else {
                        Toast.makeText(this, "First Install App ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.hike:
                    if (isAppInstalled("com.bsb.hike")) {
                        String packageName = "com.bsb.hike";
                        String message = AppState.editedImagePath;
                        shareToApp(packageName, message);
                    } else {
                        Toast.makeText(this, "First Install App ", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    }

    private void saveImage() {

        // Writes into a TextStatus folder at the external storage root, creating it if missing.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/TextStatus");
        myDir.mkdirs();
        Random generator = new Random();
        // nextInt(10000) gives 0 to 9999, so n = 42 produces "Photo-42.jpg". A repeated number
        // replaces the earlier file.
        int n = generator.nextInt(10000);
        String fname = "Photo-" + n + ".jpg";
        // Records the full path of the new file in AppState.savedImagePath.
        AppState.savedImagePath = root + "/TextStatus/" + fname;
        File file = new File(myDir, fname);
        // Any old file with the same name is removed before the new JPEG is written.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // decodeFile reads the edited image back into a bitmap, and quality 100 keeps JPEG
            // loss as low as the format allows. Any exception from decoding, writing or closing is
            // only logged, and savedImagePath has already been set at that point.
            BitmapFactory.decodeFile(AppState.editedImagePath).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("error in save", e.toString());

        }


    }

    private void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        File file = new File(AppState.editedImagePath);
        // The authority is the package name plus a fixed suffix. FileProvider throws
        // IllegalArgumentException if no provider is configured for that authority or the file
        // lies outside its paths.
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", file);
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Choose Application"));
    }

    /**
     * Shares the image file at imagePath as a stream.
     */
    void shareToApp(String packageName, String imagePath) {

        // Uses the same URI and grant as shareImage, but setPackage sends the intent straight to
        // one app with no chooser. startActivity throws ActivityNotFoundException if that app has
        // no matching activity.
        File file = new File(imagePath);
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(intent);


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false after the stack trace is printed.
     */
    boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
