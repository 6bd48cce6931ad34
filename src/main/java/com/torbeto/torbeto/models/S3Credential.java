/*
 * Holds the upload credentials the credentials call returns, as six strings written through
 * setters; there are no getters in this class.
 */
package com.torbeto.torbeto.models;

/**
 * Upload credentials for the S3 bucket, as the credentials call returns them.
 */
public class S3Credential extends BaseModel {
    private String awsKey;
    private String bucketName;
    private String policy;
    private String signature;
    private String key;
    /**
     * Like the other fields here, stays null until its setter is called.
     */
    private String folder;

    public void setAwsKey(String awsKey) {
        this.awsKey = awsKey;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
