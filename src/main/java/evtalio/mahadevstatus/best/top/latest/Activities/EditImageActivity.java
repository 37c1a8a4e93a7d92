package evtalio.mahadevstatus.best.top.latest.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

/**
 * The main activity which allow the user to
 * edit the image and apply different ration to it.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener {

    /*The main image view where user can just pinch and crop image*/
    private CropImageView cropImageView;

    /*Buttons to rotate the image*/
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;

    /*Image view to save the cropped image*/
    private ImageView saveButton;

    /*Menu item hidden when the crop state is reset*/
    private MenuItem cropMenuItem;

    /*Layout to display all the aspects ratios like Original, 16:9, 4:3 etc.*/
    private RelativeLayout rationPickerLayout;

    /*To keep track of back stack depth*/
    private static int backStackDepth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        // Logs the status text, font and size that the user chose on earlier screens.
        Log.e("oncreate", "selected status: " + AppState.statusText + "\n" +
                "selected font" + AppState.typeface + "\n" + "selected size" +
                AppState.fittedTextSize
        );
        setupCropView();
        setClickListeners();
    }


    /**
     * Used to initialize all views and to put the selected color
     * or the selected image into the crop view.
     */
    private void setupCropView() {
        //Initialize local member variables
        rationPickerLayout = findViewById(R.id.ration_picker);
        cropImageView = findViewById(R.id.cropImageView);
        rotateLeftButton = findViewById(R.id.imgbtn_rotate_left);
        rotateRightButton = findViewById(R.id.imgbtn_rotate_right);
        saveButton = findViewById(R.id.save_image);
        //Check is user selected color
        //If he has selected color then create a bitmap with that
        //color and set it as image view background.
        if (AppState.colorSelected) {
            // Color backgrounds use a fixed 800x800 ARGB_8888 bitmap, which is 800 * 800 * 4 =
            // 2,560,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(AppState.selectedColor);
            cropImageView.setImageBitmap(bitmap);
            // The flag is cleared so that the next launch loads AppState.backgroundSource instead of
            // a color again.
            AppState.colorSelected = false;
        } else {
            //If user has not selected a color then load the
            //selected image
            Glide.with(this)
                    .asBitmap()
                    .load(AppState.backgroundSource)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            cropImageView.setImageBitmap(resource);
                        }
                    });
        }
    }


    /**
     * Used to set up click listeners on different Views
     */
    private void setClickListeners() {
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        findViewById(R.id.layout_original).setOnClickListener(this);
        findViewById(R.id.layout_free).setOnClickListener(this);
        findViewById(R.id.layout_circle_square).setOnClickListener(this);
        findViewById(R.id.layout_circle).setOnClickListener(this);
        findViewById(R.id.layout_16_9).setOnClickListener(this);
        findViewById(R.id.layout_9_16).setOnClickListener(this);
        findViewById(R.id.layout_7_5).setOnClickListener(this);
        findViewById(R.id.layout_4_3).setOnClickListener(this);
        findViewById(R.id.layout_1_1).setOnClickListener(this);
        findViewById(R.id.layout_3_4).setOnClickListener(this);
        findViewById(R.id.hike).setOnClickListener(this);
    }


    /**
     * Activity results are not handled here.
     *
     * @param requestCode is the request code
     * @param resultCode  is the result code which will decide if the result is cancel or ok
     * @param data        is Intent object to get extras from
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /**
     * Save the cropped image view image and pass it to
     * EditTextActivity
     */
    private void saveCroppedImage() {

        try {
            //Get bitmap of selected area by user.
            Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            // The cropped bitmap reaches EditTextActivity through AppState, not through intent
            // extras.
            AppState.backgroundImage = croppedBitmap;

            startActivity(new Intent(this, EditTextActivity.class));
            // Finishing here means back from EditTextActivity does not return to the crop screen.
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "Image not ready", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used to reset cropView on back key press.
     */
    private void resetCropState(int backStackDepth) {
        // The parameter shadows the field. The field is decremented, but the check uses the value
        // from before the decrement. For example, depth 1 makes the field 0, and the reset still
        // runs.
        this.backStackDepth--;
        if (backStackDepth == 1) {
            rationPickerLayout.setVisibility(View.GONE);
            cropMenuItem.setVisible(false);
            cropImageView.setImageDrawable(null);
        }
    }

    @Override
    public void onBackPressed() {
        //Reset crop state if backStackDepth isn't zero.
        if (backStackDepth != 0) {
            resetCropState(backStackDepth);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_rotate_left:
                // 100 is the rotation animation duration in milliseconds.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D, 100);
                break;
            case R.id.imgbtn_rotate_right:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D, 100);
                break;
            // Each ratio option sets the crop mode and resets the three AppState flags. The values
            // differ per option: original and 1:1 turn squareCrop on, 9:16 sets tallCrop, and 4:3
            // sets wideCrop.
            case R.id.layout_original:
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                AppState.tallCrop = false;
                AppState.squareCrop = true;
                AppState.wideCrop = false;
                break;
            case R.id.layout_free:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_circle_square:
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_circle:
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_16_9:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_9_16:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                AppState.tallCrop = true;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_7_5:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                // The custom ratio is applied after the mode is set, so the mode call does not
                // override it.
                cropImageView.setCustomRatio(7, 5);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_1_1:
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                AppState.tallCrop = false;
                AppState.squareCrop = true;
                AppState.wideCrop = false;
                break;
            case R.id.hike:
                // Same square crop as 1:1, but with squareCrop off.
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.layout_4_3:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = true;
                break;
            case R.id.layout_3_4:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                AppState.tallCrop = false;
                AppState.squareCrop = false;
                AppState.wideCrop = false;
                break;
            case R.id.save_image:
                saveCroppedImage();
                break;
        }
    }
}
