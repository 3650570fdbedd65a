/*
 * Holds an image status response: a numeric code, a message and a nested ResultEntity that
 * describes one image. Plain getters and setters fill and read it. Each toString first asks
 * PatchProxy for a replacement, and the outer one embeds the nested result's own toString.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ImageStatusEntity {
     /**
      * Token passed to PatchProxy.proxy. Each toString below asks the dispatcher first and
      * returns the patched value whenever isSupported is set.
      */
     public static ChangeQuickRedirect changeQuickRedirect;
     private int code;
     private String msg;
     private ResultEntity result;
     public int getCode() {
          return code;
     }
     public String getMsg() {
          return msg;
     }
     public ResultEntity getResult() {
          return result;
     }
     public void setCode(int code) {
          this.code = code;
     }
     public void setMsg(String msg) {
          this.msg = msg;
     }
     public void setResult(ResultEntity result) {
          this.result = result;
     }

     /**
      * Static nested class, so it can be created without an outer instance; ImageStatusResult
      * holds one of these directly.
      */
     public static class ResultEntity {
          public static ChangeQuickRedirect changeQuickRedirect;
          private String url;
          private String objectName;
          private long actorId;
          private String imageId;
          private int status;
          public long getActorId() {
               return actorId;
          }
          public String getImageId() {
               return imageId;
          }
          public String getObjectName() {
               return objectName;
          }
          public int getStatus() {
               return status;
          }
          public String getUrl() {
               return url;
          }
          public void setActorId(long actorId) {
               this.actorId = actorId;
          }
          public void setImageId(String imageId) {
               this.imageId = imageId;
          }
          public void setObjectName(String objectName) {
               this.objectName = objectName;
          }
          public void setStatus(int status) {
               this.status = status;
          }
          public void setUrl(String url) {
               this.url = url;
          }

		@Override
		public String toString() {
			// The empty argument and parameter-type arrays describe a no-argument call; when the
			// patch applies, its result is cast to String.
			PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2955, new Class[0], String.class);
			if (patchResult.isSupported) {
				return (String) patchResult.result;
			}
			// Text fields print inside single quotes, so a null url shows as 'null' in quotes,
			// while actorId and status print bare.
			return "ResultEntity{" + "url='" + url + '\'' + ", objectName='"
					+ objectName + '\'' + ", actorId=" + actorId
					+ ", imageId='" + imageId + '\'' + ", status=" + status
					+ '}';
		}
     }

	@Override
	public String toString() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2954, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		// Concatenating result calls ResultEntity.toString, which has its own patch hook; a null
		// result prints as null.
		return "ImageStatus{" + "code=" + code + ", msg='" + msg + '\''
				+ ", result=" + result + '}';
	}
}
