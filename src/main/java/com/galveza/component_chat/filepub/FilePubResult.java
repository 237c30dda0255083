/*
 * Holds one reply of the file service as plain fields with no logic of its own. The file address
 * sits one level down, so callers read getResult().getFileUrl(), and getResult() is null until
 * setResult is called.
 */
package com.galveza.component_chat.filepub;

/**
 * Answer of the file service (FilePubService): HTTP-style status, business code and the stored
 * file's url.
 */
public class FilePubResult {

    private int status;
    /**
     * status and code are kept as numbers exactly as set; this class gives neither of them a
     * meaning.
     */
    private int code;
    private Result result;

    public static class Result {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
