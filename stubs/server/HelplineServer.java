// Stand-in for the helpline server, which can't be had here: a small working replacement that answers every call
// of the app's Api interfaces (src/main/java/com/example/helpline/api). It keeps users, codes and complaints in
// memory, writes the uploaded files under its data folder, and prints each code it "sends by SMS".
// Run: java stubs/server/HelplineServer.java [port] [data folder]   (listens on 127.0.0.1, port 8080 by default)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HelplineServer {

    record Upload(String field, String fileName, byte[] data) {}

    record Request(Map<String, String> fields, List<Upload> files) {}

    interface Handler {
        String handle(Request request) throws IOException;
    }

    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> complaints = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;

    public HelplineServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/helpline-server");
        HttpServer server = new HelplineServer(data).start(port);
        System.out.println("Helpline server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ (files in " + data + ")");
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route(server, "/login", this::login);
        route(server, "/register", this::register);
        route(server, "/verify_number", r -> known(r) ? sendCode(r.fields().get("phone_no")) : error("Phone no is not registered"));
        route(server, "/resend_otp", r -> known(r) ? sendCode(r.fields().get("phone_no")) : error("Phone no is not registered"));
        route(server, "/verify_otp", this::verifyOtp);
        route(server, "/reset_password", this::resetPassword);
        route(server, "/complaint", this::complaint);
        server.start();
        return server;
    }

    private boolean known(Request r) {
        return users.containsKey(String.valueOf(r.fields().get("phone_no")));
    }

    private String login(Request r) {
        Map<String, String> user = users.get(String.valueOf(r.fields().get("phone_no")));
        if (user == null || !user.get("password").equals(r.fields().get("password"))) {
            return error("Invalid phone no or password");
        }
        sendCode(user.get("phone_no"));
        Map<String, String> data = new LinkedHashMap<>(user);
        data.remove("password");
        return "{\"response\":\"success\",\"data\":" + json(data) + "}";
    }

    private synchronized String register(Request r) throws IOException {
        Map<String, String> f = r.fields();
        for (String name : List.of("cnic", "full_name", "phone_no", "district", "password")) {
            if (f.getOrDefault(name, "").isEmpty()) return error(name + " is required");
        }
        for (Map<String, String> user : users.values()) {
            if (user.get("phone_no").equals(f.get("phone_no")) || user.get("cnic").equals(f.get("cnic"))) {
                return error("Phone no or CNIC is already registered");
            }
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(users.size() + 1));
        for (String name : List.of("cnic", "full_name", "phone_no", "district", "password")) user.put(name, f.get(name));
        String files = save(r.files(), dataDir.resolve("users/" + user.get("id")));
        users.put(f.get("phone_no"), user);
        System.out.println("registered " + f.get("full_name") + " " + f.get("phone_no") + ": " + files);
        return sendCode(f.get("phone_no"));
    }

    private String verifyOtp(Request r) {
        String phone = String.valueOf(r.fields().get("phone_no"));
        String code = codes.get(phone);
        if (code == null || !code.equals(r.fields().get("otp"))) return error("Invalid code");
        codes.remove(phone);
        return "{\"response\":\"success\"}";
    }

    private String resetPassword(Request r) {
        Map<String, String> user = users.get(String.valueOf(r.fields().get("phone_no")));
        if (user == null) return error("Phone no is not registered");
        if (r.fields().getOrDefault("password", "").isEmpty()) return error("password is required");
        user.put("password", r.fields().get("password"));
        return "{\"response\":\"success\"}";
    }

    private synchronized String complaint(Request r) throws IOException {
        Map<String, String> complaint = new LinkedHashMap<>(r.fields());
        int id = complaints.size() + 1;
        complaint.put("files", save(r.files(), dataDir.resolve("complaints/" + id)));
        complaints.add(complaint);
        System.out.println("complaint " + id + ": type=" + complaint.get("type") + ", district=" + complaint.get("district")
                + ", user=" + complaint.get("name") + " " + complaint.get("phone_no") + ", files: " + complaint.get("files"));
        return "{\"response\":\"success\",\"id\":" + id + "}";
    }

    private String save(List<Upload> files, Path dir) throws IOException {
        List<String> saved = new ArrayList<>();
        Files.createDirectories(dir);
        for (Upload upload : files) {
            String name = upload.field().replace("[]", "") + "-" + (saved.size() + 1) + "-" + Paths.get(upload.fileName()).getFileName();
            Files.write(dir.resolve(name), upload.data());
            saved.add(name + " (" + upload.data().length + " bytes)");
        }
        return saved.isEmpty() ? "none" : String.join(", ", saved);
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS " + phone + " -> " + code);
        return "{\"response\":\"success\"}";
    }

    private static String error(String message) {
        return "{\"response\":\"failed\",\"error\":\"" + message + "\"}";
    }

    private static String json(Map<String, String> map) {
        List<String> pairs = new ArrayList<>();
        map.forEach((k, v) -> pairs.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
        return "{" + String.join(",", pairs) + "}";
    }

    private static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            String body;
            int status = 200;
            try {
                body = handler.handle(parse(exchange));
            } catch (Exception e) {
                status = 500;
                body = error(String.valueOf(e.getMessage()).replace("\"", "'"));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    // Reads a form-urlencoded or multipart/form-data body
    private static Request parse(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        List<Upload> files = new ArrayList<>();
        if (!type.startsWith("multipart/")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            return new Request(fields, files);
        }
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.add(new Upload(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), data));
            } else if (!name.endsWith("[]")) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return new Request(fields, files);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
