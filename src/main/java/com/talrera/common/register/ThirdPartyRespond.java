/*
 * Immutable result event of a third-party login, built once and read by subscribers through its
 * getters. The nested User is a plain holder whose public fields are filled directly, and its
 * getters return them as they are.
 */
package com.talrera.common.register;

import com.talrera.common.share.core.ShareManager;

/**
 * EventBus event with the result of a third-party login: code 1 is success, user the account on
 * that platform.
 */
public class ThirdPartyRespond {

    private final ShareManager.SharePlatform platform;
    private final int code;
    /**
     * May be null; toString allows for that and prints null in place of the nick.
     */
    private final User user;

    public ThirdPartyRespond(ShareManager.SharePlatform platform, int code, User user) {
        this.platform = platform;
        this.code = code;
        this.user = user;
    }

    public ShareManager.SharePlatform getPlatform() {
        return platform;
    }

    public int getCode() {
        return code;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Shows the user by nick alone, so the open id, union id and access token never appear in
        // this string.
        return "ThirdPartyRespond{" + platform + ", code=" + code + ", user=" + (user == null ? null : user.nick) + "}";
    }

    /** The user as the platform describes them; sex 1 is male. */
    public static class User {
        public String openId;
        public String unionId;
        /**
         * The platform's token for this login, kept exactly as given.
         */
        public String accessToken;
        public String nick;
        public String avatar;
        public int sex;
        public String country;
        public String province;
        public String city;

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
