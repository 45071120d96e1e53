package com.renlevo.qipinsp.bean.login;

/**
 * The back end's answer to a login: the signed-in user.
 */
public class LoginData {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
