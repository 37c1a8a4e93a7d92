/*
 * Subclasses FileProvider without adding any behavior of its own.
 */
package evtalio.mahadevstatus.best.top.latest.Activities;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
