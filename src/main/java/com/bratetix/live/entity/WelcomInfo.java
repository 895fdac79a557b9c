package com.bratetix.live.entity;

/**
 * A member who entered the room (welcome). Gson reads it from the frame's "data"; source, the
 * images and the top line are set from the frame's other keys.
 */
public class WelcomInfo {
    public String source;
    private UserInfo userinfo;
    private String img;
    private String imgh;
    private TopInfo topinfo;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public TopInfo getTopinfo() {
        return topinfo;
    }

    public void setTopinfo(TopInfo topinfo) {
        this.topinfo = topinfo;
    }

    /**
     * The member, as the "userinfo" object of the welcome's data.
     */
    public static class UserInfo {
        private String userid;
        private String usernumber;
        private String nickname;
        private String level;

        public String getUserid() {
            return userid;
        }

        public String getUsernumber() {
            return usernumber;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLevel() {
            return level;
        }
    }
}
