// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers every path under http://127.0.0.1:PORT/ceoAPP/api/ from the tables of a {@link Store}
 * seeded from data.json. Handlers live in one class per area (UserApi, MessageApi, ...); each adds
 * its paths in {@code register}. A path ending in "/" is a prefix route (e.g. "file/show/").
 */
public final class StubServer {

    /** What a handler does with a request. */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    static final String BASE = "/ceoAPP/api/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        this.store = Store.load(root());
        new UserApi(store).register(routes);
        new FileApi(store, root()).register(routes);
        new MessageApi(store).register(routes);
        new FriendApi(store).register(routes);
        new GroupApi(store).register(routes);
        new ChatApi(store).register(routes);
        new CourseApi(store).register(routes);
        new HomeApi(store).register(routes);
        new HomeBrowseApi(store).register(routes);
        new BrowseApi(store).register(routes);
        new ServiceApi(store).register(routes);
        new MemberApi(store).register(routes);
        new OrderApi(store).register(routes);
        new MoneyApi(store).register(routes);
        new CircleApi(store).register(routes);
        new MineApi(store).register(routes);
        new LiveApi(store).register(routes);
        new DiscoverApi(store).register(routes);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with a fresh copy of the seed. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/ceoAPP/api" (no trailing slash, like Http.ROOT). */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE.substring(0, BASE.length() - 1);
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8810;
        System.out.println("stub server at " + start(port).root());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Route route = path.startsWith(BASE) ? find(path.substring(BASE.length())) : null;
            if (route == null) {
                reply = Reply.fail("404", "没有这个接口: " + path).status(404);
            } else {
                Req req = new Req(ex.getRequestMethod(), path.substring(BASE.length()),
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), readAll(ex.getRequestBody()));
                synchronized (store) {
                    reply = route.handle(req);
                }
            }
        } catch (Exception e) {
            reply = Reply.fail("500", "服务器错误: " + e).status(500);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Route find(String path) {
        Route route = routes.get(path);
        int slash = path.lastIndexOf('/');
        while (route == null && slash > 0) {
            route = routes.get(path.substring(0, slash + 1));
            slash = path.lastIndexOf('/', slash - 1);
        }
        return route;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
