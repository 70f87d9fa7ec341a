/*
 * Stand-in for the SDK's server, for tests and the example only (never shipped). A small HTTP
 * server on 127.0.0.1 and a free port that answers every path of com.calvira.sdk.CalviraApi, plus
 * the pages the SDK's web views open (pay page, web user centre, agreement and service pages), with
 * the server's envelope {"code":100,"msg":"…","data":…}. It keeps in memory what it is told
 * (accounts and their passwords as sent, phones, verify codes it issued, roles, rooms and members,
 * certification, gifts, devices, coins, orders marked paid) and answers from that. A refusal (wrong
 * password, unknown account, wrong code, …) comes back with code 101 and a message.
 *
 * Passwords are compared as the SDK sends them (MD5, then encrypted by PasswordEncryptor); nothing is
 * decoded. Billing: no order is ever paid here; only a test's own markPaid(orderNo) marks an order
 * paid. The pay page reads its order from the rBody the pay screen sends (the SDK's order cipher,
 * TripleDesCipher) and its pay button reports to the page's JS bridge (calviraSdk) success for a
 * marked order, "fail" (订单未支付) otherwise; its cancel button reports "cancel".
 *
 * Use: ApiConstants.apiUrl = StubServer.shared().url(); (or new StubServer().start(), then stop()).
 * The answer of /public/serviceSwitch.jhtml is the public Config `config` (all switches off); a test
 * edits it. Its URLs (pay page, agreements, user centre, …) point at this server.
 */
package com.calvira.stub.server;

