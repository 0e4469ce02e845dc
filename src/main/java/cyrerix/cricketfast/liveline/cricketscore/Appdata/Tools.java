/*
 * Provides three helpers. One opens the app's store listing, one formats a timestamp as a relative
 * "time ago" string, and one starts a detail screen with a post's fields as Intent extras. The
 * extra keys written by goToDetailsActivity are the ones NewsDetail reads.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Tools {
    private Context mContext;
    private Activity mActivity;

    public Tools(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }


    public void rateAction() {
        // The market scheme opens the store app directly. When no app handles it, the web listing
        // URL is used instead.
        String link = "market://details?id=" + mActivity.getPackageName();
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException anfe) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
        }
    }


    public static String getDurationTimeStamp(String date) {
        if (date != null) {
            Date r = null;
            try {
                // Replacing "T" lets ISO-style timestamps parse with this pattern. The time is
                // read in the device's default time zone.
                r = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.replace("T", " "));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date that cannot be parsed yields an empty string instead of an error.
            if (r == null) {
                return "";
            }
            long then = r.getTime();
            Date d = new Date();
            long now = d.getTime();

            long xS = TimeUnit.MILLISECONDS.toSeconds(now - then);
            long xM = TimeUnit.MILLISECONDS.toMinutes(now - then);
            long xH = TimeUnit.MILLISECONDS.toHours(now - then);
            long xD = TimeUnit.MILLISECONDS.toDays(now - then);

            // Branch order matters. For example, 400 days gives "1 year ago", 45 days gives "1
            // month ago", and 30 hours (xD 1, xH 30) gives "1 day ago". 90 minutes (xH 1) gives "1
            // hour ago", and 59 minutes gives "59 min ago" through the seconds branch. A future
            // date makes every difference negative and falls through to "".
            if (xD > 365) {
                return (int) (xD / 365) + " year ago";
            } else if (xD > 1 && xD <= 30) {
                return xD + " days ago";
            } else if (xD >= 31) {
                return (int) (xD / 30) + " month ago";
            } else if (xH > 1 && xH <= 23) {
                return xH + " hours ago";
            } else if (xH >= 24) {
                return (int) (xH / 24) + " day ago";
            } else if (xM > 1 && xM < 59) {
                return xM + " minutes ago";
            } else if (xM >= 60) {
                return (int) (xM / 60) + " hour ago";
            } else if (xS >= 0 && xS < 60) {
                return "now";
            } else if (xS >= 60) {
                return (int) (xS / 60) + " min ago";
            }
        }
        return "";
    }

    /**
     * The post fields are passed as extras under fixed keys. NewsDetail reads post_date,
     * post_link, post_title, post_image, post_content and post_cat_name.
     */
    public static void goToDetailsActivity(Context context, Class<?> cls, int postId, String postDate,
                                           String postLink, String postTitle, String postImage,
                                           String postContent, int postCatId, String postCatName) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_date", postDate);
        intent.putExtra("post_link", postLink);
        intent.putExtra("post_title", postTitle);
        intent.putExtra("post_image", postImage);
        intent.putExtra("post_content", postContent);
        intent.putExtra("post_cat_id", postCatId);
        intent.putExtra("post_cat_name", postCatName);
        context.startActivity(intent);
    }

}
