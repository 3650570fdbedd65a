/*
 * Carries the same code and message as ImageStatusEntity, but exposes its nested
 * ImageStatusEntity.ResultEntity through getResultEntity and setResultEntity, and has no toString
 * of its own.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public class ImageStatusResult {
     public static ChangeQuickRedirect changeQuickRedirect;
     private int code;
     private String msg;
     /**
      * Kept by reference: the setter stores the given object, so later changes to that object show
      * through here.
      */
     private ImageStatusEntity.ResultEntity mResultEntity;
     public int getCode() {
          return code;
     }
     public String getMsg() {
          return msg;
     }
     public void setCode(int code) {
          this.code = code;
     }
     public void setMsg(String msg) {
          this.msg = msg;
     }

     public ImageStatusEntity.ResultEntity getResultEntity() {
          return mResultEntity;
     }

     public void setResultEntity(ImageStatusEntity.ResultEntity resultEntity) {
          mResultEntity = resultEntity;
     }
}
