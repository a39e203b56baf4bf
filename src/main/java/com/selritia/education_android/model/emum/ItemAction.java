/*
 * Settings-screen item actions, each pairing a display label with an integer index. The static
 * getName(int) maps an index back to a label by scanning every constant, and the setters change
 * the single shared instance of a constant for the whole app.
 */
package com.selritia.education_android.model.emum;

/**
 * @描述: 设置界面itemAction
 */

public enum ItemAction {
    SettingAction("参与活动", 1),
    FeedBackAction("消息", 3),
    PushSettingAction("推送设置", 4),
    ClearCacheAction("清除缓存", 5),
    CheckVersionAction("检查新版本", 6),
    AutoDownLoadAction("自动下载更新包", 7),
    HelpAction("帮助", 8),
    FindUsAction("联系我们", 9),
    AgreementAction("用户协议", 10),
    UserNameAction("用户名", 11),
    UserGenderAction("性别", 18),
    UserPasswordAction("密码修改", 12),
    UserEmailAction("邮箱地址", 13),
    UserPhoneAction("手机号", 14),
    UserWeChatAction("微信", 15),
    UserQQAction("腾讯QQ", 16),
    UserInfoAction("视频关注", 2),
    UserSettingAction("活动关注", 19),
    UserSinaAction("新浪微博", 17),
    UserLogoutAction("退出登录", 20);

    private String name;
    private int index;

    ItemAction(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Linear scan in declaration order. Indices do not follow that order: getName(2) returns
     * UserInfoAction's label, though it is declared seventeenth. Returns null when no constant has
     * the index.
     */
    public static String getName(int index) {
        for (ItemAction action : values()) {
            if (action.getIndex() == index) {
                return action.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are singletons, so this rename is seen everywhere the constant is used and
     * also changes what getName(int) returns.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changing an index can make two constants share a value, and getName(int) then returns the
     * first one declared.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
