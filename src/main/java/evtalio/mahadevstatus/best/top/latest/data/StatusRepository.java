/*
 * Reads saved status images from external storage and starts the network fetch of the status JSON,
 * whose result arrives later through StatusJsonListener.
 */
package evtalio.mahadevstatus.best.top.latest.data;

import android.content.Context;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.ArrayList;

import kotlin.io.FilesKt;

import evtalio.mahadevstatus.best.top.latest.StringConstants;

public final class StatusRepository {

    public final ArrayList<File> getStatusImages() {
        // Only the top level of TextStatus is scanned; the result is empty if the folder is
        // missing or listFiles returns null.
        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + "/TextStatus/");
        ArrayList<File> fileArray = new ArrayList<>();

        if (f.exists()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.length() > 0) {
                        // The match is exact and case-sensitive on the text after the last dot, so
                        // photo.jpg is kept but photo.JPG and photo.jpeg are not.
                        if ("jpg".equals(FilesKt.getExtension(file))) {
                            fileArray.add(file);
                        }
                    }
                }
            }
        }
        return fileArray;
    }

    public final void fetchStatuses(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context) ;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, StringConstants.firstText, null,
                StatusJsonListener.instance, new NetworkErrorListener(context));
        // With caching off, each call goes to the network, and each call also builds its own
        // queue.
        request.setShouldCache(false) ;

        requestQueue.add(request) ;
    }
}
