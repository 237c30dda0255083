/*
 * Serializable wrapper for a list of third-party platform entries, each with a nickname, a type
 * and two boolean flags, bind and status, all reached through plain getters and setters.
 */
package com.galveza.component_ayprivate.bean;

import java.io.Serializable;
import java.util.List;

public class OauthStatus implements Serializable {
    /**
     * Null until setResult is called; getResult returns that same list object.
     */
    private List<ThirdPlatform> result;

    public List<ThirdPlatform> getResult() {
        return result;
    }

    public void setResult(List<ThirdPlatform> result) {
        this.result = result;
    }

    /**
     * This class implements Serializable, so an OauthStatus whose result list
     * holds entries can be serialized.
     */
    public static class ThirdPlatform implements Serializable {
        private String nickname;
        private String type;
        private boolean bind;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        /**
         * Declared below its accessors, which Java allows; like bind it is false until set.
         */
        private boolean status;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isBind() {
            return bind;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }
    }

}
