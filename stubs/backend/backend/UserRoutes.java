// Backend stand-in: users/* (SMS code, register, login, WeChat login, password, profile, Alipay auth sign, invite token).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;
import backend.Data.Account;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;

class UserRoutes {

    static final String U = "education-login/education/users/";
    static final long SMS_TTL = 5 * 60 * 1000L;
    /** Each level of the study badges: 5 courses (erudite), 10 hours (persevere). */
    static final int ERUDITE_STEP = 5, PERSEVERE_STEP = 36000;

    private final BackendServer server;
    private final Data data;

    UserRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        server.routes.put(U + "sendCode", this::sendCode);
        server.routes.put(U + "register", this::register);
        server.routes.put(U + "login", this::login);
        server.routes.put(U + "weChatLogin", this::weChatLogin);
        server.routes.put(U + "updatePassword", this::updatePassword);
        server.routes.put(U + "update", this::update);
        server.routes.put(U + "userInfo", r -> userJson(server.user(r)));
        server.routes.put(U + "aliLogin", this::aliLogin);
        server.routes.put(U + "userEncrypt", this::userEncrypt);
    }

    private static String phone(Req r) {
        return r.need("userPhone", "请输入手机号");
    }

    private static String password(Req r) {
        String p = r.need("userPassword", "请输入密码");
        if (p.length() < 6 || p.length() > 20) throw new Fail(FAIL, "密码长度应为6到20位");
        return p;
    }

    private void checkSms(String phone, Req r) {
        String code = r.need("phoneCode", "请输入验证码");
        Data.Sms sms = data.sms.get(phone);
        if (sms == null || sms.expires < System.currentTimeMillis()) throw new Fail(FAIL, "验证码已过期，请重新获取");
        if (!sms.code.equals(code)) throw new Fail(FAIL, "验证码错误");
        data.sms.remove(phone);
    }

    private Object sendCode(Req r) {
        String phone = phone(r);
        Data.Sms sms = new Data.Sms();
        sms.code = String.format("%06d", data.random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + SMS_TTL;
        data.sms.put(phone, sms);
        return new Ok(null, "验证码已发送");
    }

    private Object register(Req r) {
        String phone = phone(r);
        String pwd = password(r);
        if (data.byPhone(phone) != null) throw new Fail(FAIL, "该手机号已注册");
        checkSms(phone, r);
        Account a = data.newAccount();
        a.phone = phone;
        a.passwordHash = Data.sha256(pwd);
        a.nickname = "用户" + phone.substring(phone.length() - 4);
        Integer sup = r.has("superior") ? superiorId(r.str("superior")) : null;
        if (sup != null && data.users.containsKey(sup)) a.superiorId = sup;
        return new Ok(null, "注册成功");
    }

    private Object login(Req r) {
        String phone = r.need("userPhone", "请输入手机号");
        String pwd = r.need("userPassword", "请输入密码");
        Account a = data.byPhone(phone);
        if (a == null) throw new Fail(FAIL, "该手机号未注册");
        if (a.passwordHash == null || !a.passwordHash.equals(Data.sha256(pwd))) throw new Fail(FAIL, "密码错误");
        return new Ok(userJson(a), "登录成功");
    }

    private Object weChatLogin(Req r) {
        String openId = r.need("openId", "授权信息缺失");
        Account a = null;
        for (Account u : data.users.values()) if (openId.equals(u.wechat)) a = u;
        if (a == null) {
            a = data.newAccount();
            a.wechat = openId;
            a.nickname = r.has("userNickname") ? r.str("userNickname") : "微信用户";
            a.avatar = r.str("userAvatar");
            a.gender = r.str("userGender");
        }
        return new Ok(userJson(a), "登录成功");
    }

    private Object updatePassword(Req r) {
        String phone = phone(r);
        String pwd = password(r);
        Account a = data.byPhone(phone);
        if (a == null) throw new Fail(FAIL, "该手机号未注册");
        checkSms(phone, r);
        a.passwordHash = Data.sha256(pwd);
        return new Ok(null, "密码修改成功");
    }

    private Object update(Req r) {
        Account a = server.user(r);
        boolean any = false;
        if (r.has("userNickname")) {
            a.nickname = r.str("userNickname");
            any = true;
        }
        if (r.has("userAvatar")) {
            a.avatar = r.str("userAvatar");
            any = true;
        }
        if (r.has("userPhone")) {
            String p = phone(r);
            Account other = data.byPhone(p);
            if (other != null && other != a) throw new Fail(FAIL, "该手机号已被其他账号使用");
            a.phone = p;
            any = true;
        }
        if (r.has("userWechat")) {
            for (Account u : data.users.values())
                if (u != a && r.str("userWechat").equals(u.wechat)) throw new Fail(FAIL, "该微信已绑定其他账号");
            a.wechat = r.str("userWechat");
            any = true;
        }
        if (r.has("alipayUserid")) {
            a.alipay = r.str("alipayUserid");
            any = true;
        }
        if (!any) throw new Fail(FAIL, "没有要修改的内容");
        return new Ok(null, "修改成功");
    }

    private Object aliLogin(Req r) {
        Account a = server.user(r);
        String target = data.token(8);
        String info = "apiname=com.alipay.account.auth&app_id=2000000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + target + "&user=" + a.id;
        // The sign appended here is Data.sha256 of the info string. Under sign_type=RSA2, Alipay
        // expects an RSA signature over SHA-256, made with the app's private key.
        return obj("sign1", info + "&sign=" + Data.sha256(info));
    }

    private Object userEncrypt(Req r) {
        Account a = server.user(r);
        int id = r.integer("id", a.id);
        if (!data.users.containsKey(id)) throw new Fail(FAIL, "用户不存在");
        String tok = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("u" + id + ":" + Data.sha256("invite" + id).substring(0, 8)).getBytes(StandardCharsets.UTF_8));
        return obj("superior", tok);
    }

    /** Reads back a userEncrypt token; null if it is not one. */
    private static Integer superiorId(String tok) {
        try {
            String decoded = new String(Base64.getUrlDecoder().decode(tok), StandardCharsets.UTF_8);
            int id = Integer.parseInt(decoded.substring(1, decoded.indexOf(':')));
            return decoded.equals("u" + id + ":" + Data.sha256("invite" + id).substring(0, 8)) ? id : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app's User bean. */
    static JsonObject userJson(Account a) {
        return obj("id", a.id, "code", a.code, "uuid", a.uuid, "userPhone", a.phone, "userNickname", a.nickname,
                "userAvatar", a.avatar, "userGender", a.gender, "userWechat", a.wechat, "alipayUserid", a.alipay,
                "userBalance", num(a.balance), "userBrokerage", num(a.brokerage), "createdAt", BackendServer.time(a.created),
                "certification", certifications(a, false),
                "courseMember", a.memberEnd > System.currentTimeMillis() ? obj("memberEndtime", BackendServer.time(a.memberEnd)) : null);
    }

    /**
     * The user's four badges. In the user's own record enterprise status is 0 none / 1 submitted / 2 certified;
     * on a post's author ({@code asBadge}) every status is 1 = has it, 0 = not.
     */
    static JsonArray certifications(Account a, boolean asBadge) {
        JsonArray list = new JsonArray();
        boolean vip = a.memberEnd > System.currentTimeMillis();
        list.add(cert("vip", vip ? 1 : 0, vip ? 1 : 0, 0, 0, 0, 0, 0));
        int classes = a.history.size();
        int el = classes / ERUDITE_STEP;
        list.add(cert("erudite", el > 0 ? 1 : 0, el, el + 1, classes, classes, classes, (long) (el + 1) * ERUDITE_STEP));
        long secs = a.studySeconds;
        int pl = (int) (secs / PERSEVERE_STEP);
        list.add(cert("persevere", pl > 0 ? 1 : 0, pl, pl + 1, classes, secs, secs, (long) (pl + 1) * PERSEVERE_STEP));
        int es = a.cert == null ? 0 : a.cert.status;
        list.add(cert("enterprise", asBadge ? (es == 2 ? 1 : 0) : es, 0, 0, 0, 0, 0, 0));
        return list;
    }

    private static JsonObject cert(String type, int status, int level, int nextLevel, int classNumber, long duration,
                                   long now, long next) {
        return obj("certificationType", type, "certificationStatus", status, "certificationLevel", level,
                "certificationNextLevel", nextLevel, "certificationClassNumber", classNumber,
                "certificationDuration", duration, "certificationDurationNow", now, "certificationDurationNext", next);
    }
}
