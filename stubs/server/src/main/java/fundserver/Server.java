/*
 * Stand-in for the fund's servers, which can't be had. It answers the app
 * (com.galdefen.whgjj) at the same https URLs its code names, by path for each host name, from
 * the tables in MariaDB (schema.sql, seed.sql). The app is pointed here only by the JVM's hosts
 * file and trust store (start.sh makes both). Reply shapes follow the app's callers:
 * "success":"1" / "0" and only the keys the code reads.
 *
 * Rule for the loanable amount (fund-portal.example/portal/app/loanableAmountApp.do), from the
 * posted figures:
 *   1. The borrower's fund account (fund, else acctno) must exist, belong to the ID number idno
 *      and be 正常; a spouse given by acctno1/idno1 must match the same way. Otherwise the reply
 *      is success "1" with data.errormsg saying what did not match (the app shows it as a toast).
 *   2. price = bargainprice (else valueamt) > 0; down payment = firstamt (else firstam), at
 *      least 0 and below price; applyloansum > 0; apprloanterm a whole number of years 1..30.
 *      A figure that breaks this gives data.errormsg too.
 *   3. principal = the smallest of: applyloansum; price - down payment; price x 80% when
 *      bussflag is "1" (no house yet), else price x 60%; 15 x (borrower's balance + spouse's
 *      balance); 600000.00 for one borrower, 800000.00 with a spouse account. Two decimals.
 *   4. ageLimit = the smallest of apprloanterm, 30, and 70 - the borrower's age in whole years
 *      (birth date from the ID number); 0 or less gives data.errormsg.
 *   5. The reply also carries loanPloidy (= bussflag), houseType (= housekind), name and stat
 *      (borrower's name and account status), spouseName and spouseStat ("" without a spouse).
 */
package fundserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {

    static final String FUND_CENTER = "www.fundcenter.example";
    static final String FUND_PORTAL = "fund-portal.example";
    static final String PUSH_SERVER = "www.fundportal.example";
    static final String GUIDE_PAGES = "www.fund-center.example";
    static final String OLD_IF_HOST = "www.whzfgjj.com.cn";
    static final String APP_SERVER = "app-server.example";
    static final Set<String> IMAGE_HOSTS =
            Set.of("www.housingfund.example", "www.portal.example", "www.news-portal.example");

    /** Rows per page for every list paged by firstrow (a page index, 0 first). */
    static final int PAGE_SIZE = 10;

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A request as the handlers see it. */
    static final class Req {
        final String host;
        final String path;
        final String query;
        final String body;

        Req(String host, String path, String query, String body) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        Map<String, Object> json() {
            return Json.parseObject(body);
        }

        Map<String, String> form() {
            return decodeForm(body);
        }
    }

    /** A reply: status, content type, bytes. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] bytes;

        Resp(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Resp json(Object o) {
            return new Resp(200, "application/json;charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp text(int status, String type, String s) {
            return new Resp(status, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private final String dbUrl;
    private final String dbUser;
    private final String dbPass;
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private byte[] apkBytes;

    Server(String dbUrl, String dbUser, String dbPass) {
        this.dbUrl = dbUrl;
        this.dbUser = dbUser;
        this.dbPass = dbPass;

        String app = "/whgjj/app/";
        route(FUND_CENTER, app + "validatecodesmsApp.do", this::smsCode);
        route(FUND_CENTER, app + "loginApp.do", this::login);
        route(FUND_CENTER, app + "registerApp.do", this::register);
        route(FUND_CENTER, app + "userCheckApp.do", this::userCheck);
        route(FUND_CENTER, app + "userAgreementApp.do", this::agreement);
        route(FUND_CENTER, app + "saveFeedbackApp.do", this::feedback);
        route(FUND_CENTER, app + "businessConsultingApp.do", this::consult);
        route(FUND_CENTER, app + "listBusinessConsultingApp.do", this::consultList);
        route(FUND_CENTER, app + "updMemberdelApp.do", this::updateMember);
        route(FUND_CENTER, app + "checkVersionApp.do", this::checkVersion);
        route(FUND_CENTER, app + "findPassApp.do", this::findPass);
        route(FUND_CENTER, app + "userPrivacyApp.do", this::settings);
        route(FUND_CENTER, app + "listCategoryApp.do", this::categories);
        route(FUND_CENTER, app + "listNewsApp.do", this::newsList);
        route(FUND_CENTER, app + "getNewsApp.do", this::newsOne);
        route(FUND_CENTER, app + "listCommentApp.do", this::commentList);
        route(FUND_CENTER, app + "pointUpApp.do", this::comment);
        route(FUND_CENTER, app + "pointCommentUpApp.do", this::commentUp);
        route(FUND_CENTER, app + "saveFacoriteApp.do", this::favoriteSave);
        route(FUND_CENTER, app + "queryFacoriteApp.do", this::favoriteList);
        route(FUND_CENTER, app + "delFavoriteApp.do", this::favoriteDelete);
        route(FUND_CENTER, app + "queryBranchApp.do", this::branches);
        route(FUND_CENTER, app + "queryReserveListApp.do", this::reservations);
        route(FUND_CENTER, "/whgjj/if.jsp", this::sqlTunnel);
        route(OLD_IF_HOST, "/whgjj/if.jsp", this::sqlTunnel);

        String portal = "/portal/app/";
        route(FUND_PORTAL, portal + "gjjPersonalInfoApp.do", this::accountInfo);
        route(FUND_PORTAL, portal + "accountDetailsApp.do", this::accountDetails);
        route(FUND_PORTAL, portal + "loanInfoApp.do", this::loanInfo);
        route(FUND_PORTAL, portal + "paymentScheduleApp.do", this::loanProgress);
        route(FUND_PORTAL, portal + "loanableAmountApp.do", this::loanableAmount);
        route(FUND_PORTAL, portal + "repaymentDetailsApp.do", this::repaymentDetails);
        route(FUND_PORTAL, portal + "repaymentPlanApp.do", this::repaymentPlan);
        route(FUND_PORTAL, portal + "overdueApp.do", this::overdue);

        route(PUSH_SERVER, "/app/mservice", this::pushService);
    }

    private void route(String host, String path, Handler h) {
        routes.put(host + path, h);
    }

    // ------------------------------------------------------------------ start and dispatch

    public static void main(String[] args) throws Exception {
        String bind = System.getProperty("server.bind", "127.0.0.1");
        int port = Integer.getInteger("server.port", 443);
        String keystore = System.getProperty("server.keystore", "keystore.jks");
        String keypass = System.getProperty("server.keystorePassword", "changeit");
        String dbUrl = System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/whgjj");
        String dbUser = System.getProperty("db.user", "whgjj");
        String dbPass = System.getProperty("db.password", "whgjj");

        Server server = new Server(dbUrl, dbUser, dbPass);
        server.apkBytes = server.makeApk();
        try (Connection c = server.db()) {
            // fail early when the database is not there
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, keypass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, keypass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, port), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        log("listening on https://" + bind + ":" + port);
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + s);
        System.out.flush();
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        String host = "";
        String path = "";
        try {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            // the app sends paths such as /whgjj//if.jsp and /app//mservice: take them as sent
            path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Req req = new Req(host, path, ex.getRequestURI().getRawQuery(), body);
            resp = dispatch(req);
        } catch (Exception e) {
            log("error on " + host + path + ": " + e);
            resp = Resp.json(fail("服务器处理失败"));
            resp = new Resp(500, resp.type, resp.bytes);
        }
        log(ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + resp.status);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.bytes.length == 0 ? -1 : resp.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.bytes);
        }
    }

    private Resp dispatch(Req r) throws Exception {
        Handler h = routes.get(r.host + r.path);
        if (h != null) {
            return h.handle(r);
        }
        if (GUIDE_PAGES.equals(r.host) && r.path.startsWith("/whgjj/app/jsp/")) {
            return guidePage(r.path.substring("/whgjj/app/jsp/".length()));
        }
        if (APP_SERVER.equals(r.host) && r.path.startsWith("/app/")) {
            return apk(r.path.substring("/app/".length()));
        }
        if (IMAGE_HOSTS.contains(r.host)) {
            return newsImage(r.path);
        }
        return Resp.text(404, "text/plain;charset=UTF-8", "not found");
    }

    // ------------------------------------------------------------------ database helpers

    Connection db() throws SQLException {
        return DriverManager.getConnection(dbUrl, dbUser, dbPass);
    }

    private static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
    }

    /** Runs a parameterised SELECT; every value comes back as text ("" for null). */
    List<Map<String, Object>> rows(String sql, Object... params) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                return readRows(rs, true);
            }
        }
    }

    Map<String, Object> row(String sql, Object... params) throws SQLException {
        List<Map<String, Object>> l = rows(sql, params);
        return l.isEmpty() ? null : l.get(0);
    }

    int update(String sql, Object... params) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        }
    }

    long insert(String sql, Object... params) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, params);
            ps.executeUpdate();
            try (ResultSet k = ps.getGeneratedKeys()) {
                return k.next() ? k.getLong(1) : 0;
            }
        }
    }

    int count(String sql, Object... params) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    static List<Map<String, Object>> readRows(ResultSet rs, boolean asText) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        List<Map<String, Object>> out = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                Object v = rs.getObject(i);
                if (asText) {
                    v = v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
                } else if (v != null && !(v instanceof Number) && !(v instanceof Boolean) && !(v instanceof String)) {
                    v = v.toString();
                }
                m.put(md.getColumnLabel(i), v);
            }
            out.add(m);
        }
        return out;
    }

    // ------------------------------------------------------------------ reply helpers

    static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "1");
        m.put("message", message);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "0");
        m.put("message", message);
        return m;
    }

    static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    /** A request value as text: "" when absent, numbers without exponent. */
    static String str(Map<String, ?> m, String key) {
        Object v = m.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        return v.toString().trim();
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    static int pageIndex(Map<String, Object> m) {
        try {
            return Math.max(0, Integer.parseInt(str(m, "firstrow")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> decodeForm(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return m;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static final Pattern Q_TERM = Pattern.compile(
            "^\\s*(?:([A-Za-z_]\\w*)\\s*\\.\\s*)?([A-Za-z_]\\w*)\\s*=\\s*(?:'([^']*)'|([^\\s']+))\\s*$");

    /**
     * Reads the app's q filter ("status=1 and catid=2", "tnc.newsid=5", "tnc. userid=1001",
     * "tf.userid=1001"): terms joined by "and", each [alias.]column=value. Only the columns in
     * allowed are taken (mapped to their own column name); anything else is refused.
     */
    static Map<String, String> parseQ(String q, Map<String, String> allowed) {
        Map<String, String> out = new LinkedHashMap<>();
        if (q == null || q.isBlank()) {
            return out;
        }
        for (String term : q.trim().split("(?i)\\s+and\\s+")) {
            Matcher m = Q_TERM.matcher(term);
            if (!m.matches()) {
                throw new IllegalArgumentException("bad filter term: " + term);
            }
            String col = allowed.get(m.group(2).toLowerCase(Locale.ROOT));
            if (col == null) {
                throw new IllegalArgumentException("unknown filter column: " + m.group(2));
            }
            out.put(col, m.group(3) != null ? m.group(3) : m.group(4));
        }
        return out;
    }

    /** Builds "a = ? AND b = ?" from parsed terms, adding the values to params. */
    static String where(Map<String, String> terms, List<Object> params, String prefix) {
        StringBuilder b = new StringBuilder("1 = 1");
        for (Map.Entry<String, String> e : terms.entrySet()) {
            b.append(" AND ").append(prefix).append(e.getKey()).append(" = ?");
            params.add(e.getValue());
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ members

    static final String MEMBER_COLUMNS = "userid, username, mobile, fund, idcard, nickname, city, sex, email";

    Map<String, Object> memberByMobile(String mobile) throws SQLException {
        return row("SELECT " + MEMBER_COLUMNS + ", password FROM t_member WHERE username = ?", mobile);
    }

    Map<String, Object> memberById(String userid) throws SQLException {
        return row("SELECT " + MEMBER_COLUMNS + ", password FROM t_member WHERE userid = ?", userid);
    }

    /** The member object as UserInfo maps it (no password). */
    static Map<String, Object> memberData(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : MEMBER_COLUMNS.split(",\\s*")) {
            m.put(k, row == null ? "" : row.getOrDefault(k, ""));
        }
        return m;
    }

    /** An empty member object, for failed login/check/register: the app parses data even then. */
    static Map<String, Object> noMember(String mobile) {
        Map<String, Object> m = memberData(null);
        m.put("username", mobile);
        m.put("mobile", mobile);
        return m;
    }

    Resp smsCode(Req r) throws Exception {
        String mobile = str(r.json(), "mobile");
        if (!PHONE.matcher(mobile).matches()) {
            return Resp.json(with(with(fail("手机号码格式不正确"), "sessionId", ""), "validatecode", ""));
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        update("INSERT INTO t_smscode (mobile, code, session_id, ctime) VALUES (?, ?, ?, NOW()) "
                + "ON DUPLICATE KEY UPDATE code = VALUES(code), session_id = VALUES(session_id), ctime = NOW()",
                mobile, code, session);
        Map<String, Object> m = ok("验证码已发送");
        m.put("sessionId", session);
        m.put("validatecode", code);
        return Resp.json(m);
    }

    Resp login(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String mobile = str(in, "mobile");
        String password = str(in, "password");
        Map<String, Object> member = memberByMobile(mobile);
        if (member == null) {
            return Resp.json(with(fail("用户不存在，请先注册"), "data", noMember(mobile)));
        }
        if (!sha256(password).equals(member.get("password"))) {
            return Resp.json(with(fail("密码错误"), "data", noMember(mobile)));
        }
        update("UPDATE t_member SET devtype = ?, devid = ? WHERE userid = ?",
                str(in, "devtype"), str(in, "devid"), member.get("userid"));
        return Resp.json(with(ok("登录成功"), "data", memberData(member)));
    }

    Resp userCheck(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String mobile = str(in, "mobile");
        String idno = str(in, "idno");
        Map<String, Object> member = memberByMobile(mobile);
        if (member == null || !idno.equalsIgnoreCase((String) member.get("idcard"))) {
            return Resp.json(with(fail("用户信息不匹配"), "data", noMember(mobile)));
        }
        return Resp.json(with(ok("验证成功"), "data", memberData(member)));
    }

    Resp register(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String fund = str(in, "fund");
        String mobile = str(in, "mobile");
        String password = str(in, "password");
        String idcard = str(in, "idcare").toUpperCase(Locale.ROOT);
        String code = str(in, "validatecode");
        String problem = null;
        Map<String, Object> account = row("SELECT fund, idcard FROM t_fund_account WHERE fund = ?", fund);
        if (!PHONE.matcher(mobile).matches()) {
            problem = "手机号码格式不正确";
        } else if (password.isEmpty()) {
            problem = "密码不能为空";
        } else if (memberByMobile(mobile) != null) {
            problem = "该手机号已注册";
        } else if (account == null) {
            problem = "公积金账号不存在";
        } else if (!idcard.equalsIgnoreCase((String) account.get("idcard"))) {
            problem = "身份证号与公积金账号不符";
        } else if (!code.isEmpty() && count("SELECT COUNT(*) FROM t_smscode WHERE mobile = ? AND code = ?"
                + " AND ctime > NOW() - INTERVAL 30 MINUTE", mobile, code) == 0) {
            // the app checks the code itself; a code that is sent must also be the live one here
            problem = "验证码错误或已过期";
        }
        if (problem != null) {
            return Resp.json(with(fail(problem), "data", noMember(mobile)));
        }
        String sex = Character.getNumericValue(idcard.charAt(idcard.length() == 18 ? 16 : idcard.length() - 1)) % 2 == 0
                ? "女" : "男";
        long userid = insert("INSERT INTO t_member (username, mobile, password, fund, idcard, sex, devtype, devid)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                mobile, mobile, sha256(password), fund, idcard, sex, str(in, "devtype"), str(in, "devid"));
        update("DELETE FROM t_smscode WHERE mobile = ?", mobile);
        return Resp.json(with(ok("注册成功"), "data", memberData(memberById(String.valueOf(userid)))));
    }

    Resp updateMember(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String userid = str(in, "userid");
        if (memberById(userid) == null) {
            return Resp.json(fail("用户不存在"));
        }
        update("UPDATE t_member SET nickname = ?, city = ?, sex = ?, email = ? WHERE userid = ?",
                str(in, "nickname"), str(in, "city"), str(in, "sex"), str(in, "email"), userid);
        String newpasswd = str(in, "newpasswd");
        if (!newpasswd.isEmpty()) {
            update("UPDATE t_member SET password = ? WHERE userid = ?", sha256(newpasswd), userid);
        }
        return Resp.json(ok("修改成功"));
    }

    Resp findPass(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String mobile = str(in, "mobile");
        String password = str(in, "password");
        if (password.isEmpty()) {
            return Resp.json(fail("新密码不能为空"));
        }
        if (update("UPDATE t_member SET password = ? WHERE username = ?", sha256(password), mobile) == 0) {
            return Resp.json(fail("用户不存在"));
        }
        return Resp.json(ok("密码修改成功，请重新登录"));
    }

    // ------------------------------------------------------------------ settings, version, agreement

    Resp settings(Req r) throws Exception {
        Map<String, Object> s = row("SELECT privacy, reservationRemark FROM t_setting WHERE id = 1");
        if (s == null) {
            return Resp.json(fail("无设置"));
        }
        return Resp.json(with(ok(""), "data", s));
    }

    Resp agreement(Req r) throws Exception {
        Map<String, Object> s = row("SELECT agreement FROM t_setting WHERE id = 1");
        if (s == null) {
            return Resp.json(fail("无协议"));
        }
        return Resp.json(with(ok(""), "data", s.get("agreement")));
    }

    Resp checkVersion(Req r) throws Exception {
        Map<String, Object> v = row("SELECT versionNum, version, summary, filePath FROM t_version"
                + " ORDER BY versionNum DESC LIMIT 1");
        if (v == null) {
            return Resp.json(fail("无版本信息"));
        }
        Map<String, Object> m = ok("");
        m.put("versionNum", Integer.parseInt((String) v.get("versionNum")));
        m.put("version", v.get("version"));
        m.put("summary", v.get("summary"));
        m.put("filePath", v.get("filePath"));
        return Resp.json(m);
    }

    /** The update's file: generated bytes (a small zip) for the file the version row names. */
    Resp apk(String name) throws Exception {
        if (count("SELECT COUNT(*) FROM t_version WHERE filePath = ?", name) == 0) {
            return Resp.text(404, "text/plain;charset=UTF-8", "not found");
        }
        return new Resp(200, "application/vnd.android.package-archive", apkBytes);
    }

    byte[] makeApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The package holds only README.txt and no AndroidManifest.xml, so Android's package
            // installer cannot install it as an update.
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Stand-in update package made by the fund server stand-in.\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ------------------------------------------------------------------ feedback and consultations

    Resp feedback(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String content = str(in, "content");
        if (content.isEmpty()) {
            return Resp.json(fail("反馈内容不能为空"));
        }
        insert("INSERT INTO t_feedback (content, messageTime, sendMobile, sendName, email) VALUES (?, ?, ?, ?, ?)",
                content, str(in, "messageTime"), str(in, "sendMobile"), str(in, "sendName"), str(in, "email"));
        return Resp.json(ok("感谢您的反馈"));
    }

    Resp consult(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String content = str(in, "content");
        String sendMobile = str(in, "sendMobile");
        if (content.isEmpty() || sendMobile.isEmpty()) {
            return Resp.json(fail("咨询内容不能为空"));
        }
        long id = insert("INSERT INTO t_consult (content, messageTime, sendMobile, sendName, email) VALUES (?, ?, ?, ?, ?)",
                content, str(in, "messageTime"), sendMobile, str(in, "sendName"), str(in, "email"));
        return Resp.json(with(ok("提交成功，请等待回复"), "data", String.valueOf(id)));
    }

    Resp consultList(Req r) throws Exception {
        String mobile = str(r.json(), "mobile");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows("SELECT id, content, DATE_FORMAT(ctime, '%Y-%m-%d %H:%i') AS ctime,"
                + " sendMobile, reply, isread FROM t_consult WHERE sendMobile = ? ORDER BY ctime DESC, id DESC", mobile)) {
            row.put("isread", Integer.parseInt((String) row.get("isread")));
            list.add(row);
        }
        return Resp.json(with(ok(""), "data", list));
    }

    // ------------------------------------------------------------------ news

    Resp categories(Req r) throws Exception {
        return Resp.json(with(ok(""), "data", rows("SELECT catid, catname FROM t_news_category ORDER BY sort, catid")));
    }

    static final String NEWS_COLUMNS = "id, title, content, zhongshentime, focus, description, keywords, catid";

    Resp newsList(Req r) throws Exception {
        Map<String, Object> in = r.json();
        Map<String, String> terms;
        try {
            terms = parseQ(str(in, "q"), Map.of("status", "status", "catid", "catid"));
        } catch (IllegalArgumentException e) {
            return Resp.json(with(fail("查询条件有误"), "data", List.of()));
        }
        terms.putIfAbsent("status", "1");
        List<Object> params = new ArrayList<>();
        String where = where(terms, params, "");
        params.add(pageIndex(in) * PAGE_SIZE);
        params.add(PAGE_SIZE);
        List<Map<String, Object>> list = rows("SELECT " + NEWS_COLUMNS + " FROM t_news WHERE " + where
                + " ORDER BY zhongshentime DESC, id DESC LIMIT ?, ?", params.toArray());
        return Resp.json(with(ok(""), "data", list));
    }

    Resp newsOne(Req r) throws Exception {
        String id = str(r.json(), "id");
        List<Map<String, Object>> list = rows("SELECT " + NEWS_COLUMNS + " FROM t_news WHERE id = ? AND status = 1", id);
        if (list.isEmpty()) {
            return Resp.json(with(fail("新闻不存在"), "data", list));
        }
        return Resp.json(with(ok(""), "data", list));
    }

    /** The push path: form field pdata={"id":"<news id>"}; answers an array of that one news item. */
    Resp pushService(Req r) throws Exception {
        Map<String, String> query = decodeForm(r.query);
        if (!"getNews".equals(query.get("ac"))) {
            return Resp.text(404, "text/plain;charset=UTF-8", "not found");
        }
        String pdata = r.form().getOrDefault("pdata", "");
        String id = pdata.isEmpty() ? "" : str(Json.parseObject(pdata), "id");
        return Resp.json(rows("SELECT id, title, keywords, content, zhongshentime FROM t_news WHERE id = ? AND status = 1", id));
    }

    Resp commentList(Req r) throws Exception {
        Map<String, Object> in = r.json();
        Map<String, String> terms;
        try {
            terms = parseQ(str(in, "q"), Map.of("newsid", "newsid", "userid", "userid"));
        } catch (IllegalArgumentException e) {
            return Resp.json(with(with(fail("查询条件有误"), "data", List.of()), "totle", 0));
        }
        List<Object> params = new ArrayList<>();
        String where = where(terms, params, "");
        int total = count("SELECT COUNT(*) FROM t_news_comment WHERE " + where, params.toArray());
        params.add(pageIndex(in) * PAGE_SIZE);
        params.add(PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows("SELECT id, username, content, comment_time, up FROM t_news_comment WHERE "
                + where + " ORDER BY comment_time DESC, id DESC LIMIT ?, ?", params.toArray())) {
            row.put("up", Integer.parseInt((String) row.get("up")));
            list.add(row);
        }
        Map<String, Object> m = with(ok(""), "data", list);
        m.put("totle", total);
        return Resp.json(m);
    }

    Resp comment(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String newsid = str(in, "newid");
        String content = str(in, "content");
        Map<String, Object> member = memberById(str(in, "userid"));
        if (member == null) {
            return Resp.json(fail("请先登录"));
        }
        if (count("SELECT COUNT(*) FROM t_news WHERE id = ? AND status = 1", newsid) == 0) {
            return Resp.json(fail("新闻不存在"));
        }
        if (content.isEmpty()) {
            return Resp.json(fail("评论内容不能为空"));
        }
        insert("INSERT INTO t_news_comment (newsid, userid, username, content, comment_time, up) VALUES (?, ?, ?, ?, ?, 0)",
                newsid, member.get("userid"), member.get("username"), content, System.currentTimeMillis());
        return Resp.json(ok("评论成功"));
    }

    Resp commentUp(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String commentid = str(in, "commentid");
        String userid = str(in, "userid");
        if (memberById(userid) == null) {
            return Resp.json(fail("请先登录"));
        }
        if (count("SELECT COUNT(*) FROM t_news_comment WHERE id = ?", commentid) == 0) {
            return Resp.json(fail("评论不存在"));
        }
        if (update("INSERT IGNORE INTO t_comment_up (commentid, userid) VALUES (?, ?)", commentid, userid) == 0) {
            return Resp.json(fail("您已赞过"));
        }
        update("UPDATE t_news_comment SET up = up + 1 WHERE id = ?", commentid);
        return Resp.json(ok("点赞成功"));
    }

    Resp favoriteSave(Req r) throws Exception {
        Map<String, Object> in = r.json();
        String newsid = str(in, "newsid");
        String userid = str(in, "userid");
        if (memberById(userid) == null) {
            return Resp.json(fail("请先登录"));
        }
        if (count("SELECT COUNT(*) FROM t_news WHERE id = ? AND status = 1", newsid) == 0) {
            return Resp.json(fail("新闻不存在"));
        }
        if (update("INSERT IGNORE INTO t_favorite (userid, newsid) VALUES (?, ?)", userid, newsid) == 0) {
            return Resp.json(fail("已收藏过"));
        }
        return Resp.json(ok("收藏成功"));
    }

    Resp favoriteList(Req r) throws Exception {
        Map<String, Object> in = r.json();
        Map<String, String> terms;
        try {
            terms = parseQ(str(in, "q"), Map.of("userid", "userid", "newsid", "newsid"));
        } catch (IllegalArgumentException e) {
            return Resp.json(with(with(fail("查询条件有误"), "data", List.of()), "totle", 0));
        }
        List<Object> params = new ArrayList<>();
        String where = where(terms, params, "tf.");
        String from = " FROM t_favorite tf JOIN t_news n ON n.id = tf.newsid WHERE " + where;
        int total = count("SELECT COUNT(*)" + from, params.toArray());
        params.add(pageIndex(in) * PAGE_SIZE);
        params.add(PAGE_SIZE);
        List<Map<String, Object>> list = rows("SELECT n.id AS id, n.title AS title,"
                + " DATE_FORMAT(tf.ctime, '%Y-%m-%d %H:%i') AS ctime" + from
                + " ORDER BY tf.ctime DESC, n.id DESC LIMIT ?, ?", params.toArray());
        Map<String, Object> m = with(ok(""), "data", list);
        m.put("totle", total);
        return Resp.json(m);
    }

    Resp favoriteDelete(Req r) throws Exception {
        Map<String, Object> in = r.json();
        if (update("DELETE FROM t_favorite WHERE userid = ? AND newsid = ?", str(in, "userid"), str(in, "newsid")) == 0) {
            return Resp.json(fail("未收藏该新闻"));
        }
        return Resp.json(ok("已取消收藏"));
    }

    /** A picture for an image path that some published news content names in src="...". */
    Resp newsImage(String path) throws Exception {
        if (count("SELECT COUNT(*) FROM t_news WHERE status = 1 AND content LIKE ?",
                "%src=\"" + path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "\"%") == 0) {
            return Resp.text(404, "text/plain;charset=UTF-8", "not found");
        }
        // The picture is drawn here, not read from any stored file: a 160x100 PNG filled with a
        // colour taken from the path's hash, with a white circle on it.
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 100);
        g.setColor(Color.WHITE);
        g.fillOval(55, 25, 50, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    /** The self-service guide pages the app opens in a WebView. */
    Resp guidePage(String name) throws Exception {
        Map<String, Object> p = row("SELECT title, body FROM t_page WHERE name = ?", name);
        if (p == null) {
            return Resp.text(404, "text/plain;charset=UTF-8", "not found");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get("title")
                + "</title></head><body><h3>" + p.get("title") + "</h3>" + p.get("body") + "</body></html>";
        return Resp.text(200, "text/html;charset=UTF-8", html);
    }

    // ------------------------------------------------------------------ branches and reservations

    Resp branches(Req r) throws Exception {
        return Resp.json(with(ok(""), "data", rows("SELECT id, name FROM t_branch ORDER BY id")));
    }

    Resp reservations(Req r) throws Exception {
        Map<String, Object> in = r.json();
        Map<String, String> terms;
        try {
            terms = parseQ(str(in, "q"), Map.of("userid", "userid", "branch_id", "branch_id", "rdate", "rdate"));
        } catch (IllegalArgumentException e) {
            return Resp.json(with(fail("查询条件有误"), "data", List.of()));
        }
        List<Object> params = new ArrayList<>();
        String where = where(terms, params, "");
        params.add(pageIndex(in) * PAGE_SIZE);
        params.add(PAGE_SIZE);
        List<Map<String, Object>> list = rows("SELECT id, userid, branch_id, branch_name AS tbName, type, rdate, rtoken,"
                + " content AS message FROM t_reserve WHERE " + where
                + " ORDER BY rdate DESC, id DESC LIMIT ?, ?", params.toArray());
        return Resp.json(with(ok(""), "data", list));
    }

    /** The statements the app sends to if.jsp; their values come as parameters p1, p2, ... */
    static final Set<String> APP_SQL = Set.of(
            "select * from t_reserve where userid = ? and branch_id = ? and rdate = ?",
            "select max(rtoken) as max1 from t_reserve where rdate = ?",
            "insert into t_reserve(id,userid,name,branch_id,branch_name,rdate,rtoken,ctime,type,content)"
                    + " value (?,?,?,?,?,?,?,?,?,?)",
            "select count(1) as count from t_member where username = ? and idcard = ?");

    /**
     * if.jsp: one of the app's statements (form fields flag=sql, sql=..., p1=..., p2=...), run
     * with its values bound as parameters; any other SQL is refused. A SELECT answers a JSON array
     * of row objects keyed by column label; an update answers 1.
     */
    Resp sqlTunnel(Req r) throws Exception {
        Map<String, String> form = r.form();
        String sql = form.getOrDefault("sql", "");
        if (!"sql".equals(form.get("flag")) || !APP_SQL.contains(sql)) {
            return Resp.text(400, "text/html;charset=UTF-8", "0");
        }
        try (Connection c = db(); PreparedStatement st = c.prepareStatement(sql)) {
            long params = sql.chars().filter(ch -> ch == '?').count();
            for (int i = 1; i <= params; i++) {
                st.setString(i, form.get("p" + i));
            }
            if (st.execute()) {
                try (ResultSet rs = st.getResultSet()) {
                    return Resp.text(200, "text/html;charset=UTF-8", Json.write(readRows(rs, false)));
                }
            }
            return Resp.text(200, "text/html;charset=UTF-8", "1");
        } catch (SQLException e) {
            log("if.jsp SQL failed: " + e.getMessage());
            return Resp.text(200, "text/html;charset=UTF-8", "0");
        }
    }

    // ------------------------------------------------------------------ fund accounts

    static final String ACCOUNT_COLUMNS = "name, expirationDate, fund, affiliation, unitAccount, accountStatus,"
            + " depositbase, mpaymentAmount, balance, lastMonthDeposit, bankname, cardno";

    Resp accountInfo(Req r) throws Exception {
        Map<String, Object> a = row("SELECT " + ACCOUNT_COLUMNS + " FROM t_fund_account WHERE fund = ?", str(r.json(), "fund"));
        if (a == null) {
            return Resp.json(fail("公积金账号不存在"));
        }
        return Resp.json(with(ok(""), "data", a));
    }

    Resp accountDetails(Req r) throws Exception {
        String fund = str(r.json(), "fund");
        if (count("SELECT COUNT(*) FROM t_fund_account WHERE fund = ?", fund) == 0) {
            return Resp.json(with(fail("公积金账号不存在"), "data", List.of()));
        }
        return Resp.json(with(ok(""), "data", rows("SELECT traDate, balance, summary, jffse, dffse FROM t_fund_txn"
                + " WHERE fund = ? ORDER BY traDate DESC, id DESC", fund)));
    }

    Resp loanInfo(Req r) throws Exception {
        String fund = str(r.json(), "fund");
        if (count("SELECT COUNT(*) FROM t_fund_account WHERE fund = ?", fund) == 0) {
            return Resp.json(fail("公积金账号不存在"));
        }
        Map<String, Object> loan = row("SELECT bankAccountRepayment, monthlyPayment, loanAccount, loanStat, loanBalance,"
                + " startTime, loanMoney, repayment, paymentDeadline, debitWay, bank FROM t_loan WHERE fund = ?"
                + " ORDER BY startTime DESC LIMIT 1", fund);
        if (loan == null) {
            // an empty loanMoney is how the app learns there is no loan
            loan = new LinkedHashMap<>();
            loan.put("loanMoney", "");
            return Resp.json(with(ok("无贷款记录"), "data", loan));
        }
        return Resp.json(with(ok(""), "data", loan));
    }

    Resp loanProgress(Req r) throws Exception {
        String idno = str(r.json(), "idno").toUpperCase(Locale.ROOT);
        Map<String, Object> p = row("SELECT currentRepayment, idcard AS idcrad, principal, remain, checkStage, checkDate,"
                + " stage FROM t_loan_progress WHERE idcard = ?", idno);
        if (p == null) {
            // an empty principal is how the app learns there is no record; idcrad keeps the form filled
            p = new LinkedHashMap<>();
            p.put("idcrad", idno);
            p.put("principal", "");
            return Resp.json(with(ok("无贷款申请记录"), "data", p));
        }
        return Resp.json(with(ok(""), "data", p));
    }

    /** The loan of a member found by mobile (the app sends its username, the mobile), else by fund. */
    String loanAccountFor(Map<String, Object> in) throws SQLException {
        String fund = str(in, "fund");
        String mobile = str(in, "mobile");
        if (fund.isEmpty() && !mobile.isEmpty()) {
            Map<String, Object> m = memberByMobile(mobile);
            fund = m == null ? "" : (String) m.get("fund");
        }
        Map<String, Object> loan = row("SELECT loanAccount FROM t_loan WHERE fund = ? ORDER BY startTime DESC LIMIT 1", fund);
        return loan == null ? null : (String) loan.get("loanAccount");
    }

    Resp repaymentDetails(Req r) throws Exception {
        String loan = loanAccountFor(r.json());
        if (loan == null) {
            return Resp.json(with(fail("无贷款记录"), "data", List.of()));
        }
        return Resp.json(with(ok(""), "data", rows("SELECT traDate, traCategory, balance, principal, interest, fine"
                + " FROM t_loan_repay WHERE loanAccount = ? ORDER BY traDate DESC, id DESC", loan)));
    }

    Resp repaymentPlan(Req r) throws Exception {
        String loan = loanAccountFor(r.json());
        if (loan == null) {
            return Resp.json(with(fail("无贷款记录"), "data", List.of()));
        }
        return Resp.json(with(ok(""), "data", rows("SELECT monthlyRepayment, totalRepayment, principal, interest, whbj, whlx"
                + " FROM t_loan_plan WHERE loanAccount = ? ORDER BY monthlyRepayment, id", loan)));
    }

    Resp overdue(Req r) throws Exception {
        String fund = str(r.json(), "fund");
        if (count("SELECT COUNT(*) FROM t_loan WHERE fund = ?", fund) == 0) {
            return Resp.json(fail("无贷款记录"));
        }
        Map<String, Object> o = row("SELECT transdate, lateDetails, overdueAmount FROM t_overdue WHERE fund = ?"
                + " ORDER BY transdate DESC, id DESC LIMIT 1", fund);
        if (o == null) {
            o = new LinkedHashMap<>();
            o.put("transdate", LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
            o.put("lateDetails", "0");
            o.put("overdueAmount", "0.00");
        }
        return Resp.json(with(ok(""), "data", o));
    }

    static BigDecimal money(String s) {
        try {
            return s.isEmpty() ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Resp loanableAmount(Req r) throws Exception {
        Map<String, Object> in = r.json();
        Map<String, Object> data = new LinkedHashMap<>();
        String error = loanable(in, data);
        if (error != null) {
            data.clear();
            data.put("errormsg", error);
        }
        return Resp.json(with(ok(""), "data", data));
    }

    /** Fills data with the result and answers null, or answers what is wrong (see the rule at the top). */
    String loanable(Map<String, Object> in, Map<String, Object> data) throws SQLException {
        String fund = firstNonEmpty(str(in, "fund"), str(in, "acctno"));
        String idno = str(in, "idno");
        Map<String, Object> borrower = row("SELECT name, idcard, accountStatus, balance FROM t_fund_account WHERE fund = ?", fund);
        if (borrower == null || !idno.equalsIgnoreCase((String) borrower.get("idcard"))) {
            return "借款人公积金账号与身份证号不符";
        }
        if (!"正常".equals(borrower.get("accountStatus"))) {
            return "借款人公积金账户状态异常";
        }
        String fund1 = str(in, "acctno1");
        String idno1 = str(in, "idno1");
        Map<String, Object> spouse = null;
        if (!fund1.isEmpty() || !idno1.isEmpty()) {
            spouse = row("SELECT name, idcard, accountStatus, balance FROM t_fund_account WHERE fund = ?", fund1);
            if (spouse == null || !idno1.equalsIgnoreCase((String) spouse.get("idcard"))) {
                return "配偶公积金账号与身份证号不符";
            }
        }
        BigDecimal price = money(firstNonEmpty(str(in, "bargainprice"), str(in, "valueamt")));
        BigDecimal down = money(firstNonEmpty(str(in, "firstamt"), str(in, "firstam")));
        BigDecimal apply = money(str(in, "applyloansum"));
        int term;
        try {
            term = Integer.parseInt(str(in, "apprloanterm"));
        } catch (NumberFormatException e) {
            term = -1;
        }
        if (price == null || price.signum() <= 0) {
            return "房屋总价填写有误";
        }
        if (down == null || down.signum() < 0 || down.compareTo(price) >= 0) {
            return "首付金额填写有误";
        }
        if (apply == null || apply.signum() <= 0) {
            return "申请金额填写有误";
        }
        if (term < 1 || term > 30) {
            return "申请年限应为1至30年";
        }
        String bussflag = str(in, "bussflag");
        BigDecimal ratio = new BigDecimal("1".equals(bussflag) ? "0.80" : "0.60");
        BigDecimal balances = new BigDecimal((String) borrower.get("balance"));
        if (spouse != null) {
            balances = balances.add(new BigDecimal((String) spouse.get("balance")));
        }
        BigDecimal principal = apply
                .min(price.subtract(down))
                .min(price.multiply(ratio))
                .min(balances.multiply(new BigDecimal(15)))
                .min(new BigDecimal(spouse == null ? "600000.00" : "800000.00"))
                .max(BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP);
        int age = ageFromId(idno);
        int ageLimit = Math.min(Math.min(term, 30), 70 - age);
        if (ageLimit <= 0) {
            return "借款人年龄已超过贷款年限上限";
        }
        data.put("loanPloidy", bussflag);
        data.put("houseType", str(in, "housekind"));
        data.put("principal", principal.toPlainString());
        data.put("spouseStat", spouse == null ? "" : spouse.get("accountStatus"));
        data.put("name", borrower.get("name"));
        data.put("ageLimit", String.valueOf(ageLimit));
        data.put("stat", borrower.get("accountStatus"));
        data.put("spouseName", spouse == null ? "" : spouse.get("name"));
        return null;
    }

    static int ageFromId(String id) {
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