import com.calvira.sdk.PasswordEncryptor;
import com.calvira.sdk.TripleDesCipher;
import com.calvira.sdk.entity.Config;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    /** The server's success code. */
    public static final int OK = 100;
    /** The code of every refusal. */
    public static final int REFUSED = 101;

    /** Answer of /public/serviceSwitch.jhtml to a body that names its game (pid). All switches off; a test edits it. */
    public final Config config = new Config();
    /** The code /public/serviceSwitch.jhtml answers with; anything but OK refuses the config. */
    public volatile int configCode = OK;
    /** Accounts by login name. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last verify code issued per phone, e-mail or login name. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** Phones and e-mails whose verify code was accepted, until a password reset takes it. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Game activation codes the server accepts (each once); a test adds them. */
    public final Set<String> activationCodes = ConcurrentHashMap.newKeySet();
    /** The gift centre's gifts (none until a test adds them). */
    public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    /** Voice rooms by room id. */
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** Order numbers a test marked paid. */
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** One-click accounts by the carrier token of their number. */
    private final Map<String, Account> oneClickAccounts = new ConcurrentHashMap<>();
    /** Login names that redeemed an activation code before they had an account. */
    public final Set<String> activatedNames = ConcurrentHashMap.newKeySet();
    /** Every request's path, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The last JSON body received per path (reports, feedback, shares, …). */
    public final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    /** Every body posted to the tracking URL (config.trackingcloudStatusUrl), in order. */
    public final List<String> tracked = new CopyOnWriteArrayList<>();

    private static StubServer shared;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    /** The account last logged in or registered: the voice requests carry no user of their own. */
    private Account session;
    private String url;
    private int nextUserNo = 10001;
    private int nextRoomId = 1001;
    private int nextUid = 1;

    /** One account as the server keeps it. password is the value the SDK sent at register. */
    public static class Account {
        public String loginName;
        public String password;
        public String userNo;
        public String token;
        public String phone = "";
        public String email = "";
        public String areaCode = "86";
        public String typeId = "";
        public String visitor = "101";
        public String thirdpartyNo = "";
        public String nickname = "";
        public boolean certified;
        public String realName = "";
        public String idCode = "";
        public boolean activated;
        /** A certified minor's play time left today, in minutes; the online-time reports take it off. */
        public int minutesLeft = 90;
        /** The share code of the link this player came by (/web/shareUsers.jhtml after registration). */
        public String invitedWith = "";
        /** The paths of the heartbeats and feedback this player sent, in order. */
        public final List<String> reports = new CopyOnWriteArrayList<>();
        public String coins = "0";
        public final List<JsonObject> roles = new CopyOnWriteArrayList<>();
        public final List<JsonObject> devices = new CopyOnWriteArrayList<>();
        /** Gifts received: gift id -> code. */
        public final Map<String, String> receivedGifts = new ConcurrentHashMap<>();
    }

    public static class Gift {
        public String giftId;
        public String giftName;
        public String giftCode;

        public Gift(String giftId, String giftName, String giftCode) {
            this.giftId = giftId;
            this.giftName = giftName;
            this.giftCode = giftCode;
        }
    }

    public static class Room {
        public String roomId;
        public String roomName;
        public String owner;
        public String token;
        public int microphoneStatus;
        public int joinRoomStatus;
        public int roomDurationStatus;
        public long createTime;
        public final List<Member> members = new CopyOnWriteArrayList<>();
    }

    public static class Member {
        public String loginName;
        public int uid;
        public int microphoneStatus;
        public int roomRole;
    }

    public StubServer() {
        config.userCertificationStatus = "";
        config.loginCertificationStatus = "";
    }

    /** A test's own call: the config back to its defaults (switches off, URLs at this server), answered with OK. */
    public synchronized void resetConfig() {
        Config defaults = new StubServer().config;
        for (java.lang.reflect.Field f : Config.class.getFields()) {
            try {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.set(config, f.get(defaults));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        pointConfigAtSelf();
        configCode = OK;
    }

    /**
     * One started server for the whole run. AccountApi binds its base URL once (on first use), so
     * every test of a JVM talks to the same server.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = new StubServer();
            shared.start();
        }
        return shared;
    }

    /** Starts the server on 127.0.0.1 and a free port; returns its base URL (no trailing /). */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        pointConfigAtSelf();
        return url;
    }

    /** The base URL, "http://127.0.0.1:<port>". */
    public String url() {
        return url;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A test's own call: the order counts as paid from now on. */
    public void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    public boolean isPaid(String orderNo) {
        return paidOrders.contains(orderNo);
    }

    /** The last code issued to a phone, e-mail or login name, null if none. */
    public String lastVerifyCode(String target) {
        return verifyCodes.get(target);
    }

    private void pointConfigAtSelf() {
        if (empty(config.agreementStatusUrl)) config.agreementStatusUrl = url + "/web/userAgreement.html";
        if (empty(config.agreementStatusPrivacyPolicyUrl)) config.agreementStatusPrivacyPolicyUrl = url + "/web/privacyPolicy.html";
        if (empty(config.agreementStatusGuardianshipUrl)) config.agreementStatusGuardianshipUrl = url + "/web/guardianship.html";
        if (empty(config.btSuspendedBallStatusUrl)) config.btSuspendedBallStatusUrl = url + "/web/userCenter.jhtml";
        if (empty(config.customServiceStatusQQUrl)) config.customServiceStatusQQUrl = url + "/web/customerService.html";
        if (empty(config.platformCoinPayUrl)) config.platformCoinPayUrl = url + "/web/newPayView.jhtml";
        if (empty(config.actCodeStatusInterfaceUrl)) config.actCodeStatusInterfaceUrl = url + "/web/confirmActCode.jhtml";
        if (empty(config.sdkVersionUrl)) config.sdkVersionUrl = url + "/web/sdkUpdate.html";
        if (empty(config.trackingcloudStatusUrl)) config.trackingcloudStatusUrl = url + "/tracking";
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(path);
        if (!body.isEmpty()) {
            lastBodies.put(path, body);
        }
        if (path.startsWith("/tracking")) {
            tracked.add(body);
        }
        JsonObject in = parse(body);
        try {
            String page = page(path, exchange.getRequestURI().getQuery());
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            JsonObject out = answer(path, in);
            if (out == null) {
                send(exchange, 404, "application/json; charset=utf-8", envelope(404, "no such path: " + path, null).toString());
            } else {
                send(exchange, 200, "application/json; charset=utf-8", out.toString());
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), null).toString());
        }
    }

    private JsonObject answer(String path, JsonObject in) {
        if (path.startsWith("/tracking")) {
            return ok(null);
        }
        switch (path) {
            case "/public/serviceSwitch.jhtml":
                if (empty(s(in, "pid"))) {
                    return refuse("未知的游戏");
                }
                return configCode == OK ? ok(gson.toJsonTree(config)) : envelope(configCode, "配置获取失败", null);
            case "/public/getAreaCode.jhtml":
                return ok(areaCodes());
            case "/public/onlineTimeRequest.jhtml":
                return onlineTime(sender(path, in));
            case "/public/onlineTimeHeartRequest.jhtml":
            case "/public/userFeedBackLog.jhtml":
                sender(path, in);
                return ok(null);
            case "/web/shareUsers.jhtml":
                return creditInvite(in);
            case "/web/actNum.jhtml":
            case "/public/deviceActive.jhtml":
            case "/web/callbackShareCfg.jhtml":
                return ok(null);
            case "/web/webGameConfig.jhtml":
                return ok(new JsonPrimitive(url + "/web/newPayView.jhtml"));
            case "/web/reg.jhtml":
                return register(in);
            case "/web/checkRegisterLimit.jhtml":
                return checkRegisterLimit(in);
            case "/web/login.jhtml":
                return login(in);
            case "/web/smsLogin.jhtml":
                return smsLogin(in);
            case "/web/oneClickLogin.jhtml":
                return oneClickLogin(in);
            case "/web/remoteLogin.jhtml":
                return remoteLogin(in);
            case "/web/getThirdUserInfo.jhtml":
                return thirdUserInfo(in);
            case "/public/checkGameActivationCode":
                return checkActivationCode(in);
            case "/web/getVerifyCode.jhtml":
            case "/web/newGetVerifyCode.jhtml":
            case "/web/getRemoteVerifyCode.jhtml":
                return issueVerifyCode(in);
            case "/web/validVerCode.jhtml":
            case "/web/validVerCodeNew.jhtml":
            case "/web/validRemoteVerCode.jhtml":
                return validVerifyCode(in);
            case "/web/bindingPhone.jhtml":
                return bindPhone(in);
            case "/web/updatePwdByName.jhtml":
                return updatePassword(in);
            case "/web/validRealNameAuth.jhtml":
            case "/web/desIdCardUpdate.jhtml":
                return certify(in);
            case "/web/getUserDevice.jhtml":
                return devices(in);
            case "/web/submitUserGameRole.jhtml":
                return submitRole(in);
            case "/web/getServerGameRoleInfo.jhtml":
                return roleInfo(in);
            case "/web/giftList.jhtml":
                return giftList(in);
            case "/web/myGiftList.jhtml":
                return myGiftList(in);
            case "/web/receiveGift.jhtml":
                return receiveGift(in);
            case "/web/getUserCoin.jhtml":
                return userCoin(in);
            case "/web/gameShareCfg.jhtml":
                return shareConfig(in);
            case "/gateway/getOrderPayStatusV2.jhtml":
                return orderPayStatus(in);
            case "/web/confirmActCode.jhtml":
                return empty(s(in, "actCode")) ? refuse("请输入兑换码") : ok(null, "兑换成功");
            case "/web/teamRoomCreate.jhtml":
                return createRoom(in);
            case "/web/teamRoomSelect.jhtml":
                return selectRooms(in);
            case "/web/teamRoomJoin.jhtml":
                return joinRoom(in);
            case "/web/teamRoomNumByRoomId.jhtml":
                return roomMembers(in);
            case "/web/teamRoomOut.jhtml":
                return leaveRoom(in);
            case "/web/teamRoomClosedWheat.jhtml":
                return microphone(in);
            case "/web/teamRoomKickOut.jhtml":
                return kickOut(in);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts and login

    private JsonObject register(JsonObject in) {
        String loginName = s(in, "loginName");
        if (empty(loginName)) {
            return refuse("请输入账号");
        }
        if (accounts.containsKey(loginName) || findByPhoneOrEmail(loginName) != null) {
            return refuse("账号已存在");
        }
        String phone = s(in, "bindMobileNo");
        String email = s(in, "bindEmail");
        if ((!empty(phone) && findByPhoneOrEmail(phone) != null) || (!empty(email) && findByPhoneOrEmail(email) != null)) {
            return refuse("该手机号或邮箱已注册");
        }
        Account a = newAccount(loginName, s(in, "loginPwd"));
        a.phone = phone;
        a.email = email;
        if (!empty(s(in, "areaCode"))) a.areaCode = s(in, "areaCode");
        a.typeId = s(in, "typeId");
        if (!empty(s(in, "visitor"))) a.visitor = s(in, "visitor");
        addDevice(a, in);
        return ok(signedIn(a, true));
    }

    private JsonObject checkRegisterLimit(JsonObject in) {
        String phone = s(in, "bindMobileNo");
        String email = s(in, "bindEmail");
        if ((!empty(phone) && findByPhoneOrEmail(phone) != null) || (!empty(email) && findByPhoneOrEmail(email) != null)) {
            return refuse("该手机号或邮箱已注册");
        }
        return ok(null);
    }

    /** Account + password (or the account's token); third-party logins by thirdpartyNo. */
    private JsonObject login(JsonObject in) {
        String thirdpartyNo = s(in, "thirdpartyNo");
        String typeId = s(in, "typeId");
        if (!empty(thirdpartyNo) && isThirdParty(typeId)) {
            Account a = findByThirdParty(thirdpartyNo);
            boolean created = a == null;
            if (created) {
                a = newAccount("tp" + (nextUserNo), s(in, "loginPwd"));
                a.thirdpartyNo = thirdpartyNo;
                a.typeId = typeId;
                a.nickname = s(in, "thirdpartyRemark");
            }
            addDevice(a, in);
            return ok(signedIn(a, created));
        }
        Account a = find(s(in, "loginId"));
        if (a == null) {
            a = find(s(in, "loginName"));
        }
        if (a == null) {
            return refuse("账号不存在");
        }
        String token = s(in, "token");
        boolean byPassword = !empty(a.password) && a.password.equals(s(in, "loginPwd"));
        boolean byToken = !empty(token) && token.equals(a.token);
        if (!byPassword && !byToken) {
            return refuse("密码错误");
        }
        addDevice(a, in);
        return ok(signedIn(a, false));
    }

    /** Phone + a verify code this server issued (or the account's token); a new phone registers. */
    private JsonObject smsLogin(JsonObject in) {
        String phone = first(s(in, "phone"), s(in, "inputMobileNo"), s(in, "loginId"));
        String code = s(in, "verificationCode");
        Account a = findByPhoneOrEmail(phone);
        boolean byToken = a != null && !empty(s(in, "token")) && s(in, "token").equals(a.token);
        if (!byToken && (empty(code) || !code.equals(verifyCodes.get(phone)))) {
            return refuse("验证码错误");
        }
        boolean created = a == null;
        if (created) {
            a = newAccount("m" + phone, "");
            a.phone = phone;
            a.typeId = s(in, "typeId");
            if (!empty(s(in, "areaCode"))) a.areaCode = s(in, "areaCode");
        }
        addDevice(a, in);
        return ok(signedIn(a, created));
    }

    /**
     * The carrier's token stands for the player's number (the one-click SDK's stand-in issues it):
     * its first login creates the account with the name and password sent, later ones log that
     * account in again.
     */
    private JsonObject oneClickLogin(JsonObject in) {
        String carrierToken = first(s(in, "accessToken"), s(parse(s(in, "oneClickLoginParams")), "accessToken"));
        if (empty(carrierToken)) {
            return refuse("一键登录校验失败");
        }
        Account a = oneClickAccounts.get(carrierToken);
        boolean created = a == null;
        if (created) {
            String loginId = s(in, "loginId");
            a = newAccount(empty(loginId) ? "oc" + nextUserNo : loginId, s(in, "loginPwd"));
            a.typeId = s(in, "typeId");
            oneClickAccounts.put(carrierToken, a);
        }
        addDevice(a, in);
        return ok(signedIn(a, created));
    }

    /** isRemoteLogin "100" when a known account logs in from a device it has not used before. */
    private JsonObject remoteLogin(JsonObject in) {
        JsonObject data = new JsonObject();
        Account a = find(first(s(in, "loginId"), s(in, "loginName")));
        boolean remote = a != null && !a.devices.isEmpty() && !knowsDevice(a, deviceId(in));
        data.addProperty("isRemoteLogin", remote ? "100" : "101");
        return ok(data);
    }

    private JsonObject thirdUserInfo(JsonObject in) {
        String code = s(in, "code");
        if (empty(code)) {
            return refuse("授权失败");
        }
        String thirdpartyNo = "tp" + s(in, "typeId") + "_" + code;
        JsonObject data = new JsonObject();
        data.addProperty("thirdpartyNo", thirdpartyNo);
        data.addProperty("typeId", s(in, "typeId"));
        data.addProperty("nickName", "玩家" + code);
        data.addProperty("nickname", "玩家" + code);
        Account a = findByThirdParty(thirdpartyNo);
        if (a != null) {
            data.addProperty("loginName", a.loginName);
            data.addProperty("userNo", a.userNo);
        }
        return ok(data);
    }

    /** checkType "100": may this account log in; "101": redeem a code for it. */
    private JsonObject checkActivationCode(JsonObject in) {
        String loginName = s(in, "loginName");
        Account a = find(loginName);
        if ("101".equals(s(in, "checkType"))) {
            String code = s(in, "activationCode");
            if (empty(code) || !activationCodes.remove(code)) {
                return refuse("激活码无效");
            }
            if (a != null) {
                a.activated = true;
            } else if (!empty(loginName)) {
                activatedNames.add(loginName);
            }
            return ok(null, "激活成功");
        }
        boolean activated = (a != null && a.activated) || activatedNames.contains(loginName);
        return activated ? ok(null) : refuse("请输入激活码");
    }

    // ------------------------------------------------------------------ verify codes, phone, password, certification

    private JsonObject issueVerifyCode(JsonObject in) {
        String target = first(s(in, "phone"), s(in, "bindEmail"), s(in, "loginId"));
        if (empty(target)) {
            Account a = who(in);
            target = a == null ? "" : first(a.phone, a.email, a.loginName);
        }
        if (empty(target)) {
            return refuse("请输入手机号或邮箱");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        verifyCodes.put(target, code);
        Account a = find(target);
        if (a != null) {
            // a remote-login code asked for by login name also counts for the account's phone
            if (!empty(a.phone)) verifyCodes.put(a.phone, code);
            verifyCodes.put(a.loginName, code);
        }
        return ok(new JsonObject(), "验证码已发送");
    }

    private JsonObject validVerifyCode(JsonObject in) {
        String target = first(s(in, "phone"), s(in, "bindEmail"), s(in, "loginId"));
        if (empty(target)) {
            Account a = who(in);
            target = a == null ? "" : first(a.phone, a.email, a.loginName);
        }
        String code = s(in, "code");
        if (empty(code) || !code.equals(verifyCodes.get(target))) {
            return refuse("验证码错误");
        }
        verified.add(target);
        Account a = find(target);
        if (a != null) {
            addDevice(a, in);
        }
        return ok(new JsonObject(), "验证成功");
    }

    private JsonObject bindPhone(JsonObject in) {
        Account a = who(in);
        if (a == null) {
            return refuse("账号不存在");
        }
        String unbind = s(in, "unbind");
        if ("100".equals(unbind)) {
            a.phone = "";
            return ok(null, "解绑成功");
        }
        String phone = s(in, "phone");
        Account other = findByPhoneOrEmail(phone);
        if (empty(phone) || (other != null && other != a)) {
            return refuse("该手机号不可绑定");
        }
        a.phone = phone;
        if (!empty(s(in, "areaCode"))) a.areaCode = s(in, "areaCode");
        return ok(null, "绑定成功");
    }

    /** Passwords here arrive as plain MD5; the stored one is MD5 encrypted the SDK's way. */
    private JsonObject updatePassword(JsonObject in) {
        Account a = who(in);
        if (a == null) {
            a = findByPhoneOrEmail(first(s(in, "phone"), s(in, "bindEmail")));
        }
        if (a == null) {
            return refuse("账号不存在");
        }
        String old = s(in, "loginPwd");
        // A reset after a verify code to the phone or e-mail (forgotten password) needs no old password.
        boolean reset = verified.remove(first(s(in, "phone"), s(in, "bindEmail")));
        if (!reset && !empty(old) && !PasswordEncryptor.getInstance().encrypt(old).equals(a.password)) {
            return refuse("原密码错误");
        }
        if (empty(s(in, "newLoginPwd"))) {
            return refuse("请输入新密码");
        }
        a.password = PasswordEncryptor.getInstance().encrypt(s(in, "newLoginPwd"));
        return ok(new JsonObject(), "修改成功");
    }

    /**
     * An 18-character id and a name certify the account; adult from the birth date in the id. A
     * certified account keeps its identity: the name and id sent must be the stored ones.
     */
    private JsonObject certify(JsonObject in) {
        Account a = who(in);
        if (a == null) {
            a = find(s(in, "loginNames"));
        }
        if (a == null) {
            return refuse("账号不存在");
        }
        String idCode = s(in, "idCode");
        String realName = s(in, "realName");
        if (a.certified) {
            return realName.equals(a.realName) && idCode.equals(a.idCode) ? ok(null, "认证成功") : refuse("姓名或身份证号与实名信息不符");
        }
        if (empty(realName) || idCode.length() != 18 || !idCode.substring(6, 14).matches("\\d{8}")) {
            return refuse("身份信息有误");
        }
        a.certified = true;
        a.realName = realName;
        a.idCode = idCode;
        return ok(null, "认证成功");
    }

    private JsonObject devices(JsonObject in) {
        Account a = who(in);
        JsonArray list = new JsonArray();
        if (a != null) {
            for (JsonObject d : a.devices) list.add(d);
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ roles, gifts, coins, share, orders

    private JsonObject submitRole(JsonObject in) {
        Account a = who(in);
        if (a == null) {
            return refuse("账号不存在");
        }
        String roleId = s(in, "gamersRoleId");
        for (JsonObject r : a.roles) {
            if (roleId.equals(s(r, "gamersRoleId"))) {
                a.roles.remove(r);
            }
        }
        JsonObject role = new JsonObject();
        for (String k : new String[]{"gamersRoleId", "gamersRole", "gamersGrade", "serverId", "serverName", "serverNum", "gameName"}) {
            role.addProperty(k, s(in, k));
        }
        if (empty(s(role, "serverId"))) role.addProperty("serverId", s(in, "serverNum"));
        a.roles.add(role);
        return ok(null);
    }

    private JsonObject roleInfo(JsonObject in) {
        Account a = who(in);
        JsonArray list = new JsonArray();
        if (a != null) {
            for (JsonObject r : a.roles) list.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("tips", list.size() == 0 ? "暂无角色，请先进入游戏创建角色" : "");
        return ok(data);
    }

    /** Every gift; its code only once this account received it. */
    private JsonObject giftList(JsonObject in) {
        Account a = who(in);
        JsonArray list = new JsonArray();
        for (Gift g : gifts) {
            JsonObject o = new JsonObject();
            o.addProperty("giftId", g.giftId);
            o.addProperty("giftName", g.giftName);
            o.addProperty("giftCode", a == null ? "" : first(a.receivedGifts.get(g.giftId)));
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject myGiftList(JsonObject in) {
        Account a = who(in);
        JsonArray list = new JsonArray();
        if (a != null) {
            for (Gift g : gifts) {
                if (a.receivedGifts.containsKey(g.giftId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("giftId", g.giftId);
                    o.addProperty("giftName", g.giftName);
                    o.addProperty("giftCode", a.receivedGifts.get(g.giftId));
                    list.add(o);
                }
            }
        }
        return ok(list);
    }

    private JsonObject receiveGift(JsonObject in) {
        Account a = who(in);
        if (a == null) {
            return refuse("账号不存在");
        }
        Gift gift = null;
        for (Gift g : gifts) {
            if (g.giftId.equals(s(in, "giftId"))) gift = g;
        }
        if (gift == null) {
            return refuse("礼包不存在");
        }
        if (empty(s(in, "gamersRoleId"))) {
            return refuse("请先绑定角色");
        }
        if (a.receivedGifts.containsKey(gift.giftId)) {
            return refuse("已领取过该礼包");
        }
        a.receivedGifts.put(gift.giftId, gift.giftCode);
        JsonObject data = new JsonObject();
        data.addProperty("giftCode", gift.giftCode);
        return ok(data, "领取成功");
    }

    private JsonObject userCoin(JsonObject in) {
        Account a = who(in);
        return a == null ? refuse("账号不存在") : ok(new JsonPrimitive(a.coins));
    }

    /** The player's own share link; a game whose share is off (config.gameShareStatus) has none. */
    private JsonObject shareConfig(JsonObject in) {
        if (config.gameShareStatus != 100) {
            return ok(null);
        }
        Account a = who(in);
        if (a == null) {
            return refuse("账号不存在");
        }
        String link = url + "/web/share.html?shareCode=shareCode" + a.userNo;
        JsonObject data = new JsonObject();
        try {
            data.addProperty("shareUrl", URLEncoder.encode(link, "utf-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ok(data);
    }

    /** The player who registered came by the link of this share code. */
    private JsonObject creditInvite(JsonObject in) {
        Account a = who(in);
        if (a == null) {
            return refuse("账号不存在");
        }
        a.invitedWith = s(in, "shareCode");
        return ok(null);
    }

    /** Unpaid (101) unless a test called markPaid for the order number. */
    private JsonObject orderPayStatus(JsonObject in) {
        String orderNo = first(s(in, "orderNo"), s(in, "companyOrderNo"));
        return paidOrders.contains(orderNo) ? ok(null, "订单已支付") : refuse("订单未支付");
    }

    // ------------------------------------------------------------------ voice rooms

    private JsonObject createRoom(JsonObject in) {
        if (empty(s(in, "roomName"))) {
            return refuse("请输入房间名称");
        }
        Room r = new Room();
        r.roomId = String.valueOf(nextRoomId++);
        r.roomName = s(in, "roomName");
        r.owner = memberName(in);
        r.token = "room-token-" + r.roomId;
        r.microphoneStatus = i(in, "microphoneStatus", 101);
        r.joinRoomStatus = i(in, "joinRoomStatus", 101);
        r.roomDurationStatus = i(in, "roomDurationStatus", 101);
        r.createTime = System.currentTimeMillis();
        rooms.put(r.roomId, r);
        return ok(room(r, in));
    }

    private JsonObject selectRooms(JsonObject in) {
        String key = s(in, "searchKey");
        JsonArray list = new JsonArray();
        for (Room r : rooms.values()) {
            if (empty(key) || r.roomId.equals(key) || r.roomName.contains(key)) list.add(room(r, in));
        }
        return ok(list);
    }

    private JsonObject joinRoom(JsonObject in) {
        Room r = rooms.get(s(in, "roomId"));
        if (r == null) {
            return refuse("房间不存在");
        }
        String name = memberName(in);
        Member m = member(r, name);
        if (m == null) {
            m = new Member();
            m.loginName = name;
            m.microphoneStatus = r.microphoneStatus;
            m.roomRole = name.equals(r.owner) ? 100 : 101;
            r.members.add(m);
        }
        int uid = i(in, "uid", 0);
        if (uid != 0) m.uid = uid;
        return ok(members(r));
    }

    private JsonObject roomMembers(JsonObject in) {
        Room r = rooms.get(s(in, "roomId"));
        return r == null ? refuse("房间不存在") : ok(members(r));
    }

    /** A member leaves; the owner leaving dissolves the room. */
    private JsonObject leaveRoom(JsonObject in) {
        Room r = rooms.get(s(in, "roomId"));
        if (r == null) {
            return refuse("房间不存在");
        }
        String name = memberName(in);
        if (name.equals(r.owner)) {
            rooms.remove(r.roomId);
            r.members.clear();
        } else {
            r.members.remove(member(r, name));
        }
        return ok(room(r, in));
    }

    private JsonObject microphone(JsonObject in) {
        Room r = rooms.get(s(in, "roomId"));
        if (r == null) {
            return refuse("房间不存在");
        }
        Member m = member(r, memberName(in));
        if (m != null) m.microphoneStatus = i(in, "microphoneStatus", m.microphoneStatus);
        return ok(room(r, in));
    }

    private JsonObject kickOut(JsonObject in) {
        Room r = rooms.get(s(in, "roomId"));
        if (r == null) {
            return refuse("房间不存在");
        }
        if (!memberName(in).equals(r.owner)) {
            return refuse("只有房主可以踢人");
        }
        JsonElement names = in.get("kickOutLoginName");
        if (names != null && names.isJsonArray()) {
            for (JsonElement n : names.getAsJsonArray()) {
                r.members.remove(member(r, n.getAsString()));
            }
        }
        return ok(room(r, in));
    }

    private Member member(Room r, String name) {
        for (Member m : r.members) {
            if (m.loginName.equals(name)) return m;
        }
        return null;
    }

    private String memberName(JsonObject in) {
        Account a = who(in) != null ? who(in) : session;
        return a != null ? a.loginName : "guest";
    }

    private JsonObject room(Room r, JsonObject in) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", r.roomId);
        o.addProperty("roomName", r.roomName);
        o.addProperty("token", r.token);
        Member m = member(r, memberName(in));
        o.addProperty("uid", m != null && m.uid != 0 ? m.uid : nextUid++);
        o.addProperty("microphoneStatus", r.microphoneStatus);
        o.addProperty("joinRoomStatus", r.joinRoomStatus);
        o.addProperty("roomDurationStatus", r.roomDurationStatus);
        o.addProperty("createTime", r.createTime);
        return o;
    }

    private JsonArray members(Room r) {
        JsonArray list = new JsonArray();
        for (Member m : r.members) {
            JsonObject o = new JsonObject();
            o.addProperty("loginName", m.loginName);
            o.addProperty("uid", m.uid);
            o.addProperty("microphoneStatus", m.microphoneStatus);
            o.addProperty("roomRole", m.roomRole);
            list.add(o);
        }
        return list;
    }

    // ------------------------------------------------------------------ pages

    private String page(String path, String query) {
        switch (path) {
            case "/web/newPayView.jhtml":
                return payPage(query);
            case "/web/userCenter.jhtml":
                return html("用户中心", button("callChangePhoneBt", "绑定手机") + button("callChangePwdBt", "修改密码")
                        + button("callRealNameAuthBt", "实名认证") + button("callCustomerServiceBt", "联系客服")
                        + button("callLoginOutBt", "切换账号") + button("callAndroidAccountLogin", "返回游戏"));
            case "/web/userAgreement.html":
                return html("用户协议", "<p>测试服务器的用户协议。</p>");
            case "/web/privacyPolicy.html":
                return html("隐私政策", "<p>测试服务器的隐私政策。</p>");
            case "/web/guardianship.html":
                return html("监护人须知", "<p>测试服务器的监护人须知。</p>");
            case "/web/customerService.html":
                return html("客服", "<p>测试服务器的客服页面。</p>");
            case "/web/sdkUpdate.html":
                return html("更新", "<p>测试服务器没有新版本可下载。</p>");
            case "/web/share.html":
                return html("分享", "<p>测试服务器的分享页面。</p>");
            default:
                return null;
        }
    }

    /** The order is the query's rBody in the SDK's order cipher; this page takes no payment itself. */
    private String payPage(String query) {
        String rBody = query != null && query.startsWith("rBody=") ? query.substring("rBody=".length()) : "";
        JsonObject order = parse(TripleDesCipher.decrypt(rBody));
        String pay = paidOrders.contains(s(order, "companyOrderNo"))
                ? "calviraSdk.onPaySuc('" + s(order, "payType") + "')" : "calviraSdk.onPayFail(" + REFUSED + ",'订单未支付')";
        return html("支付", "<p>订单 " + s(order, "companyOrderNo") + "：测试服务器不收款，只有测试标记的订单为已支付。</p>"
                + "<button id=\"pay\" onclick=\"if(window.calviraSdk)" + pay + "\">支付</button> "
                + "<button id=\"cancel\" onclick=\"if(window.calviraSdk)calviraSdk.onPayCancel()\">取消支付</button>");
    }

    private static String button(String method, String text) {
        return "<p><button onclick=\"if(window.launcher)launcher." + method + "()\">" + text + "</button></p>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ helpers

    /** The account that sent a heartbeat or feedback (null if none): the path is kept with it. */
    private Account sender(String path, JsonObject in) {
        Account a = who(in);
        if (a != null) {
            a.reports.add(path);
        }
        return a;
    }

    /**
     * A minor's online-time report. Each report takes one config step off the time left; with
     * none left the server refuses with the limit code.
     */
    private JsonObject onlineTime(Account a) {
        if (a != null && a.certified && !adult(a.idCode)) {
            if (a.minutesLeft <= 0) {
                return envelope(1001886, "未成年人今日游戏时间已用完", null);
            }
            a.minutesLeft -= Math.max(1, config.onlinetimeLimitStatusStep);
        }
        return ok(null);
    }

    private Account newAccount(String loginName, String password) {
        Account a = new Account();
        a.loginName = loginName;
        a.password = password;
        a.userNo = String.valueOf(nextUserNo++);
        a.token = "token-" + a.userNo + "-" + Integer.toHexString(random.nextInt());
        accounts.put(loginName, a);
        return a;
    }

    /** The account is now this device's session; returns the user JSON (entity UserInfo's fields). */
    private JsonObject signedIn(Account a, boolean registered) {
        session = a;
        JsonObject o = new JsonObject();
        o.addProperty("userNo", a.userNo);
        o.addProperty("loginName", a.loginName);
        o.addProperty("token", a.token);
        o.addProperty("typeId", a.typeId);
        o.addProperty("loginType", "0");
        o.addProperty("visitor", a.visitor);
        o.addProperty("isRegister", registered ? 100 : 101);
        o.addProperty("isCertification", a.certified ? "1" : "0");
        o.addProperty("whetherAdult", !a.certified ? "" : (adult(a.idCode) ? "100" : "101"));
        if (a.certified && !adult(a.idCode)) o.addProperty("minorAccessReminder", "您是未成年用户，今日还可游戏" + a.minutesLeft + "分钟");
        o.addProperty("newBindMobileNo", a.phone);
        o.addProperty("newBindEmail", a.email);
        o.addProperty("areaCode", a.areaCode);
        o.addProperty("thirdpartyNo", a.thirdpartyNo);
        o.addProperty("nickname", a.nickname);
        o.addProperty("lastLoginTime", now());
        return o;
    }

    private static boolean adult(String idCode) {
        int year = Integer.parseInt(idCode.substring(6, 10));
        int monthDay = Integer.parseInt(idCode.substring(10, 14));
        Calendar c = Calendar.getInstance();
        int age = c.get(Calendar.YEAR) - year - ((c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH) < monthDay ? 1 : 0);
        return age >= 18;
    }

    private void addDevice(Account a, JsonObject in) {
        String id = deviceId(in);
        if (knowsDevice(a, id)) {
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("deviceId", id);
        d.addProperty("createTimeStr", now());
        d.addProperty("loginIp", "127.0.0.1");
        d.addProperty("phone", first(s(in, "devicemodel"), "Android"));
        d.addProperty("remark", "");
        a.devices.add(d);
    }

    private static boolean knowsDevice(Account a, String id) {
        for (JsonObject d : a.devices) {
            if (id.equals(s(d, "deviceId"))) return true;
        }
        return false;
    }

    private static String deviceId(JsonObject in) {
        return first(s(in, "guid"), s(in, "androidId"), s(in, "imei"), s(in, "oaid"), "device");
    }

    private static boolean isThirdParty(String typeId) {
        // WEIXIN 6, TAPTAP 8, DOUYIN 9 (entity.type.LoginType)
        return "6".equals(typeId) || "8".equals(typeId) || "9".equals(typeId);
    }

    /** The account a request is about: by userNo, loginName or token. */
    private Account who(JsonObject in) {
        String userNo = s(in, "userNo");
        String loginName = s(in, "loginName");
        String token = s(in, "token");
        for (Account a : accounts.values()) {
            if ((!empty(userNo) && userNo.equals(a.userNo)) || (!empty(token) && token.equals(a.token))) return a;
        }
        return empty(loginName) ? null : accounts.get(loginName);
    }

    /** By login name, phone or e-mail. */
    private Account find(String id) {
        if (empty(id)) return null;
        Account a = accounts.get(id);
        return a != null ? a : findByPhoneOrEmail(id);
    }

    private Account findByPhoneOrEmail(String id) {
        if (empty(id)) return null;
        for (Account a : accounts.values()) {
            if (id.equals(a.phone) || id.equals(a.email)) return a;
        }
        return null;
    }

    private Account findByThirdParty(String thirdpartyNo) {
        for (Account a : accounts.values()) {
            if (thirdpartyNo.equals(a.thirdpartyNo)) return a;
        }
        return null;
    }

    private static JsonArray areaCodes() {
        JsonArray list = new JsonArray();
        String[][] areas = {{"中国大陆", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"}};
        for (String[] area : areas) {
            JsonObject o = new JsonObject();
            o.addProperty("areaCname", area[0]);
            o.addProperty("areaCode", area[1]);
            list.add(o);
        }
        return list;
    }

    private static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    private static JsonObject ok(JsonElement data, String msg) {
        return envelope(OK, msg, data);
    }

    private static JsonObject refuse(String msg) {
        return envelope(REFUSED, msg, null);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** A string field of a JSON body ("" when absent or null). */
    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String name, int fallback) {
        try {
            return Integer.parseInt(s(o, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The first non-empty value, "" if none. */
    private static String first(String... values) {
        for (String v : values) {
            if (!empty(v)) return v;
        }
        return "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
