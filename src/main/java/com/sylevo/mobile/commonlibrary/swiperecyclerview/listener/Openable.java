package com.sylevo.mobile.commonlibrary.swiperecyclerview.listener;

/**
 * Opening side of SwipeSwitch. The overloads without duration leave the animation length to the
 * implementer. isMenuOpen covers both sides, while the Left and Right queries each check one side.
 */
public interface Openable {

    /**
     * Smooth open menu, default menu.
     */
    void smoothOpenMenu();


    /**
     * Smooth open Left menu.
     */
    void smoothOpenLeftMenu();


    /**
     * Smooth open Left menu.
     *
     * @param duration animation duration.
     */
    void smoothOpenLeftMenu(int duration);


    /**
     * Smooth open Right menu.
     */
    void smoothOpenRightMenu();


    /**
     * Smooth open right menu.
     *
     * @param duration animation duration.
     */
    void smoothOpenRightMenu(int duration);


    /**
     * whether a menu opened, contain left and right menu.
     */
    boolean isMenuOpen();

    /**
     * whether the menu is not in the current status.
     */
    boolean isMenuOpenNotEqual();

    /**
     * whether the left menu opened.
     */
    boolean isLeftMenuOpen();

    /**
     * whether the left menu is not in the current status.
     */
    boolean isLeftMenuOpenNotEqual();

    /**
     * whether the right menu opened.
     */
    boolean isRightMenuOpen();

    /**
     * whether the right menu is not in the current status.
     */
    boolean isRightMenuOpenNotEqual();

}
