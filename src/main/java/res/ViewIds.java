/*
 * Copies twenty-eight view ids from R into constants of this package, each equal to the R.id field
 * it names. The ids only find views in a layout that declares them; elsewhere findViewById returns
 * null.
 */
package res;

import i.photo.app.januarydpmaker.R;

/**
 * View ids the activities and the native ad renderers look up.
 */
public final class ViewIds {
    public static final int startButton = R.id.startButton;
    public static final int moreAppsButton = R.id.moreAppsButton;
    public static final int bannerAd = R.id.bannerAd;
    public static final int adContainer = R.id.adContainer;
    public static final int cameraButton = R.id.cameraButton;
    public static final int pickButton = R.id.pickButton;
    public static final int shareButton = R.id.shareButton;
    public static final int birthdayAppButton = R.id.birthdayAppButton;
    public static final int loveAppButton = R.id.loveAppButton;
    public static final int loveBirdAppButton = R.id.loveBirdAppButton;
    /**
     * captureLayout holds the editor's composed picture, mainImage with frameOverlay over it; the
     * editor tests expect a saved image as wide as this layout.
     */
    public static final int captureLayout = R.id.captureLayout;
    public static final int mainImage = R.id.mainImage;
    public static final int frameOverlay = R.id.frameOverlay;
    public static final int editButton = R.id.editButton;
    public static final int saveButton = R.id.saveButton;
    public static final int shareImageButton = R.id.shareImageButton;
    public static final int shareLinkButton = R.id.shareLinkButton;
    /**
     * The editor tests expect alphaSeekBar to start GONE and editButton to toggle it.
     */
    public static final int alphaSeekBar = R.id.alphaSeekBar;
    public static final int frameGallery = R.id.frameGallery;
    public static final int title = R.id.title;
    public static final int text = R.id.text;
    public static final int icon = R.id.icon;
    public static final int callToAction = R.id.callToAction;
    public static final int privacyInfo = R.id.privacyInfo;
    /**
     * The splash test finds sponsoredText inside the native ad view added to adContainer, not in
     * the activity layout itself.
     */
    public static final int sponsoredText = R.id.sponsoredText;
    public static final int mediaView = R.id.mediaView;
    public static final int adIcon = R.id.adIcon;
    public static final int adChoices = R.id.adChoices;
}
