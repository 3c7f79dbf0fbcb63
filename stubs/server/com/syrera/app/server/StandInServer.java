// Stand-in of the app's backend: an in-memory HTTP server on 127.0.0.1 that answers the app's ServerApi actions.
package com.syrera.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syrera.app.message.DisputeOperationMessage;
import com.syrera.app.message.FriendOperationMessage;
import com.syrera.app.message.RewardOperationMessage;
import com.syrera.app.message.SystemMessage;
import com.syrera.app.message.WalletOperationMessage;
import com.syrera.app.util.EncryptUtil;

import io.rong.imlib.RongCloudStub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers POST /m/api (codeData, or ac + params) and /m/api/upload (multipart) with the Result envelope
 * {"status":"suc"|"fail","data":"<JSON text>","errorCode":..,"errorMessage":..} (1002: unknown user), and serves
 * uploaded files at GET /m/files/NAME. The app reaches it through its proxy setting, so routing is by path only.
 * Steps that the real backend takes on its own are public methods: payInvite, judgeDispute, auditRealNameCert, notifyPaid.
 */
public class StandInServer {
    static final String KEY = "CHANGEME";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DEFAULT_AVATAR = "http://www.app-server.example/img/userIcons/system/default.png";
    private static final String SYSTEM = "system";

    /** The newest version checkUpdate tells of; by default the app's own (AndroidManifest.xml), i.e. no update. */
    public int versionCode = Integer.parseInt(manifest("versionCode", "1"));
    public String versionName = manifest("versionName", "1.0");
    public String downloadUrl = "http://www.server.example/m/files/syrera.apk";
    public String updateLog = "";
    public boolean focused;
    /** The URL prefix of uploaded files (the app loads them through its proxy). */
    public String fileBase = "http://www.server.example/m/files/";

    private final HttpServer http;
    private final Random random = new Random();
    private int seq;
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = table("users"), rewards = table("rewards"), invites = table("invites"),
            assures = table("assures"), bills = table("bills"), favorites = table("favorites"),
            disputes = table("disputes") /* by invite */, comments = table("comments") /* by invite */,
            resumes = table("resumes") /* by user */, companies = table("companies") /* by user */,
            certs = table("certs") /* by user */, wallets = table("wallets") /* by user */,
            feedback = table("feedback"), bugs = table("bugs"), chats = table("chats");
    private final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>();
    /** owner -> other user -> {friendType, createTime} */
    private final Map<String, Map<String, JsonObject>> relations = new HashMap<>();
    /** pending friend requests "from>to" */
    private final Set<String> requests = new LinkedHashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The job website that resumes are imported from (ResumeImportFragment), served under /resume/. */
    public final JobSite jobSite = new JobSite();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on 127.0.0.1:port (0: any free port, see port()). */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            System.out.println("stand-in server on 127.0.0.1:" + server.port());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    /** The valid code last sent to this mobile (what the SMS would tell), or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Runs one action as if the app had sent it; returns the Result envelope as JSON text. */
    public String call(String ac, String paramsJson) {
        return GSON.toJson(answer(new Request(ac, paramsJson == null ? null : JsonParser.parseString(paramsJson).getAsJsonObject())));
    }

    /** A copy of what the server holds in one table (users, rewards, invites, assures, bills, favorites, disputes,
     *  comments, resumes, companies, certs, wallets, feedback, bugs, chats). */
    public synchronized JsonArray dump(String table) {
        JsonArray a = new JsonArray();
        for (JsonObject o : tables.get(table).values()) {
            a.add(o.deepCopy());
        }
        return a;
    }

