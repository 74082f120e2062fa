package jalmelia.coupon.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the device's search service (Robolectric's own SearchManager shadow knows no
 * searchable): as the system does, an Activity that takes ACTION_SEARCH is searchable through the
 * "android.app.searchable" meta-data that the manifest gives it. Set for every test and the start
 * command in robolectric.properties.
 */
@Implements(SearchManager.class)
public class ShadowSearchManager {
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        try {
            if (component == null || pm.queryIntentActivities(new Intent(Intent.ACTION_SEARCH).setComponent(component), 0).isEmpty()) {
                return null;
            }
            ActivityInfo info = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
            XmlPullParser xml = info.loadXmlMetaData(pm, "android.app.searchable");
            return xml == null ? null : ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context), ClassParameter.from(XmlPullParser.class, xml),
                    ClassParameter.from(ComponentName.class, component));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
