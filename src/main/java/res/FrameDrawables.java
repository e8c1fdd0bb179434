/*
 * Names the ten frame drawables of the app's R class as constants of this package, frame1 to
 * frame10, each holding the same resource id as the R.drawable field it copies.
 */
package res;

import i.photo.app.januarydpmaker.R;

/**
 * The frames the editor lays over the photo.
 */
public final class FrameDrawables {
    public static final int frame1 = R.drawable.frame1;
    public static final int frame2 = R.drawable.frame2;
    public static final int frame3 = R.drawable.frame3;
    public static final int frame4 = R.drawable.frame4;
    public static final int frame5 = R.drawable.frame5;
    public static final int frame6 = R.drawable.frame6;
    public static final int frame7 = R.drawable.frame7;
    public static final int frame8 = R.drawable.frame8;
    public static final int frame9 = R.drawable.frame9;
    public static final int frame10 = R.drawable.frame10;
}
