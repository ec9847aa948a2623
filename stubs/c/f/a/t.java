package c.f.a;

import android.app.Application;
import android.util.Log;

/**
 * Plain stand-in for an unnamed third-party SDK's init call, a(Application, appId). There is
 * no such SDK here: it only logs.
 */
public class t {

    public static void a(Application application, String appId) {
        Log.d("SdkInit", "init skipped for app id " + appId);
    }
}
