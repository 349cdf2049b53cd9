/*
 * Holds one menu entry: its label, an int image value, and a flag that marks the entry as the end
 * item.
 */
package jp.zensanor.videochat.model;

public class MenuItem {
    private String mMenuName;
    private int mMenuImage;
    private boolean mIsItemEnd;

    /**
     * Leaves mIsItemEnd false, so use the three-argument constructor or setmIsItemEnd to mark the
     * end item.
     */
    public MenuItem(String menuName, int menuImage) {
        mMenuName = menuName;
        mMenuImage = menuImage;
    }

    public MenuItem(String menuName, int menuImage, boolean isItemEnd) {
        mMenuName = menuName;
        mMenuImage = menuImage;
        mIsItemEnd = isItemEnd;
    }

    /**
     * The accessor names keep the m prefix of the fields, as in ismIsItemEnd and getmMenuName.
     */
    public boolean ismIsItemEnd() {
        return mIsItemEnd;
    }

    public void setmIsItemEnd(boolean mIsItemEnd) {
        this.mIsItemEnd = mIsItemEnd;
    }

    public String getmMenuName() {
        return mMenuName;
    }

    public void setmMenuName(String mMenuName) {
        this.mMenuName = mMenuName;
    }

    public int getmMenuImage() {
        return mMenuImage;
    }

    public void setmMenuImage(int mMenuImage) {
        this.mMenuImage = mMenuImage;
    }
}
