package res;

import i.photo.app.januarydpmaker.R;

/**
 * The editor's options menu.
 */
public final class MenuRes {
    public static final int editMenu = R.menu.edit_menu;
}
