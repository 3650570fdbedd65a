package com.q1.sdk.entity;

/**
 * Response of the image upload: code (200 = uploaded), msg and the uploaded image.
 */
public class UploadEntity {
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

    /**
     * The uploaded image (same fields as ImageStatusEntity.ResultEntity less the review status),
     * handed to Q1Callback.onUpLoadImageResult.
     */
    public static class ResultEntity {
        private String url;
        private String objectName;
        private long actorId;
        private String imageId;

        public String getUrl() {
            return url;
        }

        public String getObjectName() {
            return objectName;
        }

        public long getActorId() {
            return actorId;
        }

        public String getImageId() {
            return imageId;
        }
    }
}