    // ---- transport

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/m/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring("/m/files/".length()));
                }
                send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            if (path.startsWith("/resume/")) {
                jobSite.exchange(ex);
                return;
            }
            if (!path.equals("/m/api") && !path.equals("/m/api/upload")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject envelope;
            Request r = null;
            try {
                r = Request.read(ex);
            } catch (Exception e) {
                System.err.println("stand-in server: unreadable request: " + e);
            }
            envelope = r == null ? envelope("fail", null, 1001, "请求数据无法解析") : answer(r);
            if (r != null && r.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + r.newSession + "; Path=/");
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(Request r) {
        try {
            r.viewer = r.session == null ? null : sessions.get(r.session);
            return envelope("suc", dispatch(r), 0, "");
        } catch (Fail f) {
            return envelope("fail", null, f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope("fail", null, 1001, "系统繁忙,请稍后再试");
        }
    }

    private static JsonObject envelope(String status, JsonElement data, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", data == null || data.isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive(GSON.toJson(data)));
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Fail fail(String message) {
        return new Fail(1000, message);
    }

    private JsonElement dispatch(Request r) {
        JsonObject p = r.params;
        switch (r.ac == null ? "" : r.ac) {
            // user
            case "sendValidCode": return sendValidCode(p);
            case "userReg": return userReg(p);
            case "userLogin": return userLogin(p, r);
            case "changePwd": return changePwd(p);
            case "getUserInfo": return userOut(user(p), string(p, "userId").equals(r.viewer));
            case "changeUserInfo": return changeUser(p, false);
            case "addUserBaseInfo": return changeUser(p, true);
            case "uploadAvatar": return setAvatar(p, store(r, "avatar", "请选择头像"));
            case "updateAvatar": return setAvatar(p, need(p, "url", "请选择头像"));
            case "getTokenFromIM": return imToken(p);
            case "getRealNameCert": return copy(certs.get(id(user(p))));
            case "applyRealNameCert": return applyCert(p, r);
            // reward
            case "getRewardList": return rewardList(p, r.viewer);
            case "getRewardDetail": return rewardDetail(p, r.viewer);
            case "getMyReward": return myRewards(p);
            case "addReward": return addReward(p, r.viewer);
            case "changeReward": return changeReward(p, r.viewer);
            case "removeReward": return removeReward(p);
            // favorite
            case "getMyFavoriteList": return myFavorites(p);
            case "addFavorite": return addFavorite(p);
            case "removeFavorite": return removeFavorite(p);
            // invite
            case "addInvite": return addInvite(p);
            case "getMyInviteList": return inviteList(p);
            case "getInviteById": return copy(party(id(user(p)), invite(string(p, "id"))));
            case "closeInvite": return closeInvite(p);
            case "acceptInvite": return acceptInvite(p, r.viewer);
            case "joinInvite": return joinInvite(p);
            case "addInviteProve": return addProves(p, r);
            // assure
            case "getMyAssures": return myAssures(p);
            case "addAssure": return addAssure(p);
            case "cancelAssure": return cancelAssure(p);
            // resume
            case "getMyResume": return copy(resumes.get(id(user(p))));
            case "getResume": return resumeOf(p);
            case "addResume": return addResume(p);
            case "changeResumeInfo": return changeResume(p);
            case "addEdu": return item(p, "edus", "add", 5, "最多填写5个教育经历", "school", "major", "degree", "dur");
            case "changeEdu": return item(p, "edus", "change", 0, null, "school", "major", "degree", "dur");
            case "removeEdu": return item(p, "edus", "remove", 0, null);
            case "addJob": return item(p, "jobs", "add", 10, "最多填写10个工作经历", "company", "title", "dur", "duty");
            case "changeJob": return item(p, "jobs", "change", 0, null, "company", "title", "dur", "duty");
            case "removeJob": return item(p, "jobs", "remove", 0, null);
            case "addProject": return item(p, "projects", "add", 10, "最多填写10个项目经历", "name", "content", "duty", "dur");
            case "changeProject": return item(p, "projects", "change", 0, null, "name", "content", "duty", "dur");
            case "removeProject": return item(p, "projects", "remove", 0, null);
            // company
            case "getCompany": return copy(companies.get(id(user(p))));
            case "addCompany": return addCompany(p);
            case "changeCompany": return changeCompany(p);
            // wallet
            case "getMyWallet": return copy(wallet(id(user(p))));
            case "addPayAccount": return addPayAccount(p);
            case "removePayAccount": return removePayAccount(p);
            case "applyWithdraw": return withdraw(p);
            case "alipayCreateBill": return recharge(p);
            case "getMyBill": return myBills(p);
            case "getByBillId": return copy(bill(string(p, "billId")));
            // dispute
            case "getDisputeById": return disputeOf(p);
            case "addDispute": return addDispute(p, r);
            case "addDisputeMessage": return addDisputeMessage(p, r);
            // comment
            case "addComment": return addComment(p, r);
            case "getCommentByInviteId": user(p); return copy(comments.get(string(p, "inviteId")));
            case "getMyComments": return myComments(p);
            // friend
            case "getMyFriends": return friends(p);
            case "askAddFriend": return askFriend(p);
            case "agreedAddFriend": return answerFriend(p, true);
            case "rejectAddFriend": return answerFriend(p, false);
            case "removeMyFriend": return removeFriend(p);
            case "addBlacklist": return addBlacklist(p);
            case "removeBlacklist": return removeBlacklist(p);
            case "addToChat": return addToChat(p);
            // dictionaries
            case "getPositions": return Dict.children(Dict.POSITIONS, or(string(p, "parentCode"), "1"));
            case "getIndustries": return Dict.children(Dict.INDUSTRIES, or(string(p, "parentCode"), "1"));
            case "positionQueryByFuzzy": return Dict.searchPositions(string(p, "word"));
            case "schoolQueryByFuzzy": return Dict.searchSchools(integer(p, "type"), string(p, "word"));
            case "majorQueryByFuzzy": return Dict.searchMajors(string(p, "word"));
            // the rest
            case "checkUpdate": return update();
            case "addFeedback": return keep(feedback, p);
            case "addBug": return keep(bugs, p);
            default: throw fail("不支持的操作: " + r.ac);
        }
    }

    // ---- users

    private JsonElement sendValidCode(JsonObject p) {
        String mobile = need(p, "mobile", "请填写手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        // No text message is sent here; the code reaches the user only through this console line
        // or through lastCode. A backend that uses an SMS service sends the code to the mobile,
        // and the user types it back as validCode.
        System.out.println("[SMS stand-in] " + mobile + ": 您的验证码是" + code);
        return null;
    }

    private void checkCode(JsonObject p, String mobile) {
        String code = string(p, "validCode");
        if (empty(code) || !code.equals(codes.get(mobile))) {
            throw fail("验证码错误");
        }
        codes.remove(mobile);
    }

    private JsonElement userReg(JsonObject p) {
        String nick = need(p, "nickName", "请填写昵称"), mobile = need(p, "mobile", "请填写手机号");
        String pwd = need(p, "pwd", "请填写密码");
        for (JsonObject u : users.values()) {
            if (mobile.equals(string(u, "mobile"))) {
                throw fail("该手机号已注册");
            } else if (nick.equals(string(u, "nickName"))) {
                throw fail("该昵称已被使用");
            }
        }
        checkCode(p, mobile);
        String id = newId("u");
        JsonObject u = new JsonObject();
        u.addProperty("_id", id);
        u.addProperty("userId", id);
        u.addProperty("nickName", nick);
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", EncryptUtil.encrypt(pwd));
        u.addProperty("avatar", DEFAULT_AVATAR);
        u.addProperty("sex", "");
        u.addProperty("realName", "");
        u.add("city", new JsonArray());
        u.add("position", new JsonArray());
        u.addProperty("hasBaseInfo", false);
        u.addProperty("imToken", newToken(id));
        u.addProperty("createTime", now());
        users.put(id, u);
        return null;
    }

    private JsonElement userLogin(JsonObject p, Request r) {
        String name = need(p, "mobile", "请填写账号"), pwd = need(p, "pwd", "请填写密码");
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (name.equals(string(u, "mobile")) || name.equals(string(u, "nickName"))) {
                user = u;
            }
        }
        if (user == null) {
            throw fail("用户不存在");
        }
        checkPwd(user, pwd, "密码错误");
        r.newSession = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.newSession, id(user));
        RongCloudStub.register(string(user, "imToken"), id(user));
        return userOut(user, true);
    }

    private static void checkPwd(JsonObject user, String pwd, String message) {
        if (empty(pwd)) {
            throw fail("请输入密码");
        }
        String hash = string(user, "pwd");
        if (!hash.equals(pwd) && !hash.equals(EncryptUtil.encrypt(pwd))) {
            throw fail(message);
        }
    }

    private JsonElement changePwd(JsonObject p) {
        String mobile = need(p, "mobile", "请填写手机号"), pwd = need(p, "pwd", "请填写新密码");
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (mobile.equals(string(u, "mobile"))) {
                user = u;
            }
        }
        if (user == null) {
            throw fail("该手机号未注册");
        }
        checkCode(p, mobile);
        user.addProperty("pwd", EncryptUtil.encrypt(pwd));
        return null;
    }

    private String newToken(String userId) {
        String token = "im-" + userId + "-" + Long.toHexString(random.nextLong());
        RongCloudStub.register(token, userId);
        return token;
    }

    private JsonObject user(String id) {
        JsonObject u = id == null ? null : users.get(id);
        if (u == null) {
            throw new Fail(1002, "请先登录");
        }
        return u;
    }

    private JsonObject user(JsonObject p) {
        return user(string(p, "userId"));
    }

    /** The user as the app reads it; self adds the password hash and the IM token. */
    private JsonObject userOut(JsonObject u, boolean self) {
        JsonObject o = u.deepCopy();
        String id = id(u);
        o.remove("mobile");
        if (!self) {
            o.remove("pwd");
            o.remove("imToken");
        }
        o.addProperty("hasResume", resumes.containsKey(id));
        o.addProperty("hasCompany", companies.containsKey(id));
        o.addProperty("hasRealNameCert", certified(id));
        o.addProperty("commentNum", commentsOf(id).size());
        return o;
    }

    private boolean certified(String userId) {
        JsonObject cert = certs.get(userId);
        return cert != null && integer(cert, "status") == 1;
    }

    private JsonElement changeUser(JsonObject p, boolean baseInfo) {
        JsonObject u = user(p);
        for (String key : new String[]{"realName", "sex", "city", "position"}) {
            if (p.has(key)) {
                u.add(key, p.get(key));
            }
        }
        if (baseInfo) {
            u.addProperty("hasBaseInfo", true);
        }
        return userOut(u, true);
    }

    private JsonElement setAvatar(JsonObject p, String url) {
        JsonObject u = user(p);
        u.addProperty("avatar", url);
        return userOut(u, true);
    }

    private JsonElement imToken(JsonObject p) {
        JsonObject u = user(p);
        u.addProperty("imToken", newToken(id(u)));
        JsonObject o = new JsonObject();
        o.addProperty("token", string(u, "imToken"));
        return o;
    }

    private JsonElement applyCert(JsonObject p, Request r) {
        String uid = id(user(p));
        JsonObject old = certs.get(uid);
        if (old != null && integer(old, "status") == 0) {
            throw fail("实名认证正在审核中");
        } else if (old != null && integer(old, "status") == 1) {
            throw fail("已通过实名认证");
        }
        JsonObject c = new JsonObject();
        c.addProperty("_id", newId("c"));
        c.addProperty("userId", uid);
        c.addProperty("realName", need(p, "realName", "请填写真实姓名"));
        c.addProperty("sex", string(p, "sex"));
        c.addProperty("idCardNumber", need(p, "idCardNumber", "请填写身份证号"));
        c.addProperty("pic1", store(r, "pic1", "请上传身份证正反面照片"));
        c.addProperty("pic2", store(r, "pic2", "请上传身份证正反面照片"));
        c.addProperty("status", 0);
        c.addProperty("createTime", now());
        certs.put(uid, c);
        return copy(c);
    }

    /** The backend's audit of a pending real-name certification; tells the user by a system notice. */
    public synchronized boolean auditRealNameCert(String userId, boolean pass, String reason) {
        JsonObject c = certs.get(userId);
        if (c == null || integer(c, "status") != 0) {
            return false;
        }
        c.addProperty("status", pass ? 1 : -1);
        c.addProperty("auditTime", now());
        c.addProperty("failReason", pass ? null : reason);
        push(userId, "notice_system", null, SystemMessage.class, "type", SystemMessage.TYPE_REAL_NAME_CERT,
                "message", pass ? "您的实名认证已通过" : "您的实名认证未通过: " + reason);
        return true;
    }

    // ---- rewards

    private JsonObject reward(String id) {
        JsonObject rw = id == null ? null : rewards.get(id);
        if (rw == null) {
            throw fail("悬赏不存在");
        }
        return rw;
    }

    /** The reward as a viewer sees it: the owner's current name, avatar, cert, resume or company, and the viewer's flags. */
    private JsonObject rewardOut(JsonObject rw, String viewer) {
        JsonObject o = rw.deepCopy();
        String owner = string(rw, "userId"), id = id(rw);
        JsonObject u = users.get(owner), resume = resumes.get(owner), company = companies.get(owner);
        if (u != null) {
            o.addProperty("nickName", string(u, "nickName"));
            o.addProperty("avatar", string(u, "avatar"));
        }
        o.addProperty("hasRealNameCert", certified(owner));
        if (integer(rw, "type") != 2 && resume != null) {
            o.addProperty("age", age(string(resume, "birthday")));
            o.addProperty("degree", integer(resume, "degree"));
            o.addProperty("workEx", integer(resume, "workEx"));
            if (!empty(string(resume, "sex"))) {
                o.addProperty("sex", string(resume, "sex"));
            }
        }
        if (integer(rw, "type") == 2 && company != null) {
            o.addProperty("companyName", string(company, "name"));
            o.addProperty("clerkScale", integer(company, "scale"));
        }
        boolean favorite = false, invited = false;
        for (JsonObject f : favorites.values()) {
            favorite |= viewer != null && viewer.equals(string(f, "userId")) && id.equals(string(f, "objId"));
        }
        for (JsonObject iv : invites.values()) {
            invited |= viewer != null && viewer.equals(string(iv, "refereeId")) && id.equals(string(iv, "rewardId")) && integer(iv, "status") != -1;
        }
        o.addProperty("favorite", favorite);
        o.addProperty("invited", invited);
        return o;
    }

    private JsonElement rewardList(JsonObject p, String viewer) {
        final String today = now().substring(0, 10);
        final int type = integer(p, "type");
        final String owner = string(p, "userId"), keyword = string(p, "keyword"), city = string(p, "cityCode"), position = string(p, "positionCode");
        List<JsonObject> list = newest(rewards, rw -> integer(rw, "status") == 1
                && (empty(string(rw, "expireTime")) || string(rw, "expireTime").compareTo(today) >= 0)
                && (type == 0 || integer(rw, "type") == type)
                && (empty(owner) || owner.equals(string(rw, "userId")))
                && (empty(keyword) || text(rw).toLowerCase().contains(keyword.toLowerCase()))
                && (empty(city) || hasCode(rw, "city", city))
                && (empty(position) || hasCode(rw, "position", position))
                && (!p.has("assured") || bool(p, "assured") == integer(rw, "assureNum") > 0)
                && (!p.has("hasRealNameCert") || bool(p, "hasRealNameCert") == certified(string(rw, "userId"))));
        String order = or(string(p, "order"), "");
        if (order.equals("bountyHight")) {
            list.sort(Comparator.comparingDouble((JsonObject rw) -> number(rw, "bounty")).reversed());
        } else if (order.equals("bountyLow")) {
            list.sort(Comparator.comparingDouble((JsonObject rw) -> number(rw, "bounty")));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : page(list, p)) {
            out.add(rewardOut(e.getAsJsonObject(), viewer));
        }
        return out;
    }

    private static String text(JsonObject rw) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"title", "memo", "workDuty", "position", "industry", "skillRequired", "companyName"}) {
            JsonElement e = rw.get(key);
            sb.append(e == null ? "" : e.toString()).append(' ');
        }
        return sb.toString();
    }

    /** Whether a City/Position list of the reward holds the code, directly or as a parent. */
    private static boolean hasCode(JsonObject rw, String key, String code) {
        JsonElement list = rw.get(key);
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
            if (code.equals(string(o, "code")) || code.equals(string(o, "parentCode"))
                    || (key.equals("position") && string(o, "code") != null && Dict.lineage(string(o, "code")).contains(code))) {
                return true;
            }
        }
        return false;
    }

    private JsonElement rewardDetail(JsonObject p, String viewer) {
        JsonObject rw = reward(string(p, "id"));
        rw.addProperty("viewNum", integer(rw, "viewNum") + 1);
        String owner = string(rw, "userId");
        JsonObject o = new JsonObject();
        o.add("reward", rewardOut(rw, viewer));
        JsonObject resume = resumes.get(owner), company = companies.get(owner);
        if (resume == null) {
            resume = new JsonObject();
            resume.addProperty("userId", owner);
            resume.addProperty("race", "");
            for (String key : new String[]{"skill", "jobs", "edus", "projects"}) {
                resume.add(key, new JsonArray());
            }
        }
        if (company == null) {
            company = new JsonObject();
            company.addProperty("userId", owner);
            company.addProperty("name", "");
            JsonObject industry = new JsonObject();
            industry.addProperty("name", "");
            industry.addProperty("code", "");
            company.add("industry", industry);
            company.addProperty("intro", "");
            company.addProperty("website", "");
            company.add("advantage", new JsonArray());
        }
        o.add("resume", resume.deepCopy());
        o.add("company", company.deepCopy());
        return o;
    }

    private JsonElement myRewards(JsonObject p) {
        String uid = id(user(p));
        JsonArray out = new JsonArray();
        for (JsonObject rw : newest(rewards, rw -> uid.equals(string(rw, "userId")))) {
            out.add(rewardOut(rw, uid));
        }
        return out;
    }

    private static final String[] REWARD_OWN = {"_id", "userId", "createTime", "viewNum", "inviteNum", "assureNum",
            "favorite", "invited", "cacheKey"};

    private JsonElement addReward(JsonObject p, String viewer) {
        JsonObject rw = p.deepCopy();
        String uid = id(user(string(p, "userId")));
        int type = integer(p, "type");
        if (type < 1 || type > 3) {
            throw fail("请选择悬赏类型");
        }
        need(p, "title", "请填写悬赏标题");
        if (type == 2 && !companies.containsKey(uid)) {
            throw fail("请先完善公司信息");
        }
        for (String key : REWARD_OWN) {
            rw.remove(key);
        }
        String id = newId("r");
        rw.addProperty("_id", id);
        rw.addProperty("userId", uid);
        rw.addProperty("createTime", now());
        rw.addProperty("viewNum", 0);
        rw.addProperty("inviteNum", 0);
        rw.addProperty("assureNum", 0);
        if (!rw.has("status")) {
            rw.addProperty("status", 1);
        }
        rewards.put(id, rw);
        return rewardOut(rw, viewer);
    }

    private JsonElement changeReward(JsonObject p, String viewer) {
        JsonObject rw = reward(string(p, "_id"));
        own(rw, "userId", id(user(p)));
        Set<String> keep = new LinkedHashSet<>(java.util.Arrays.asList(REWARD_OWN));
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!keep.contains(e.getKey())) {
                rw.add(e.getKey(), e.getValue());
            }
        }
        return rewardOut(rw, viewer);
    }

    private JsonElement removeReward(JsonObject p) {
        JsonObject rw = reward(string(p, "id"));
        own(rw, "userId", id(user(p)));
        if (integer(rw, "assureNum") > 0) {
            throw fail("已担保的悬赏不能删除");
        }
        rewards.remove(id(rw));
        return null;
    }

    // ---- favorites

    private JsonElement myFavorites(JsonObject p) {
        String uid = id(user(p));
        return page(newest(favorites, f -> uid.equals(string(f, "userId"))), p);
    }

    private JsonElement addFavorite(JsonObject p) {
        String uid = id(user(p)), obj = need(p, "objId", "收藏的对象不存在");
        for (JsonObject f : favorites.values()) {
            if (uid.equals(string(f, "userId")) && obj.equals(string(f, "objId"))) {
                return copy(f);
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("_id", newId("f"));
        f.addProperty("userId", uid);
        f.addProperty("objId", obj);
        f.addProperty("type", integer(p, "type"));
        f.addProperty("data", string(p, "data"));
        f.addProperty("createTime", now());
        favorites.put(id(f), f);
        return copy(f);
    }

    private JsonElement removeFavorite(JsonObject p) {
        String uid = id(user(p)), id = string(p, "id");
        boolean found = favorites.values().removeIf(f -> uid.equals(string(f, "userId")) && id != null
                && (id.equals(id(f)) || id.equals(string(f, "objId"))));
        if (!found) {
            throw fail("收藏不存在");
        }
        return null;
    }

    // ---- invites

    private JsonObject invite(String id) {
        JsonObject iv = id == null ? null : invites.get(id);
        if (iv == null) {
            throw fail("邀约不存在");
        }
        return iv;
    }

    private static JsonObject party(String uid, JsonObject iv) {
        if (!uid.equals(string(iv, "payerId")) && !uid.equals(string(iv, "refereeId"))) {
            throw fail("无权操作该邀约");
        }
        return iv;
    }

    private static String other(JsonObject iv, String uid) {
        return uid.equals(string(iv, "payerId")) ? string(iv, "refereeId") : string(iv, "payerId");
    }

    /** Refuses a step that the invite's status does not allow. */
    private static void status(JsonObject iv, String message, int... allowed) {
        for (int a : allowed) {
            if (integer(iv, "status") == a) {
                return;
            }
        }
        throw fail(message);
    }

    private void moved(JsonObject iv, int status, String timeKey) {
        String now = now();
        iv.addProperty("status", status);
        iv.addProperty("lastUpdateTime", now);
        if (timeKey != null) {
            iv.addProperty(timeKey, now);
        }
    }

    private JsonElement addInvite(JsonObject p) {
        JsonObject iv = p.deepCopy();
        JsonObject referee = user(string(p, "refereeId"));
        JsonObject rw = reward(string(p, "rewardId"));
        String rid = id(rw), uid = id(referee);
        if (integer(rw, "status") != 1) {
            throw fail("该悬赏已停止");
        } else if (uid.equals(string(rw, "userId"))) {
            throw fail("不能申请自己发布的悬赏");
        }
        for (JsonObject o : invites.values()) {
            if (rid.equals(string(o, "rewardId")) && uid.equals(string(o, "refereeId")) && integer(o, "status") != -1) {
                throw fail("您已申请过该悬赏");
            }
        }
        JsonObject payer = users.get(string(rw, "userId"));
        iv.remove("cacheKey");
        iv.addProperty("_id", newId("i"));
        iv.addProperty("rewardId", rid);
        iv.addProperty("type", integer(rw, "type"));
        iv.addProperty("title", string(rw, "title"));
        iv.addProperty("payerId", string(rw, "userId"));
        iv.addProperty("payer", payer == null ? string(p, "payer") : string(payer, "nickName"));
        iv.addProperty("payerAvatar", payer == null ? string(p, "payerAvatar") : string(payer, "avatar"));
        iv.addProperty("referee", string(referee, "nickName"));
        iv.addProperty("refereeAvatar", string(referee, "avatar"));
        iv.addProperty("assured", integer(rw, "assureNum") > 0);
        iv.addProperty("dispute", false);
        iv.addProperty("payerCommented", false);
        iv.addProperty("refereeCommented", false);
        JsonArray proves = iv.has("proves") && iv.get("proves").isJsonArray() ? iv.getAsJsonArray("proves") : new JsonArray();
        for (JsonElement e : proves) {
            JsonObject prove = e.getAsJsonObject();
            if (empty(string(prove, "_id"))) {
                prove.addProperty("_id", newId("p"));
            }
            if (!prove.has("images")) {
                prove.add("images", new JsonArray());
            }
        }
        iv.add("proves", proves);
        moved(iv, 1, "inviteTime");
        invites.put(id(iv), iv);
        rw.addProperty("inviteNum", integer(rw, "inviteNum") + 1);
        pushInvite(iv, string(iv, "payerId"), referee, 1, string(referee, "nickName") + "申请了您的悬赏「" + string(iv, "title") + "」");
        return copy(iv);
    }

    private JsonElement inviteList(JsonObject p) {
        String uid = id(user(p)), key = integer(p, "type") == 1 ? "payerId" : "refereeId";
        List<JsonObject> list = newest(invites, iv -> uid.equals(string(iv, key)));
        list.sort(Comparator.comparing((JsonObject iv) -> or(string(iv, "lastUpdateTime"), "")).reversed());
        return page(list, p);
    }

    private JsonElement closeInvite(JsonObject p) {
        JsonObject u = user(p);
        JsonObject iv = party(id(u), invite(string(p, "id")));
        status(iv, "当前状态不能关闭该邀约", 1, 2, 3);
        moved(iv, -1, "closeTime");
        iv.addProperty("closeMan", or(string(p, "closeMan"), string(u, "nickName")));
        iv.addProperty("closeReason", string(p, "closeReason"));
        for (JsonObject as : assures.values()) {
            if (id(iv).equals(string(as, "inviteId"))) {
                for (String key : new String[]{"inviteId", "referee", "refereeId", "inviteTime"}) {
                    as.remove(key);
                }
            }
        }
        pushInvite(iv, other(iv, id(u)), u, -1, string(u, "nickName") + "关闭了邀约「" + string(iv, "title") + "」: " + or(string(p, "closeReason"), ""));
        return copy(iv);
    }

    private JsonElement acceptInvite(JsonObject p, String viewer) {
        String inviteId = string(p, "id"), assureId = string(p, "assureId");
        JsonObject payer = user(or(string(p, "payerId"), viewer));
        JsonObject iv = invite(inviteId);
        if (!id(payer).equals(string(iv, "payerId"))) {
            throw fail("只有悬赏发布人才能接受申请");
        }
        status(iv, "当前状态不能接受该申请", 1);
        JsonObject as = assureId == null ? null : assures.get(assureId);
        if (as == null || !id(payer).equals(string(as, "payerId")) || !string(iv, "rewardId").equals(string(as, "rewardId"))) {
            throw fail("请选择该悬赏的担保");
        } else if (!empty(string(as, "inviteId"))) {
            throw fail("该担保已被使用");
        }
        moved(iv, 2, "acceptTime");
        iv.addProperty("assured", true);
        iv.addProperty("assureId", id(as));
        as.addProperty("inviteId", id(iv));
        as.addProperty("referee", string(iv, "referee"));
        as.addProperty("refereeId", string(iv, "refereeId"));
        as.addProperty("inviteTime", now());
        pushInvite(iv, string(iv, "refereeId"), payer, 2, string(payer, "nickName") + "接受了您对「" + string(iv, "title") + "」的申请");
        return copy(iv);
    }

    private JsonElement joinInvite(JsonObject p) {
        JsonObject u = user(string(p, "refereeId"));
        JsonObject iv = invite(string(p, "id"));
        if (!id(u).equals(string(iv, "refereeId"))) {
            throw fail("只有申请人才能确认入职");
        }
        status(iv, "当前状态不能确认入职", 2);
        JsonArray proves = iv.getAsJsonArray("proves");
        for (JsonElement e : proves) {
            JsonElement images = e.getAsJsonObject().get("images");
            if (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) {
                throw fail("请先上传入职证明");
            }
        }
        moved(iv, 3, "joinTime");
        Calendar pay = Calendar.getInstance();
        pay.add(Calendar.DAY_OF_MONTH, integer(iv, "payerPayAfterMonths"));
        iv.addProperty("expectPayTime", format(pay.getTime()));
        pushInvite(iv, string(iv, "payerId"), u, 3, string(u, "nickName") + "已入职「" + string(iv, "title") + "」");
        return copy(iv);
    }

    private JsonElement addProves(JsonObject p, Request r) {
        String uid = id(user(p));
        JsonObject iv = invite(string(p, "inviteId"));
        if (!uid.equals(string(iv, "refereeId"))) {
            throw fail("只有申请人才能上传证明");
        }
        status(iv, "当前状态不能上传证明", 1, 2);
        JsonArray sent = JsonParser.parseString(need(p, "proves", "请提供入职证明")).getAsJsonArray();
        JsonArray stored = iv.getAsJsonArray("proves"), proves = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject sp = e.getAsJsonObject();
            String pid = string(sp, "_id");
            JsonObject old = null;
            for (JsonElement se : stored) {
                JsonObject so = se.getAsJsonObject();
                if ((pid != null && pid.equals(string(so, "_id"))) || (pid == null && or(string(sp, "name"), "").equals(string(so, "name")))) {
                    old = so;
                }
            }
            JsonObject prove = new JsonObject();
            prove.addProperty("_id", old != null ? id(old) : pid != null ? pid : newId("p"));
            prove.addProperty("name", string(sp, "name"));
            final String prefix = pid + "_";
            List<String> keys = new ArrayList<>();
            for (String key : r.files.keySet()) {
                if (key.startsWith(prefix)) {
                    keys.add(key);
                }
            }
            keys.sort(Comparator.comparingInt(k -> Integer.parseInt(k.substring(prefix.length()))));
            JsonArray images = new JsonArray();
            for (String key : keys) {
                images.add(store(r.files.get(key)));
            }
            if (images.size() == 0 && sp.has("images")) {
                for (JsonElement img : sp.getAsJsonArray("images")) {
                    if (img.getAsString().startsWith(fileBase)) {
                        images.add(img);
                    }
                }
            }
            prove.add("images", images);
            proves.add(prove);
        }
        iv.add("proves", proves);
        iv.addProperty("lastUpdateTime", now());
        return proves.deepCopy();
    }

    /** The backend's payment of a joined invite: the bound assure's money goes to the referee. */
    public synchronized boolean payInvite(String inviteId) {
        JsonObject iv = invites.get(inviteId);
        if (iv == null || integer(iv, "status") != 3) {
            return false;
        }
        moved(iv, 4, "payTime");
        JsonObject payer = users.get(string(iv, "payerId")), referee = users.get(string(iv, "refereeId"));
        for (JsonObject as : assures.values()) {
            if (inviteId.equals(string(as, "inviteId"))) {
                double money = number(as, "money");
                as.addProperty("suc", true);
                add(wallet(id(payer)), "rewardMoney", -money);
                add(wallet(id(referee)), "money", money);
                add(wallet(id(referee)), "earnMoney", money);
                String memo = "悬赏「" + string(iv, "title") + "」";
                bill(id(payer), 5, 2, 2, money, referee, memo);
                bill(id(referee), 5, 1, 2, money, payer, memo);
                pushWallet(id(payer), referee, 5, String.format("赏金已支付 -%.2f", money));
                pushWallet(id(referee), payer, 5, String.format("收到赏金 +%.2f", money));
            }
        }
        pushInvite(iv, id(payer), referee, 4, "悬赏「" + string(iv, "title") + "」的赏金已支付");
        pushInvite(iv, id(referee), payer, 4, "悬赏「" + string(iv, "title") + "」的赏金已支付");
        return true;
    }

    // ---- assures

    private JsonElement myAssures(JsonObject p) {
        String uid = id(user(p)), rid = string(p, "rewardId");
        return page(newest(assures, as -> uid.equals(string(as, "payerId")) && (rid == null || rid.equals(string(as, "rewardId")))), p);
    }

    private JsonElement addAssure(JsonObject p) {
        JsonObject u = user(p);
        String uid = id(u);
        checkPwd(u, string(p, "password"), "密码错误");
        double money = number(p, "money");
        if (money <= 0) {
            throw fail("请填写正确的金额");
        }
        JsonObject rw = reward(string(p, "rewardId"));
        own(rw, "userId", uid);
        JsonObject w = wallet(uid);
        if (money > number(w, "money") + 1e-9) {
            throw fail("余额不足,请先充值");
        }
        add(w, "money", -money);
        add(w, "rewardMoney", money);
        JsonObject as = new JsonObject();
        as.addProperty("_id", newId("a"));
        as.addProperty("title", or(string(p, "title"), string(rw, "title")));
        as.addProperty("money", money);
        as.addProperty("createTime", now());
        as.addProperty("payerId", uid);
        as.addProperty("rewardId", id(rw));
        as.addProperty("suc", false);
        assures.put(id(as), as);
        rw.addProperty("assureNum", integer(rw, "assureNum") + 1);
        bill(uid, 3, 2, 2, money, null, "悬赏「" + string(rw, "title") + "」的担保金");
        pushWallet(uid, null, 3, String.format("担保金已冻结 -%.2f", money));
        return copy(as);
    }

    private JsonElement cancelAssure(JsonObject p) {
        JsonObject u = user(p);
        String uid = id(u);
        checkPwd(u, string(p, "password"), "密码错误");
        JsonObject as = string(p, "id") == null ? null : assures.get(string(p, "id"));
        if (as == null || !uid.equals(string(as, "payerId"))) {
            throw fail("担保不存在");
        } else if (!empty(string(as, "inviteId")) || bool(as, "suc")) {
            throw fail("该担保已绑定邀约,不能取消");
        }
        double money = number(as, "money");
        JsonObject w = wallet(uid);
        add(w, "rewardMoney", -money);
        add(w, "money", money);
        assures.remove(id(as));
        JsonObject rw = rewards.get(string(as, "rewardId"));
        if (rw != null && integer(rw, "assureNum") > 0) {
            rw.addProperty("assureNum", integer(rw, "assureNum") - 1);
        }
        bill(uid, 4, 1, 2, money, null, "取消担保「" + string(as, "title") + "」");
        pushWallet(uid, null, 4, String.format("担保金已退回 +%.2f", money));
        return null;
    }

    // ---- wallet and bills

    private JsonObject wallet(String uid) {
        JsonObject w = wallets.get(uid);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("_id", newId("w"));
            w.addProperty("userId", uid);
            w.addProperty("money", 0.0);
            w.addProperty("rewardMoney", 0.0);
            w.addProperty("earnMoney", 0.0);
            w.add("accounts", new JsonArray());
            wallets.put(uid, w);
        }
        return w;
    }

    private static void add(JsonObject o, String key, double delta) {
        o.addProperty(key, Math.round((number(o, key) + delta) * 100) / 100.0);
    }

    private JsonObject bill(String uid, int type, int action, int status, double money, JsonObject from, String memo) {
        JsonObject b = new JsonObject();
        String id = newId("b");
        b.addProperty("_id", id);
        b.addProperty("billId", id);
        b.addProperty("userId", uid);
        b.addProperty("type", type);
        b.addProperty("action", action);
        b.addProperty("status", status);
        b.addProperty("money", money);
        b.addProperty("fromUserId", from == null ? SYSTEM : id(from));
        b.addProperty("fromUserName", from == null ? "系统" : string(from, "nickName"));
        b.addProperty("fromUserAvatar", from == null ? DEFAULT_AVATAR : string(from, "avatar"));
        b.addProperty("memo", memo);
        b.addProperty("createTime", now());
        bills.put(id, b);
        return b;
    }

    private JsonObject bill(String id) {
        JsonObject b = id == null ? null : bills.get(id);
        if (b == null) {
            throw fail("账单不存在");
        }
        return b;
    }

    private JsonElement addPayAccount(JsonObject p) {
        JsonArray accounts = wallet(id(user(p))).getAsJsonArray("accounts");
        String code = need(p, "thirdPayCode", "请选择支付类型"), account = need(p, "account", "请填写账号");
        need(p, "realName", "请填写真实姓名");
        for (JsonElement e : accounts) {
            if (code.equals(string(e.getAsJsonObject(), "thirdPayCode")) && account.equals(string(e.getAsJsonObject(), "account"))) {
                throw fail("该账号已绑定");
            }
        }
        JsonObject a = new JsonObject();
        String id = newId("pa");
        a.addProperty("_id", id);
        a.addProperty("id", id);
        for (String key : new String[]{"account", "realName", "thirdPayCode", "thirdPayName"}) {
            a.addProperty(key, string(p, key));
        }
        accounts.add(a);
        return copy(a);
    }

    private JsonObject payAccount(JsonObject w, String id) {
        for (JsonElement e : w.getAsJsonArray("accounts")) {
            if (id != null && id.equals(id(e.getAsJsonObject()))) {
                return e.getAsJsonObject();
            }
        }
        throw fail("支付账号不存在");
    }

    private JsonElement removePayAccount(JsonObject p) {
        JsonObject w = wallet(id(user(p)));
        w.getAsJsonArray("accounts").remove(payAccount(w, string(p, "payAccountId")));
        return null;
    }

    private JsonElement withdraw(JsonObject p) {
        JsonObject u = user(p);
        checkPwd(u, string(p, "password"), "密码错误");
        JsonObject w = wallet(id(u)), account = payAccount(w, string(p, "accountId"));
        double money = number(p, "money");
        if (money <= 0) {
            throw fail("请填写正确的金额");
        } else if (money > number(w, "money") + 1e-9) {
            throw fail("余额不足");
        }
        add(w, "money", -money);
        JsonObject b = bill(id(u), 2, 2, 1, money, null, "提现");
        b.addProperty("thirdPayAccount", string(account, "account"));
        b.addProperty("thirdPayAccountName", string(account, "thirdPayName"));
        b.addProperty("thirdPayAccountCode", string(account, "thirdPayCode"));
        b.addProperty("thirdPayRealName", string(account, "realName"));
        pushWallet(id(u), null, 2, String.format("提现申请已提交 -%.2f", money));
        return copy(b);
    }

    private JsonElement recharge(JsonObject p) {
        String uid = id(user(p));
        double money = number(p, "money");
        if (money <= 0) {
            throw fail("请填写正确的金额");
        }
        JsonObject b = bill(uid, 1, 1, 1, money, null, "支付宝充值");
        b.addProperty("thirdPayAccountCode", "1000");
        b.addProperty("thirdPayAccountName", "支付宝");
        JsonObject o = new JsonObject();
        o.addProperty("billId", id(b));
        o.addProperty("money", money);
        o.addProperty("tn", "out_trade_no=\"" + id(b) + "\"&subject=\"充值\"&total_fee=\"" + String.format("%.2f", money) + "\"");
        return o;
    }

    /** The pay service's notice that a recharge bill was paid: the money lands in the wallet. */
    public synchronized boolean notifyPaid(String billId) {
        JsonObject b = bills.get(billId);
        if (b == null || integer(b, "type") != 1 || integer(b, "status") != 1) {
            return false;
        }
        b.addProperty("status", 2);
        add(wallet(string(b, "userId")), "money", number(b, "money"));
        pushWallet(string(b, "userId"), null, 1, String.format("充值成功 +%.2f", number(b, "money")));
        return true;
    }

    private JsonElement myBills(JsonObject p) {
        String uid = id(user(p));
        int action = integer(p, "action"), type = integer(p, "type");
        return page(newest(bills, b -> uid.equals(string(b, "userId")) && (action == 0 || action == integer(b, "action"))
                && (type == 0 || type == integer(b, "type"))), p);
    }

    // ---- resume

    private JsonObject resume(String uid) {
        JsonObject r = resumes.get(uid);
        if (r == null) {
            throw fail("请先创建简历");
        }
        return r;
    }

    private JsonElement resumeOf(JsonObject p) {
        JsonObject u = user(p), o = new JsonObject();
        o.add("resume", copy(resumes.get(id(u))));
        o.add("user", userOut(u, false));
        return o;
    }

    private void items(JsonObject resume) {
        for (String key : new String[]{"skill", "jobs", "edus", "projects"}) {
            if (!resume.has(key) || !resume.get(key).isJsonArray()) {
                resume.add(key, new JsonArray());
            }
            if (!key.equals("skill")) {
                for (JsonElement e : resume.getAsJsonArray(key)) {
                    if (empty(string(e.getAsJsonObject(), "_id"))) {
                        e.getAsJsonObject().addProperty("_id", newId("x"));
                    }
                }
            }
        }
    }

    private JsonElement addResume(JsonObject p) {
        String uid = id(user(p));
        if (resumes.containsKey(uid)) {
            throw fail("简历已存在");
        }
        JsonObject r = p.deepCopy();
        r.remove("cacheKey");
        r.addProperty("_id", newId("cv"));
        r.addProperty("userId", uid);
        items(r);
        resumes.put(uid, r);
        nameFrom(r);
        return copy(r);
    }

    /** The user's real name and sex follow the resume's (the app shows another user's resume with the user's). */
    private void nameFrom(JsonObject resume) {
        for (String key : new String[]{"realName", "sex"}) {
            if (!empty(string(resume, key))) {
                users.get(string(resume, "userId")).addProperty(key, string(resume, key));
            }
        }
    }

    private JsonElement changeResume(JsonObject p) {
        JsonObject r = resume(id(user(p)));
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String key = e.getKey();
            if (key.equals("degree") || key.equals("workEx")) {
                r.addProperty(key, integer(p, key));
            } else if (!key.equals("_id") && !key.equals("userId") && !key.equals("cacheKey")) {
                r.add(key, e.getValue());
            }
        }
        items(r);
        nameFrom(r);
        return copy(r);
    }

    /** add / change / remove one education, job or project of the user's resume, by its id. */
    private JsonElement item(JsonObject p, String list, String op, int limit, String limitMessage, String... fields) {
        JsonObject r = resume(id(user(p)));
        JsonArray items = r.getAsJsonArray(list);
        String id = string(p, "id");
        JsonObject item = null;
        for (JsonElement e : items) {
            if (id != null && id.equals(id(e.getAsJsonObject()))) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null && op.equals("add")) {
            if (items.size() >= limit) {
                throw fail(limitMessage);
            }
            item = new JsonObject();
            item.addProperty("_id", empty(id) ? newId("x") : id);
            items.add(item);
        } else if (item == null) {
            throw fail("该经历不存在");
        } else if (op.equals("remove")) {
            items.remove(item);
        }
        for (String field : fields) {
            if (p.has(field)) {
                item.add(field, p.get(field));
            }
        }
        return copy(r);
    }

    // ---- company

    private JsonElement addCompany(JsonObject p) {
        String uid = id(user(p));
        if (companies.containsKey(uid)) {
            throw fail("公司信息已存在");
        }
        need(p, "name", "请填写公司名称");
        JsonObject c = p.deepCopy();
        c.remove("cacheKey");
        c.addProperty("_id", newId("co"));
        c.addProperty("userId", uid);
        if (!c.has("advantage")) {
            c.add("advantage", new JsonArray());
        }
        companies.put(uid, c);
        return copy(c);
    }

    private JsonElement changeCompany(JsonObject p) {
        JsonObject c = companies.get(id(user(p)));
        if (c == null) {
            throw fail("请先创建公司");
        }
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!e.getKey().equals("_id") && !e.getKey().equals("userId") && !e.getKey().equals("cacheKey")) {
                c.add(e.getKey(), e.getValue());
            }
        }
        return copy(c);
    }

    // ---- disputes

    private JsonElement disputeOf(JsonObject p) {
        String uid = id(user(p));
        JsonObject iv = invites.get(string(p, "id"));
        if (iv != null) {
            party(uid, iv);
        }
        return copy(disputes.get(string(p, "id")));
    }

    private JsonObject disputeMessage(JsonObject p, Request r, String uid) {
        JsonObject m = new JsonObject();
        String id = or(string(p, "id"), newId("m"));
        m.addProperty("id", id);
        m.addProperty("_id", id);
        m.addProperty("userId", uid);
        m.addProperty("content", string(p, "content"));
        m.addProperty("createTime", now());
        m.add("images", storeAll(r));
        return m;
    }

    private JsonElement addDispute(JsonObject p, Request r) {
        JsonObject u = user(p);
        String uid = id(u);
        JsonObject iv = party(uid, invite(string(p, "inviteId")));
        status(iv, "当前状态不能提出纠纷", 2, 3, 4, 5);
        if (disputes.containsKey(id(iv))) {
            throw fail("该邀约已有纠纷");
        }
        int type = integer(p, "disputeType");
        if (type < 1 || type > 3) {
            throw fail("请选择纠纷类型");
        }
        JsonObject d = new JsonObject();
        d.addProperty("_id", newId("d"));
        for (String key : new String[]{"title", "rewardId", "payerId", "payer", "payerAvatar", "refereeId", "referee", "refereeAvatar"}) {
            d.addProperty(key, string(iv, key));
        }
        d.addProperty("inviteId", id(iv));
        d.addProperty("rewardType", integer(iv, "type"));
        d.addProperty("judgment", 0);
        d.addProperty("type", type);
        d.addProperty("createTime", now());
        JsonArray messages = new JsonArray();
        messages.add(disputeMessage(p, r, uid));
        d.add("messages", messages);
        disputes.put(id(iv), d);
        iv.addProperty("dispute", true);
        iv.addProperty("lastUpdateTime", now());
        pushDispute(d, other(iv, uid), u, string(u, "nickName") + "对「" + string(iv, "title") + "」提出了纠纷");
        return copy(d);
    }

    private JsonElement addDisputeMessage(JsonObject p, Request r) {
        JsonObject u = user(p);
        String uid = id(u);
        JsonObject iv = party(uid, invite(string(p, "inviteId")));
        JsonObject d = disputes.get(id(iv));
        if (d == null) {
            throw fail("纠纷不存在");
        } else if (integer(d, "judgment") != 0) {
            throw fail("纠纷已裁决");
        }
        d.getAsJsonArray("messages").add(disputeMessage(p, r, uid));
        pushDispute(d, other(iv, uid), u, string(u, "nickName") + "在「" + string(iv, "title") + "」的纠纷中留言");
        return copy(d);
    }

    /** The backend's judgment of a pending dispute (1 upheld, 2 rejected); both sides are told. */
    public synchronized boolean judgeDispute(String inviteId, int judgment, String reason) {
        JsonObject d = disputes.get(inviteId);
        if (d == null || integer(d, "judgment") != 0 || (judgment != 1 && judgment != 2)) {
            return false;
        }
        d.addProperty("judgment", judgment);
        d.addProperty("judgmentReason", reason);
        d.addProperty("judgmentTime", now());
        String text = "「" + string(d, "title") + "」的纠纷已裁决: " + (judgment == 1 ? "申诉成功" : "申诉失败");
        pushDispute(d, string(d, "payerId"), null, text);
        pushDispute(d, string(d, "refereeId"), null, text);
        return true;
    }

    // ---- comments

    private List<JsonObject> commentsOf(String uid) {
        return newest(comments, c -> uid.equals(string(c, "payerId")) || uid.equals(string(c, "refereeId")));
    }

    private JsonElement myComments(JsonObject p) {
        return page(commentsOf(id(user(p))), p);
    }

    private JsonElement addComment(JsonObject p, Request r) {
        JsonObject u = user(p);
        String uid = id(u);
        JsonObject iv = party(uid, invite(string(p, "inviteId")));
        JsonObject c = comments.get(id(iv));
        int type = integer(p, "commentType");
        if (type != 0) {
            String side = uid.equals(string(iv, "payerId")) ? "payer" : "referee";
            status(iv, "赏金支付后才能评价", 4);
            if (bool(iv, side + "Commented")) {
                throw fail("您已经评价过了");
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("_id", newId("cm"));
                c.addProperty("inviteId", id(iv));
                c.addProperty("rewardTitle", string(iv, "title"));
                c.addProperty("rewardeId", string(iv, "rewardId"));
                c.addProperty("rewardType", integer(iv, "type"));
                c.addProperty("dealTime", string(iv, "payTime"));
                for (String key : new String[]{"payer", "payerAvatar", "payerId", "referee", "refereeAvatar", "refereeId"}) {
                    c.addProperty(key, string(iv, key));
                }
                c.add("messages", new JsonArray());
                c.add("payerCommentImages", new JsonArray());
                c.add("refereeCommentImages", new JsonArray());
                comments.put(id(iv), c);
            }
            String about = side.equals("payer") ? "referee" : "payer"; // a comment is kept under the side it is on
            c.addProperty(about + "CommentContent", string(p, "content"));
            c.addProperty(about + "CommentTime", now());
            c.addProperty(about + "CommentType", type);
            c.add(about + "CommentImages", storeAll(r));
            iv.addProperty(side + "Commented", true);
            iv.addProperty("lastUpdateTime", now());
            if (bool(iv, "payerCommented") && bool(iv, "refereeCommented")) {
                moved(iv, 5, null);
            }
            pushInvite(iv, other(iv, uid), u, 5, string(u, "nickName") + "评价了「" + string(iv, "title") + "」");
        } else {
            if (c == null) {
                throw fail("还没有评价,不能追加");
            }
            JsonObject m = new JsonObject();
            m.addProperty("_id", newId("m"));
            m.addProperty("commentType", 0);
            m.addProperty("createTime", now());
            m.addProperty("content", string(p, "content"));
            m.addProperty("userId", uid);
            m.addProperty("avatar", string(u, "avatar"));
            m.addProperty("nickname", string(u, "nickName"));
            m.add("images", storeAll(r));
            c.getAsJsonArray("messages").add(m);
        }
        return copy(c);
    }

    // ---- friends

    private Map<String, JsonObject> relations(String uid) {
        Map<String, JsonObject> m = relations.get(uid);
        if (m == null) {
            m = new LinkedHashMap<>();
            relations.put(uid, m);
        }
        return m;
    }

    private int relation(String owner, String other) {
        JsonObject rel = relations(owner).get(other);
        return rel == null ? 0 : integer(rel, "friendType");
    }

    private void relate(String owner, String other, int type) {
        JsonObject rel = new JsonObject();
        rel.addProperty("friendType", type);
        rel.addProperty("createTime", now());
        relations(owner).put(other, rel);
    }

    private JsonObject friendOut(String owner, String other) {
        JsonObject u = users.get(other), rel = relations(owner).get(other), f = new JsonObject();
        f.addProperty("_id", owner + "_" + other);
        f.addProperty("myUserId", owner);
        f.addProperty("userId", other);
        f.addProperty("nickName", string(u, "nickName"));
        f.addProperty("avatar", string(u, "avatar"));
        f.addProperty("sex", string(u, "sex"));
        f.addProperty("friendType", integer(rel, "friendType"));
        f.addProperty("userType", 1);
        f.addProperty("createTime", string(rel, "createTime"));
        return f;
    }

    private JsonElement friends(JsonObject p) {
        String uid = id(user(p));
        JsonArray a = new JsonArray();
        for (String other : relations(uid).keySet()) {
            a.add(friendOut(uid, other));
        }
        return a;
    }

    private JsonElement askFriend(JsonObject p) {
        JsonObject me = user(p), to = user(string(p, "toUserId"));
        if (me == to) {
            throw fail("不能添加自己为好友");
        } else if (relation(id(me), id(to)) == 1) {
            throw fail("你们已经是好友了");
        } else if (relation(id(to), id(me)) == 3) {
            throw fail("对方拒绝接收您的好友请求");
        }
        requests.add(id(me) + ">" + id(to));
        pushFriend(id(to), me, 1, or(string(p, "msg"), string(me, "nickName") + "请求添加您为好友"));
        return null;
    }

    private JsonElement answerFriend(JsonObject p, boolean agree) {
        JsonObject me = user(p), other = user(string(p, "friendUserId"));
        if (!requests.remove(id(other) + ">" + id(me))) {
            throw fail("好友请求不存在或已处理");
        }
        if (!agree) {
            pushFriend(id(other), me, 3, string(me, "nickName") + "拒绝了您的好友请求");
            return null;
        }
        requests.remove(id(me) + ">" + id(other));
        relate(id(me), id(other), 1);
        relate(id(other), id(me), 1);
        pushFriend(id(other), me, 2, string(me, "nickName") + "同意了您的好友请求");
        return friendOut(id(me), id(other));
    }

    private JsonElement removeFriend(JsonObject p) {
        JsonObject me = user(p), other = user(string(p, "friendUserId"));
        if (relation(id(me), id(other)) != 1) {
            throw fail("你们还不是好友");
        }
        relations(id(me)).remove(id(other));
        relations(id(other)).remove(id(me));
        pushFriend(id(other), me, 4, string(me, "nickName") + "解除了与您的好友关系");
        return null;
    }

    private JsonElement addBlacklist(JsonObject p) {
        JsonObject me = user(p), other = user(string(p, "friendUserId"));
        if (me == other) {
            throw fail("不能把自己加入黑名单");
        } else if (relation(id(me), id(other)) == 3) {
            throw fail("对方已在黑名单中");
        }
        boolean friends = relation(id(me), id(other)) == 1;
        relate(id(me), id(other), 3);
        if (friends) {
            relate(id(other), id(me), 3);
            pushFriend(id(other), me, 5, string(me, "nickName") + "将您加入了黑名单");
        }
        return friendOut(id(me), id(other));
    }

    private JsonElement removeBlacklist(JsonObject p) {
        JsonObject me = user(p), other = user(string(p, "friendUserId"));
        if (relation(id(me), id(other)) != 3) {
            throw fail("对方不在黑名单中");
        }
        relations(id(me)).remove(id(other));
        if (relation(id(other), id(me)) == 3) {
            relations(id(other)).remove(id(me));
            pushFriend(id(other), me, 6, string(me, "nickName") + "将您移出了黑名单");
        }
        return null;
    }

    private JsonElement addToChat(JsonObject p) {
        user(string(p, "fromUserId"));
        return keep(chats, p);
    }

    // ---- the rest

    private JsonElement update() {
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", versionCode);
        o.addProperty("versionName", versionName);
        o.addProperty("downloadUrl", downloadUrl);
        o.addProperty("updateLog", updateLog);
        o.addProperty("focused", focused);
        return o;
    }

    private JsonElement keep(Map<String, JsonObject> table, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("_id", newId("k"));
        o.addProperty("createTime", now());
        table.put(id(o), o);
        return null;
    }

    // ---- files

    private String store(Request.Upload file) {
        String name = file.fileName == null ? "" : file.fileName;
        int dot = name.lastIndexOf('.');
        String stored = newId("file") + (dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg");
        files.put(stored, file.data);
        return fileBase + stored;
    }

    private String store(Request r, String field, String missing) {
        Request.Upload file = r.files.get(field);
        if (file == null || file.data.length == 0) {
            throw fail(missing);
        }
        return store(file);
    }

    private JsonArray storeAll(Request r) {
        JsonArray urls = new JsonArray();
        for (Request.Upload file : r.files.values()) {
            urls.add(store(file));
        }
        return urls;
    }

    // ---- IM notices (through the IM stand-in)

    private void push(String to, String box, JsonObject from, Class<? extends MessageContent> type, Object... keysAndValues) {
        try {
            JsonObject json = new JsonObject();
            for (int k = 0; k + 1 < keysAndValues.length; k += 2) {
                if (keysAndValues[k + 1] != null) {
                    json.add((String) keysAndValues[k], GSON.toJsonTree(keysAndValues[k + 1]));
                }
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", from == null ? SYSTEM : id(from));
            user.addProperty("name", from == null ? "系统" : string(from, "nickName"));
            user.addProperty("portrait", from == null ? DEFAULT_AVATAR : string(from, "avatar"));
            json.add("user", user);
            RongCloudStub.registerMessageType(type);
            MessageContent content = type.getConstructor(byte[].class).newInstance((Object) GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            Message m = Message.obtain(box, Conversation.ConversationType.SYSTEM, content);
            m.setSenderUserId(from == null ? SYSTEM : id(from));
            RongCloudStub.deliver(to, m);
        } catch (Throwable e) {
            System.err.println("stand-in server: notice to " + to + " not delivered: " + e);
        }
    }

    private void pushInvite(JsonObject iv, String to, JsonObject from, int action, String text) {
        push(to, "notice_reward", from, RewardOperationMessage.class, "type", to.equals(string(iv, "payerId")) ? 1 : 2,
                "action", action, "inviteId", id(iv), "sex", string(from, "sex"), "message", text);
    }

    private void pushWallet(String to, JsonObject from, int billType, String text) {
        push(to, "notice_wallet", from, WalletOperationMessage.class, "type", billType, "sex", from == null ? null : string(from, "sex"),
                "message", text);
    }

    private void pushDispute(JsonObject d, String to, JsonObject from, String text) {
        push(to, "notice_dispute", from, DisputeOperationMessage.class, "type", to.equals(string(d, "payerId")) ? 1 : 2,
                "judgment", integer(d, "judgment"), "inviteId", string(d, "inviteId"), "sex", from == null ? null : string(from, "sex"), "message", text);
    }

    private void pushFriend(String to, JsonObject from, int action, String text) {
        push(to, "notice_friend", from, FriendOperationMessage.class, "action", action, "userType", 1, "sex", string(from, "sex"),
                "message", text);
    }

    // ---- helpers

    private Map<String, JsonObject> table(String name) {
        Map<String, JsonObject> t = new LinkedHashMap<>();
        tables.put(name, t);
        return t;
    }

    private String newId(String kind) {
        return kind + (++seq);
    }

    private static String id(JsonObject o) {
        return string(o, "_id");
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** Newest first, filtered. */
    private static List<JsonObject> newest(Map<String, JsonObject> table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table.values()) {
            if (filter.test(o)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** One page (pageIndex from 1; 0 counts as 1) of pageSize (default 20) copies. */
    private static JsonArray page(List<JsonObject> list, JsonObject p) {
        int size = integer(p, "pageSize") > 0 ? integer(p, "pageSize") : 20, from = (Math.max(1, integer(p, "pageIndex")) - 1) * size;
        JsonArray a = new JsonArray();
        for (int k = from; k < Math.min(list.size(), from + size); k++) {
            a.add(list.get(k).deepCopy());
        }
        return a;
    }

    private static void own(JsonObject o, String key, String uid) {
        if (!uid.equals(string(o, key))) {
            throw fail("无权操作");
        }
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double number(JsonObject o, String key) {
        String v = string(o, key);
        try {
            return empty(v) ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw fail("数字格式不正确");
        }
    }

    static int integer(JsonObject o, String key) {
        return (int) number(o, key);
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(string(o, key));
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String or(String v, String other) {
        return empty(v) ? other : v;
    }

    private static String need(JsonObject p, String key, String message) {
        String v = string(p, key);
        if (empty(v)) {
            throw fail(message);
        }
        return v;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    private static String now() {
        return format(new Date());
    }

    private static int age(String birthday) {
        try {
            Calendar born = Calendar.getInstance(), today = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
            int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            return today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String manifest(String attribute, String otherwise) {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:" + attribute + "=\"([^\"]*)\"").matcher(xml);
            return m.find() ? m.group(1) : otherwise;
        } catch (IOException e) {
            return otherwise;
        }
    }
}
