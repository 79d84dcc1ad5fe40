// Backend stand-in: the small HTTP server the app talks to in place of its real backend (state in memory).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only the path of a request matters (the app's URLs name placeholder hosts). Every API reply is the app's
 * envelope {"code":…,"msg":…,"data":…}: 200 on success, 20001 when the session is not valid, another code with
 * a message for a refused input. Each handler runs while holding the lock of {@link #state()}.
 */
public class BackendServer {

    /** One API path: the returned value becomes "data" with code 200 (a {@link Reply} also sets "msg"). */
    public interface Api {
        Object handle(Req r) throws Refusal;
    }

    /** A success reply with its own message (shown by screens that toast the msg of a 200). */
    public static class Reply {
        final Object data;
        final String msg;

        public Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    private static class Content {
        final String type;
        final byte[] bytes;

        Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    private final Map<String, Content> contents = new ConcurrentHashMap<>();
    private final BackendState state = new BackendState();
    private HttpServer server;
    private ExecutorService executor;

    /** Starts a server with every handler file registered; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        AccountApi.register(s);
        HomeApi.register(s);
        MessageApi.register(s);
        ServiceApi.register(s);
        CertApi.register(s);
        ContractApi.register(s);
        HzApi.register(s);
        RzApi.register(s);
        OrderApi.register(s);
        BillBackApi.register(s);
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port()
                + "  (run the app with -Dpolicy.api.base=http://127.0.0.1:" + s.port() + ")");
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public BackendState state() {
        return state;
    }

    /** Registers the handler of one API path (e.g. "/api/login"). */
    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** Serves fixed bytes (a page, an image, a file) at a path. */
    public void serve(String path, String contentType, byte[] bytes) {
        contents.put(path, new Content(contentType, bytes));
    }

    /** Serves a simple HTML page with a title and body HTML at a path. */
    public void page(String path, String title, String bodyHtml) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + bodyHtml + "</body></html>";
        serve(path, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Content c = contents.get(path);
            if (c != null) {
                send(ex, 200, c.type, c.bytes);
                return;
            }
            JSONObject env = new JSONObject(true);
            Api api = routes.get(path);
            if (api == null) {
                env.put("code", 404);
                env.put("msg", "接口不存在");
                env.put("data", null);
            } else {
                Req r = Req.read(this, ex);
                try {
                    Object out;
                    synchronized (state) {
                        out = api.handle(r);
                    }
                    env.put("code", 200);
                    if (out instanceof Reply) {
                        env.put("msg", ((Reply) out).msg);
                        env.put("data", ((Reply) out).data);
                    } else {
                        env.put("msg", "操作成功");
                        env.put("data", out);
                    }
                } catch (Refusal refusal) {
                    env.put("code", refusal.code());
                    env.put("msg", refusal.getMessage());
                    env.put("data", null);
                }
            }
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + env.get("code"));
            byte[] bytes = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue)
                    .getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json;charset=utf-8", bytes);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject env = new JSONObject(true);
            env.put("code", 500);
            env.put("msg", "服务器内部错误");
            env.put("data", null);
            send(ex, 500, "application/json;charset=utf-8",
                    JSON.toJSONString(env, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
