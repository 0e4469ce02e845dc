/*
 * Initializes the Facebook Audience Network SDK when this Application subclass is created.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Activity;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class YourApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
