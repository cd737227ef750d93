// Stands in for the app's news server, which cannot be had: the same addresses and answers, from a small data file.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrilor.news.model.*;
import com.renrilor.news.util.Holder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A local news server for the app and its tests. It answers every address of {@link Holder} with
 * the app's own model classes turned into JSON by Gson, serves the story pages and the images, and
 * keeps users, likes, follows, magazines and comments in memory. The port is that of the setting
 * news.server (Holder.BASE_URL); the data is the file named by news.data, else the bundled
 * /newsserver/news.json.
 */
public final class NewsServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int BATCH = 20;
    private static boolean started;
    /** While true, every call is answered 503, as by a server that is down. */
    public static volatile boolean down;

    /** A story of the data file; its link is made from its id. */
    static class Story {
        int id;
        String language, title, sources, description, tags, image_url;
    }

    /** A notification of the data file, pointing to a story. */
    static class Note {
        String notification_title, image_url;
        int story_id;
    }

    /** The data file. */
    static class Data {
        List<Story> stories = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        List<Note> notifications = new ArrayList<>();
    }

    static class User {
        String name;
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> added = new LinkedHashSet<>();
        final Set<String> follows = new LinkedHashSet<>();
        /** Muted sites, stories to show less like and reports, each with its form fields. */
        final List<String> notes = new ArrayList<>();
    }

    static class Magazine {
        int id;
        String owner, name;
        final Set<Integer> stories = new LinkedHashSet<>();
    }

    private final Data data;
    private final Map<Integer, Story> stories = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<Integer, Magazine> magazines = new LinkedHashMap<>();
    private final Map<Integer, List<Comment>> comments = new HashMap<>();
    private int nextUser = 1, nextMagazine = 1;

    private NewsServer(Data data) {
        this.data = data;
        for (Story s : data.stories) {
            stories.put(s.id, s);
        }
    }

    public static void main(String[] args) throws Exception {
        listen();
        System.out.println("News server listening on http://127.0.0.1:" + port() + "/");
        Thread.currentThread().join();
    }

    /** Starts the server once, in this process; if its port is already taken, leaves it at that. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            listen();
        } catch (BindException e) {
            // Already started in this JVM, by the copy of this class of another class loader.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    private static int port() {
        int port = URI.create(Holder.BASE_URL).getPort();
        return port < 0 ? 80 : port;
    }

    private static void listen() throws IOException {
        NewsServer news = new NewsServer(load());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/", news::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon state of the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Data load() throws IOException {
        String file = System.getProperty("news.data");
        try (InputStream in = file != null ? Files.newInputStream(Path.of(file))
                : NewsServer.class.getResourceAsStream("/newsserver/news.json")) {
            if (in == null) {
                throw new FileNotFoundException("/newsserver/news.json");
            }
            return GSON.fromJson(new InputStreamReader(in, UTF_8), Data.class);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 503, "text/plain; charset=utf-8", "Unavailable".getBytes(UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            String base = URI.create(Holder.BASE_URL).getPath();
            path = path.startsWith(base) ? path.substring(base.length()) : path.substring(1);
            if (path.startsWith("img/")) {
                InputStream in = path.matches("img/[A-Za-z0-9_-]+\\.png")
                        ? NewsServer.class.getResourceAsStream("/newsserver/" + path) : null;
                if (in == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
                } else {
                    try (in) {
                        send(ex, 200, "image/png", in.readAllBytes());
                    }
                }
                return;
            }
            Map<String, String> p = params(ex);
            Object answer;
            synchronized (this) {
                answer = path.startsWith("story/") ? storyPage(path.substring(6)) : answer(path, p);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
            } else if (answer instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** The form fields of the body, and those of the query string. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String form : new String[] {query, body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }
        return p;
    }

    private Object answer(String path, Map<String, String> p) {
        String userId = p.getOrDefault("user_id", "").trim();
        User user = users.get(userId);
        Story story = stories.get(number(p.get("story_id"), -1));
        switch (path) {
            case "get_category_list": {
                CategoryInfoModel m = new CategoryInfoModel();
                m.categoryMaster = new ArrayList<>();
                for (String name : data.categories) {
                    CategoryMaster c = new CategoryMaster();
                    c.name = name;
                    m.categoryMaster.add(c);
                }
                return m;
            }
            case "get_notification": {
                NotificationViewModel m = new NotificationViewModel();
                m.notifications = new ArrayList<>();
                for (Note note : data.notifications) {
                    Notification n = new Notification();
                    n.notification_title = note.notification_title;
                    n.url = Holder.BASE_URL + "story/" + note.story_id;
                    n.image_url = Holder.BASE_URL + note.image_url;
                    m.notifications.add(n);
                }
                return m;
            }
            case "get_news":
                return feed(p, s -> true);
            case "get_news_by_tags": {
                String tag = p.getOrDefault("tag", "").trim();
                return feed(p, s -> hasTag(s, tag));
            }
            case "search": {
                String query = p.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
                return query.isEmpty() ? view(new ArrayList<>()) : feed(p, s -> contains(s.title, query)
                        || contains(s.description, query));
            }
            case "sign_in": {
                String name = p.getOrDefault("name", "").trim();
                if (name.isEmpty()) {
                    return status(false);
                }
                User u = new User();
                u.name = name;
                String id = String.valueOf(nextUser++);
                users.put(id, u);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("status", true);
                m.put("user_id", id);
                m.put("image_url", Holder.BASE_URL + "img/avatar.png");
                return m;
            }
            case "update_profile": {
                String name = p.getOrDefault("name", "").trim();
                if (user == null || name.isEmpty()) {
                    return status(false);
                }
                user.name = name;
                return status(true);
            }
            case "set_like":
                if (user == null || story == null) {
                    return status(false);
                }
                user.likes.add(story.id);
                return status(true);
            case "set_following": {
                String tag = p.getOrDefault("tag", "").trim();
                if (user == null || tag.isEmpty()) {
                    return status(false);
                }
                user.follows.add(tag);
                return status(true);
            }
            case "get_following": {
                FollowingInfoModel m = new FollowingInfoModel();
                m.followingsInfo = new ArrayList<>();
                for (String tag : user == null ? Set.<String>of() : user.follows) {
                    FollowingsInfo f = new FollowingsInfo();
                    f.tags = tag;
                    m.followingsInfo.add(f);
                }
                return m;
            }
            case "mute_site":
            case "show_less_like_this":
            case "report":
                if (user == null || story == null && !path.equals("report")) {
                    return status(false);
                }
                user.notes.add(path + " " + p);
                return status(true);
            case "get_like_count":
                return count(user == null ? Set.of() : user.likes);
            case "get_like_stories":
                return user == null ? view(new ArrayList<>()) : view(pages(recent(user.likes, user), 0));
            case "create_magazine": {
                String name = p.getOrDefault("magazine_name", "").trim();
                if (user == null || name.isEmpty()) {
                    return status(false);
                }
                Magazine m = new Magazine();
                m.id = nextMagazine++;
                m.owner = userId;
                m.name = name;
                magazines.put(m.id, m);
                return status(true);
            }
            case "get_magazine": {
                MagazineViewModel m = new MagazineViewModel();
                m.magazineInfoModel = new ArrayList<>();
                for (Magazine mag : magazines.values()) {
                    if (user != null && mag.owner.equals(userId)) {
                        MagazineInfoModel i = new MagazineInfoModel();
                        i.magazine_id = mag.id;
                        i.magazine_name = mag.name;
                        m.magazineInfoModel.add(i);
                    }
                }
                return m;
            }
            case "add_story_in_magazine": {
                Magazine m = magazines.get(number(p.get("magazine_id"), -1));
                if (user == null || story == null || m == null || !m.owner.equals(userId)) {
                    return status(false);
                }
                m.stories.add(story.id);
                user.added.remove(story.id);
                user.added.add(story.id);
                return status(true);
            }
            case "get_added_count":
                return count(user == null ? Set.of() : user.added);
            case "get_added_stories":
                return user == null ? view(new ArrayList<>()) : view(pages(recent(user.added, user), 0));
            case "get_magazine_stories": {
                Magazine m = magazines.get(number(p.get("magazine_id"), -1));
                return m == null ? view(new ArrayList<>()) : view(pages(recent(m.stories, users.get(m.owner)), 0));
            }
            case "get_comments":
                return new ArrayList<>(story == null ? List.of() : comments.getOrDefault(story.id, List.of()));
            case "add_comment": {
                String text = p.getOrDefault("comment", "").trim();
                if (user == null || story == null || text.isEmpty()) {
                    return status(false);
                }
                Comment c = new Comment();
                c.name = user.name;
                c.comment = text;
                comments.computeIfAbsent(story.id, k -> new ArrayList<>()).add(c);
                return status(true);
            }
            default:
                return null;
        }
    }

    private static Map<String, Boolean> status(boolean ok) {
        return Map.of("status", ok);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean contains(String text, String lowerCaseQuery) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerCaseQuery);
    }

    private static boolean hasTag(Story s, String tag) {
        for (String t : (s.tags == null ? "" : s.tags).split(",")) {
            if (!tag.isEmpty() && t.trim().equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    private static NewsViewModel view(List<News> pages) {
        NewsViewModel m = new NewsViewModel();
        m.news = pages;
        return m;
    }

    /** One batch of the stories of the asked language that pass the filter, as pages. */
    private NewsViewModel feed(Map<String, String> p, Predicate<Story> filter) {
        String language = p.getOrDefault("language", Holder.ENGLISH_LANGAUGE).trim();
        List<News2> found = new ArrayList<>();
        for (Story s : data.stories) {
            if (language.equalsIgnoreCase(s.language) && filter.test(s)) {
                found.add(story(s, false));
            }
        }
        int offset = Math.max(0, number(p.get("offset"), 0));
        if (offset >= found.size()) {
            return view(new ArrayList<>());
        }
        return view(pages(found.subList(offset, Math.min(offset + BATCH, found.size())), offset / BATCH));
    }

    /** The stories of the ids, most recent (last added) first; liked ones are marked for the user. */
    private List<News2> recent(Set<Integer> ids, User user) {
        List<News2> list = new ArrayList<>();
        for (int id : ids) {
            list.add(0, story(stories.get(id), user != null && user.likes.contains(id)));
        }
        return list;
    }

    private static News2 story(Story s, boolean like) {
        News2 n = new News2();
        n.id = s.id;
        n.title = s.title;
        n.sources = s.sources;
        n.image_url = Holder.BASE_URL + s.image_url;
        n.description = s.description;
        n.tags = s.tags;
        n.link = Holder.BASE_URL + "story/" + s.id;
        n.like = like;
        return n;
    }

    private LikeCountInfo count(Set<Integer> ids) {
        LikeCountInfo m = new LikeCountInfo();
        m.newsInfoModel = new ArrayList<>();
        for (News2 s : recent(ids, null)) {
            NewsInfoModel i = new NewsInfoModel();
            i.title = s.title;
            i.image_url = s.image_url;
            m.newsInfoModel.add(i);
        }
        m.count = m.newsInfoModel.size();
        return m;
    }

    /**
     * The pages of a batch: three stories first (when there are three), then single and double
     * pages in turn, and one ad page after the second page: the batch's ad in turn, simple for an
     * even batch and full for an odd one.
     */
    private List<News> pages(List<News2> batch, int batchNumber) {
        List<News> pages = new ArrayList<>();
        int i = 0;
        if (batch.size() >= 3) {
            pages.add(page(Holder.FIRST_PAGE_THREE_STORY_CODE, batch.subList(0, 3), new ArrayList<>()));
            i = 3;
        }
        for (boolean single = true; i < batch.size(); single = !single) {
            int n = single ? 1 : Math.min(2, batch.size() - i);
            int template = n == 2 ? Holder.DOUBLE_STORY_CODE : Holder.SINGLE_STORY_WITH_IMAGE_CODE;
            pages.add(page(template, batch.subList(i, i + n), new ArrayList<>()));
            i += n;
        }
        if (pages.size() >= 2 && !data.ads.isEmpty()) {
            Ad ad = data.ads.get(batchNumber % data.ads.size());
            Ad copy = new Ad();
            copy.title = ad.title;
            copy.sponsor = ad.sponsor;
            copy.image_url = Holder.BASE_URL + ad.image_url;
            copy.description = ad.description;
            int template = batchNumber % 2 == 0 ? Holder.SIMPLE_IMAGE_ADS_CODE : Holder.FULL_IMAGE_ADS_CODE;
            pages.add(2, page(template, new ArrayList<>(), List.of(copy)));
        }
        return pages;
    }

    private static News page(int template, List<News2> stories, List<Ad> ads) {
        News page = new News();
        page.template_id = template;
        page.news = new ArrayList<>(stories);
        page.ads = ads;
        return page;
    }

    /** The story's link: a small page with its title, source, image and description. */
    private String storyPage(String id) {
        Story s = stories.get(number(id, -1));
        if (s == null) {
            return null;
        }
        String dir = Holder.ARABIC_LANGAUGE.equals(s.language) ? "rtl" : "ltr";
        return "<!DOCTYPE html>\n<html dir=\"" + dir + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + html(s.title)
                + "</title></head>\n<body><h1>" + html(s.title) + "</h1>\n<p><i>" + html(s.sources)
                + "</i></p>\n<img src=\"" + Holder.BASE_URL + s.image_url + "\" alt=\"\">\n<p>"
                + html(s.description) + "</p></body></html>\n";
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
