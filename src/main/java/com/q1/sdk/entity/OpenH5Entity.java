/*
 * Options for opening an H5 web window: a full-screen flag, a window type and a direction stored
 * as plain ints, and a referer string. Nothing here checks or interprets the ints; callers decide
 * what each value means.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public class OpenH5Entity {
     public static ChangeQuickRedirect changeQuickRedirect;
     /**
      * 窗口是否占满全屏
      */
     private boolean isFullScreen;

     /**
      * 窗口类型
      */
     private int windowType;
     /**
      * 显示方向
      */
     private int direction;
     /**
      * 三方web地址
      */
     private String referer;
     public int getDirection() {
          return direction;
     }
     public String getReferer() {
          return referer;
     }
     public int getWindowType() {
          return windowType;
     }
     public boolean isFullScreen() {
          return isFullScreen;
     }
     public void setDirection(int direction) {
          this.direction = direction;
     }
     /**
      * The setter drops the "is" prefix while the getter keeps it, following the bean convention
      * for a boolean property named fullScreen.
      */
     public void setFullScreen(boolean fullScreen) {
          isFullScreen = fullScreen;
     }
     public void setReferer(String referer) {
          this.referer = referer;
     }
     public void setWindowType(int windowType) {
          this.windowType = windowType;
     }
}
