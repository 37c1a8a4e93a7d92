/*
 * Lets the user pick a text color for the status and passes the choice to the editor. Creating the
 * view sets fragmentMode to 1 and shows the current status text. The button opens a color dialog
 * whose OK stores the color in AppState, starts EditImageActivity and finishes the host activity.
 * A separate result path recolors a preview image.
 */
package evtalio.mahadevstatus.best.top.latest.imagelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import evtalio.mahadevstatus.best.top.latest.Activities.EditImageActivity;
import evtalio.mahadevstatus.best.top.latest.R;
import evtalio.mahadevstatus.best.top.latest.data.AppState;

import org.dmfs.android.colorpicker.activity.ColorPickerActivity;

public class ColorFragment extends Fragment {
    private TextView statusText;
    private Button colorButton;
    private ImageView colorPreview;
    private int initialColor = 256;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);
        AppState.fragmentMode = 1;
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        statusText = view.findViewById(R.id.tv_tv);
        // AppState.statusText must already be set, since calling replace on null throws; the
        // replacements drop the literal texts backslash-n and backslash-r, not real line breaks.
        statusText.setText(AppState.statusText.replace("\\n","").replace("\\r",""));
        colorButton = view.findViewById(R.id.btn_color);
        colorPreview = view.findViewById(R.id.imgv_color);

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("color Activity","activity done");
                openColorPicker(false);
            }
        });
    }

    private void openColorPicker(boolean supportsAlpha){
        // The dialog starts on initialColor; supportsAlpha is passed straight through, and the
        // button passes false.
        new yuku.ambilwarna.AmbilWarnaDialog(getActivity(),initialColor,supportsAlpha,new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                // Both values are written before the editor starts, and the host is then finished
                // so that Back does not return to this screen.
                AppState.selectedColor = color;
                AppState.colorSelected = true;
                startActivity(new Intent(getActivity(), EditImageActivity.class));
                getActivity().finish();
            }

            @Override
            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {

            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1012 and RESULT_OK recolor the preview.
        if(requestCode==1012){
            if(Activity.RESULT_OK==resultCode){
                Log.e("color Activity","color done");
                colorPreview.setBackgroundColor(ColorPickerActivity.getColor(data));
            }
        }
    }
}
