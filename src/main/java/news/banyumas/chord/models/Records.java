/*
 * Pairs a date string with a Uri, and @Keep protects it from shrinking.
 */
package news.banyumas.chord.models;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public class Records {
    public String date;
    public Uri uri;
}
