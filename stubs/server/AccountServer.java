// Stand-in for the game platform's account server (sign-in, SMS and billing services):
// a small in-memory HTTP server for local runs and tests.
package server;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public class AccountServer {
    public static Map<String, Object> game = load();
    public static volatile boolean paid;

    static class User { String uid, password, phone, birthday; boolean verified; int unread; }

    static final Gson G = new Gson();
    static final Random R = new SecureRandom();
    static final String RELOGIN = "请重新登录", BAD_CODE = "验证码错误或已过期";
    static HttpServer srv;
    static int uids, orders;
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, String> sessions = new HashMap<>();
    static final Map<String, List<String>> devices = new HashMap<>();
    static final Map<String, Double> prices = new HashMap<>();
    static final Map<String, long[]> codes = new HashMap<>(); // phone -> {code, sent at ms}
    static final Set<String> phoneOk = new HashSet<>();
    static final Map<String, String> q = new HashMap<>(); // the request's form

    static Map<String, Object> load() {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/game.json"))) {
            return new Gson().fromJson(r, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static synchronized void start(int port) {
        if (srv != null) return;
        try { srv = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        srv.createContext("/", AccountServer::handle);
        srv.setExecutor(Executors.newFixedThreadPool(4));
        srv.start();
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8", body;
        try {
            q.clear();
            parse(new String(x.getRequestBody().readAllBytes(), "UTF-8"));
            Object r = route(x.getRequestURI().getPath().substring(1));
            if (r == null) { status = 404; body = G.toJson(fail("not found")); }
            else if (r instanceof String) { type = "text/html; charset=utf-8"; body = (String) r; }
            else body = G.toJson(r);
        } catch (Exception e) { status = 500; body = G.toJson(fail(e.toString())); }
        byte[] b = body.getBytes("UTF-8");
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    static Object route(String path) {
        User u = user();
        String ph = q("phone"), pw = q("password"), a = q("account"), bad;
        switch (path) {
            case "init": { Map<String, Object> r = ok(); r.putAll(game); return r; }
            case "user/login": {
                if (a.isEmpty() || pw.isEmpty()) return fail("账号或密码不能为空");
                User l = users.get(a);
                if (l == null || !l.password.equals(pw)) return fail("账号或密码错误");
                String sid = UUID.randomUUID().toString();
                sessions.put(sid, a);
                remember(a);
                return ok("uid", l.uid, "uname", a, "sessionid", sid, "openId", "o" + l.uid,
                        "bindPhone", l.phone != null ? 1 : 0, "check_verified", l.verified ? 0 : (int) num("checkVerified"));
            }
            case "user/guest": case "user/randomAct": {
                String n = name(), p = pwd();
                if (path.equals("user/guest")) make(n, p);
                return ok("uname", n, "pwd", p);
            }
            case "user/history": return accounts(devices.getOrDefault(q("deviceId"), new ArrayList<>()));
            case "user/register":
                if (!a.matches("\\w{6,20}")) return fail("账号需为6-20位字母、数字或下划线");
                if ((bad = badPwd(pw)) != null) return fail(bad);
                if (users.containsKey(a)) return fail("该账号已被注册");
                make(a, pw);
                return ok("msg", "注册成功");
            case "user/token": {
                Map<?, ?> j = G.fromJson(q("loginJson"), Map.class);
                Object n = j.get("uname");
                if (n == null || !n.equals(sessions.get(String.valueOf(j.get("sessionid"))))) return m("suc", false);
                return m("suc", true, "userID", users.get(n).uid, "username", n, "token", UUID.randomUUID().toString().replace("-", ""));
            }
            case "user/logout": sessions.remove(q("sessionid")); return ok();
            case "user/contact": return ok("data", game.get("contact"));
            case "nppa": System.out.println("[nppa] type=" + q("type") + " uname=" + q("uname")); return ok();
            case "user/realname":
                if (u == null) return m("ret", 0);
                return ok("data", m("isVerified", u.verified ? 1 : 0, "loginLimitTime", (int) num("loginLimitTime"),
                        "brithday", u.birthday == null ? "" : u.birthday));
            case "user/verify": {
                if (u == null) return fail(RELOGIN);
                String id = q("idNo");
                if (q("name").isEmpty() || !id.matches("\\d{17}[\\dXx]")) return fail("身份信息有误");
                u.verified = true;
                u.birthday = id.substring(6, 14);
                return ok("msg", "认证成功");
            }
            case "user/antiAddiction":
                try {
                    LocalDate b = LocalDate.parse(q("birthday"), DateTimeFormatter.BASIC_ISO_DATE);
                    if (Period.between(b, LocalDate.now()).getYears() < 18) return fail("您是未成年人，当前时段无法进入游戏");
                } catch (RuntimeException e) { /* empty or bad birthday: let in */ }
                return ok();
            case "user/status": return u == null ? m("ret", 0) : ok("state", u.unread);
            case "role":
                System.out.println("[role] dataType=" + q("dataType") + " roleName=" + q("roleName") + " roleLevel=" + q("roleLevel"));
                return ok();
            case "pay/order": {
                String id = "O" + (++orders);
                prices.put(id, Double.parseDouble(q("price")));
                System.out.println("[pay] " + id + " " + q("productId") + " " + q("productName") + " " + q("price") + "x" + q("buyNum") + " " + q("payType"));
                // The payment state comes from the static paid flag that tests set, not from any
                // payment provider. Every order reports the same state until that flag changes.
                return ok("data", id, "state", paid ? 1 : 0);
            }
            case "pay/state": return prices.containsKey(q("orderID")) ? ok("state", paid ? 1 : 0) : m("ret", 0);
            case "pay/report": {
                Double p = prices.get(q("orderID"));
                if (p == null) return m("code", 1);
                return m("code", 0, "data", m("isUploadPayData", true, "reportMoneyCent", (int) (p * num("payReportPercent"))));
            }
            case "sms/send": {
                if (!ph.matches("\\d{11}")) return fail("手机号格式错误");
                long c = 100000 + R.nextInt(900000);
                codes.put(ph, new long[] {c, System.currentTimeMillis()});
                // The code is only printed to standard output and stored in the codes map, not
                // sent to the phone by text message as an SMS service does. Tests read it back
                // through Accounts.smsCode.
                System.out.println("[sms] " + ph + " " + c);
                return ok("msg", "验证码已发送");
            }
            case "phone/login": {
                if (!code(ph)) return fail(BAD_CODE);
                List<String> ns = bound(ph);
                for (String n : ns) remember(n);
                return ok("accounts", accounts(ns));
            }
            case "phone/verify":
                if (!code(ph)) return fail(BAD_CODE);
                phoneOk.add(ph);
                return ok();
            case "phone/setPwd": {
                if (!phoneOk.contains(ph)) return fail("请先验证手机号");
                if ((bad = badPwd(pw)) != null) return fail(bad);
                List<String> ns = bound(ph);
                for (String n : ns) users.get(n).password = pw;
                phoneOk.remove(ph);
                return ok("accounts", accounts(ns));
            }
            case "phone/bind":
                if (u == null) return fail(RELOGIN);
                if (!code(ph)) return fail(BAD_CODE);
                u.phone = ph;
                return ok("msg", "绑定成功");
            case "user/changePwd":
                if (u == null) return fail(RELOGIN);
                if (!u.password.equals(q("oldPassword"))) return fail("原密码错误");
                if ((bad = badPwd(pw)) != null) return fail(bad);
                u.password = pw;
                return ok("msg", "修改成功");
            case "agreement":
                return "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>使用本游戏即表示您同意本协议。</body></html>";
            default: return null;
        }
    }

    static void parse(String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
    }

    static String q(String k) { String v = q.get(k); return v == null ? "" : v; }

    static double num(String k) { Object o = game.get(k); return o instanceof Number ? ((Number) o).doubleValue() : 0; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object... kv) { Map<String, Object> r = m("ret", 1); r.putAll(m(kv)); return r; }

    static Map<String, Object> fail(String msg) { return m("ret", 0, "msg", msg); }

    static User user() { String n = sessions.get(q("sessionid")); return n == null ? null : users.get(n); }

    static String badPwd(String p) { return p.matches("\\w{6,18}") ? null : "密码需为6-18位字母、数字或下划线"; }

    static boolean code(String ph) {
        long[] c = codes.get(ph);
        if (c == null || !String.valueOf(c[0]).equals(q("code")) || System.currentTimeMillis() - c[1] >= 300_000) return false;
        codes.remove(ph);
        return true;
    }

    static User make(String name, String pwd) {
        User u = new User();
        u.uid = "1000" + (++uids);
        u.password = pwd;
        u.unread = (int) num("unread");
        users.put(name, u);
        return u;
    }

    static String name() {
        String n;
        do n = String.format("yj%06d", R.nextInt(1_000_000)); while (users.containsKey(n));
        return n;
    }

    static String pwd() { return Long.toString(0x10000000000L + R.nextInt(Integer.MAX_VALUE), 36); }

    static List<String> bound(String ph) {
        List<String> ns = new ArrayList<>();
        for (Map.Entry<String, User> e : users.entrySet()) if (ph.equals(e.getValue().phone)) ns.add(e.getKey());
        if (ns.isEmpty()) { make("p" + ph, pwd()).phone = ph; ns.add("p" + ph); }
        return ns;
    }

    static void remember(String name) {
        List<String> l = devices.computeIfAbsent(q("deviceId"), k -> new ArrayList<>());
        l.remove(name);
        l.add(0, name);
    }

    static List<Map<String, Object>> accounts(List<String> names) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String n : names) if (users.containsKey(n)) r.add(m("name", n, "password", users.get(n).password));
        return r;
    }
}
