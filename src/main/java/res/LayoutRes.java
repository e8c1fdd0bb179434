/*
 * Copies five layout ids from R into constants of this package, each equal to the R.layout field
 * it names.
 */
package res;

import i.photo.app.januarydpmaker.R;

/**
 * Layout ids the activities set or inflate.
 */
public final class LayoutRes {
    public static final int activitySplash = R.layout.activity_splash;
    public static final int activityMain = R.layout.activity_main;
    public static final int activityEdit = R.layout.activity_edit;
    public static final int nativeAdLayout = R.layout.native_ad;
    public static final int facebookAdLayout = R.layout.facebook_ad;
}
