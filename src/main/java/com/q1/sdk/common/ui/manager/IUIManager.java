/*
 * Declares the operations for showing, hiding, releasing and navigating back among UIWindow
 * instances, plus access to the top window and the count of windows.
 */
package com.q1.sdk.common.ui.manager;

import androidx.annotation.NonNull;

public interface IUIManager {
    void show(@NonNull UIWindow ui);

    <T> void show(@NonNull UIWindow ui, T info);

    <T> void show(@NonNull UIWindow ui, T hidePreUI, T transUI);

    boolean hide(@NonNull UIWindow window);

    void release(@NonNull UIWindow window);

    void hideAll();

    void showAll();


    void back();

    boolean hideTopUI();

    void releaseTopUI();

    void releaseALl();

    BaseUIFun getTopUI();

    int size();
}
