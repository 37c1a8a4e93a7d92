package evtalio.mahadevstatus.best.top.latest.data;

import android.content.Context;
import android.os.Environment;

import com.a.a.a.h;
import com.a.a.a.l;
import com.a.a.m;
import com.a.a.n;

import java.io.File;
import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.StringConstants;

public final class StatusRepository {

    /**
     * Returns files in the TextStatus folder of external storage. The list is empty if the folder
     * does not exist or cannot be listed.
     */
    public final ArrayList<File> getStatusImages() {
        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + "/TextStatus/");
        ArrayList<File> fileArray = new ArrayList<>();

        if (f.exists()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Zero-length files are skipped.
                    if (file.length() > 0) {
                        if ("jpg".equals(c.b.a_2.a(file))) {
                            fileArray.add(file);
                        }
                    }
                }
            }
        }
        return fileArray;
    }

    /**
     * Asynchronous and returns nothing. On success StatusJsonListener.instance stores the JSON in
     * AppState.statusJson. On failure NetworkErrorListener shows a message.
     */
    public final void fetchStatuses(Context contextr) {
        m requestQueue = l.a(contextr) ;

        h request = new h(0, StringConstants.firstText, null,
                (n.b_2) StatusJsonListener.instance, new NetworkErrorListener(contextr));
        request.a(false) ;

        requestQueue.a(request) ;
    }
}
