/*
 * Stand-in for the app's backend server, which cannot be had.
 * It serves what the app's jobs call (config, register/login, password change,
 * feedback, VIP orders, cloud-sync upload and download), computing every answer
 * from what it is sent; nothing is canned. Users, tokens, orders and feedback are
 * kept in memory; uploaded sync files are kept as files in a folder. The file host
 * (FILE_HOST) is served over https through a proxy tunnel, with a certificate made here.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class AppServer {

    private static final String FILE_HOST = "res.app-files.example";
    private static final String CONFIG_PATH = "stubs/server/config.json";
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";\\s]+)");
    /** name="..." of a part's Content-Disposition (the leading ';' or ' ' keeps filename= out). */
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:.*?[; ]name=\"([^\"]*)\"");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class User {
        String id, phone, password;
        boolean isVip = false;
        String vipDueDate = "";
    }

    private static final class Order {
        String orderNo, vipId, title, price, status, createTime;
        transient String userId;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer files = new MockWebServer();
    private final HeldCertificate certificate = new HeldCertificate.Builder()
            .addSubjectAlternativeName(FILE_HOST).build();
    private SSLSocketFactory previousSocketFactory;
    private final File filesDir;
    private final JsonObject config;

    // All state below is touched only inside the synchronized handle().
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String> feedbacks = new ArrayList<>();
    private int nextUserId = 1;
    private int orderCounter = 0;

    private AppServer(File filesDir, JsonObject config) {
        this.filesDir = filesDir;
        this.config = config;
    }

    public static AppServer start(File filesDir) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(CONFIG_PATH)), StandardCharsets.UTF_8);
        JsonObject config = new Gson().fromJson(text, JsonObject.class);
        if (!filesDir.isDirectory() && !filesDir.mkdirs()) {
            throw new IOException("cannot create " + filesDir);
        }
        AppServer app = new AppServer(filesDir, config);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) return new MockResponse();
                try {
                    return app.handle(request);
                } catch (RuntimeException e) { // e.g. malformed percent-encoding
                    return app.fail(400, "请求格式错误");
                }
            }

            /** For the file host: TLS begins after the CONNECT request (no effect on plain http). */
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        app.server.setDispatcher(dispatcher);
        app.server.start(InetAddress.getLoopbackAddress(), 0);
        app.files.setDispatcher(dispatcher);
        app.files.useHttps(new HandshakeCertificates.Builder().heldCertificate(app.certificate).build()
                .sslSocketFactory(), true);
        app.files.start(InetAddress.getLoopbackAddress(), 0);
        return app;
    }

    public String baseUrl() {
        return "http://" + host() + ":" + server.getPort() + "/";
    }

    public void pointAppHere() {
        System.setProperty("tegang.baseUrl", baseUrl());
        System.setProperty("https.proxyHost", host());
        System.setProperty("https.proxyPort", String.valueOf(files.getPort()));
        previousSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
    }

    public void shutdown() {
        System.clearProperty("tegang.baseUrl");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (previousSocketFactory != null) HttpsURLConnection.setDefaultSSLSocketFactory(previousSocketFactory);
        try {
            server.shutdown();
            files.shutdown();
        } catch (IOException ignored) {
            // already stopped
        }
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private static String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }


    private synchronized MockResponse handle(RecordedRequest req) {
        String path = req.getPath().split("\\?")[0];
        HttpUrl url = req.getRequestUrl();
        byte[] body = req.getBody().readByteArray();
        User user = usersByToken.get(nz(req.getHeader("token")));

        if (path.startsWith("/files/usersync/")) {
            return download(path.substring("/files/usersync/".length()));
        }
        switch (path) {
            case "/front/config/findAppByCode.json": {
                JsonObject data = new JsonObject();
                data.add("aboutUs", config.get("aboutUs"));
                data.add("contactUs", config.get("contactUs"));
                data.add("vips", config.get("vips"));
                return ok("成功", data);
            }
            case "/common/register.json": {
                JsonObject in = jsonBody(body);
                String phone = str(in, "phone"), password = str(in, "password");
                if (phone.isEmpty() || password.isEmpty()) return fail(400, "手机号和密码不能为空");
                if (usersByPhone.containsKey(phone)) return fail(400, "该手机号已注册");
                User u = new User();
                u.id = String.valueOf(nextUserId++);
                u.phone = phone;
                u.password = password;
                usersByPhone.put(phone, u);
                return ok("注册成功", userBean(u, newToken(u)));
            }
            case "/common/passwordLogin.json": {
                JsonObject in = jsonBody(body);
                User u = usersByPhone.get(str(in, "phone"));
                if (u == null) return fail(400, "用户不存在");
                if (!u.password.equals(str(in, "password"))) return fail(400, "密码错误");
                return ok("登录成功", userBean(u, newToken(u)));
            }
            case "/front/user/updateUserPassword.json": {
                if (user == null) return fail(401, "请先登录");
                // the form body reads as a query string
                String password = nz(HttpUrl.get("http://form/?" + new String(body, StandardCharsets.UTF_8))
                        .queryParameter("password"));
                if (password.isEmpty()) return fail(400, "密码不能为空");
                user.password = password;
                return ok("修改成功", userBean(user, req.getHeader("token")));
            }
            case "/front/feedback/create.json": {
                String content = str(jsonBody(body), "content");
                if (content.isEmpty()) return fail(400, "反馈内容不能为空");
                feedbacks.add(content);
                return ok("提交成功", null);
            }
            case "/front/order/vipCreate.json": {
                if (user == null) return fail(401, "请先登录");
                JsonObject vip = findVip(str(jsonBody(body), "vipId"));
                if (vip == null) return fail(400, "会员套餐不存在");
                Order o = new Order();
                o.orderNo = System.currentTimeMillis() + String.format("%04d", ++orderCounter);
                o.vipId = vip.get("id").getAsString();
                o.title = vip.get("name").getAsString();
                o.price = vip.get("price").getAsString();
                o.status = "0";
                o.createTime = LocalDateTime.now().format(TIME);
                o.userId = user.id;
                orders.add(o);
                return ok("下单成功", o);
            }
            case "/front/order/findByCondition.json": {
                if (user == null) return fail(401, "请先登录");
                String status = nz(url.queryParameter("status"));
                List<Order> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.userId.equals(user.id) && (status.isEmpty() || status.equals(o.status))) list.add(o);
                }
                return ok("成功", list);
            }
            case "/front/order/cancel.json": {
                if (user == null) return fail(401, "请先登录");
                String orderNo = nz(url.queryParameter("orderNo"));
                for (Order o : orders) {
                    if (o.orderNo.equals(orderNo) && o.userId.equals(user.id)) {
                        if (!"0".equals(o.status)) return fail(400, "订单不可取消");
                        o.status = "2";
                        return ok("取消成功", o);
                    }
                }
                return fail(404, "订单不存在");
            }
            case "/common/userCloudSync.json":
                if (user == null) return fail(401, "请先登录");
                return upload(req.getHeader("Content-Type"), body);
            default:
                return new MockResponse().setResponseCode(404)
                        .setHeader("Content-Type", JSON).setBody(baseBean(404, "接口不存在", null));
        }
    }


    private MockResponse upload(String contentType, byte[] body) {
        Matcher bm = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return fail(400, "请求格式错误");
        String boundary = bm.group(1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        // Bytes <-> ISO-8859-1 chars is one to one, so binary content survives.
        String all = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) break; // closing delimiter
            int next = all.indexOf(delimiter, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0) {
                String headers = part.substring(0, headersEnd);
                String content = part.substring(headersEnd + 4);
                Matcher nm = PART_NAME.matcher(headers);
                String name = nm.find() ? nm.group(1) : null;
                if ("file".equals(name)) {
                    file = content.getBytes(StandardCharsets.ISO_8859_1);
                } else if (name != null) {
                    fields.put(name, jsonString(new String(content.getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8)));
                }
            }
            pos = next;
        }
        String fileName = nz(fields.get("fileName"));
        if (badName(fileName)) return fail(400, "文件名不合法");
        if (file == null) return fail(400, "缺少上传文件");
        try {
            Files.write(new File(filesDir, fileName).toPath(), file);
        } catch (IOException e) {
            return fail(500, "文件保存失败");
        }
        return ok("上传成功", fileName);
    }

    private MockResponse download(String rawName) {
        String name = URLDecoder.decode(rawName.replace("+", "%2B"), StandardCharsets.UTF_8); // '+' stays
        File f = new File(filesDir, name);
        if (badName(name) || !f.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            Buffer bytes = new Buffer().write(Files.readAllBytes(f.toPath()));
            return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(bytes);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }


    private String newToken(User u) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, u);
        return token;
    }

    private JsonObject userBean(User u, String token) {
        JsonObject bean = gson.toJsonTree(u).getAsJsonObject();
        bean.remove("password");
        bean.addProperty("token", token);
        return bean;
    }

    private JsonObject findVip(String vipId) {
        for (JsonElement e : config.getAsJsonArray("vips")) {
            JsonObject vip = e.getAsJsonObject();
            if (vip.get("id").getAsString().equals(vipId)) return vip;
        }
        return null;
    }

    private MockResponse ok(String message, Object data) {
        return new MockResponse().setHeader("Content-Type", JSON).setBody(baseBean(200, message, data));
    }

    private MockResponse fail(int code, String message) {
        return new MockResponse().setHeader("Content-Type", JSON).setBody(baseBean(code, message, null));
    }

    private String baseBean(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return gson.toJson(m);
    }

    private JsonObject jsonBody(byte[] body) {
        try {
            JsonObject o = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** A multipart field body is a JSON-encoded string ("\"tegang\""); plain text is taken as is. */
    private String jsonString(String text) {
        try {
            String s = gson.fromJson(text, String.class);
            return s == null ? "" : s;
        } catch (RuntimeException e) {
            return text;
        }
    }

    private static boolean badName(String name) {
        return name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
