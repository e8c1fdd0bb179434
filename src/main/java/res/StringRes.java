/*
 * Copies eleven string ids from R into constants of this package, each holding the same id as the
 * R.string field it names. The values are resource ids, not text, so the text must be read through
 * a Context, for example with getString.
 */
package res;

import i.photo.app.januarydpmaker.R;

/**
 * String ids the activities read: ad unit ids and the editor's permission dialog texts.
 */
public final class StringRes {
    public static final int bannerAdUnitId = R.string.banner_ad_unit_id;
    public static final int nativeAdUnitId = R.string.native_ad_unit_id;
    public static final int interstitialAdUnitId = R.string.interstitial_ad_unit_id;
    public static final int sdkAdUnitId = R.string.sdk_ad_unit_id;
    public static final int permissionDialogTitle = R.string.permission_dialog_title;
    public static final int permissionRationaleMessage = R.string.permission_rationale_message;
    public static final int permissionSettingsMessage = R.string.permission_settings_message;
    public static final int permissionGrantLabel = R.string.permission_grant;
    public static final int permissionCancelLabel = R.string.permission_cancel;
    public static final int openSettingsLabel = R.string.open_settings;
    public static final int settingsCancelLabel = R.string.settings_cancel;
}
