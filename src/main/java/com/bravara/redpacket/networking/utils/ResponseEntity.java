package com.bravara.redpacket.networking.utils;

/**
 * One HTTP answer: the status code, the body text and the token header of the response.
 * The tag carries the request that was sent (AbstractAsyncTask.RequestEntity).
 */
public class ResponseEntity {

    private int code;

    private String response;

    private String author;

    private Object tag;

    public ResponseEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // the token is not logged
        return "[code : " + code + "] - [response : " + response + "]";
    }
}
