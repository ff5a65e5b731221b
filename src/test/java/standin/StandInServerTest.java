// The stand-in server answers each endpoint of the app's hosts from its data folder, through the JVM proxy setting.
package standin;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class StandInServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        write("add_arc_style/a.json", "{'mainimage':'arc/one.png','state':'free','name':'One'}");
        write("files/launcher-host.example/apps/arc/one.png", "PNG");
        write("themes_pacakage/t.json", "[{'title':'Red','id':'7'},{'title':'Blue','id':'8'}]");
        write("download_themes_pacakage/d.json", "[{'id':'7','img_url':'t/7/a.png','Image_name':'a.png'},"
                + "{'id':'8','img_url':'t/8/b.png','Image_name':'b.png'},"
                + "{'id':'7','img_url':'t/7/w.jpg','Image_name':'wallpaper.jpg'}]");
        write("social_pk/p.json", "[{'category':'Social','packageid':'com.a'},{'category':'Games','packageid':'com.b'}]");
        write("wallpaper/w.json", "[{'callvalue':'ares','thumbnail':'t1.jpg','img_url':'w1.jpg'},"
                + "{'callvalue':'other','thumbnail':'t2.jpg','img_url':'w2.jpg'}]");
        write("preset/p.json", "{'callvalue':'ares','pc':'#ff112233','sc':'#ff445566','img_url':'p.jpg','thumbnail':'pt.jpg'}");
        write("newsapi/n.json", "[{'country':'in','category':'sports','title':'Match'},"
                + "{'country':'in','category':'business','title':'Market'},{'country':'us','category':'sports','title':'Game'}]");
        write("sources/s.json", "{'id':'bbc','name':'BBC','country':'gb'}");
        write("weather/w.json", "[{'q':'london','units':'metric','name':'London','main':{'temp':11.5}},"
                + "{'q':'london','units':'imperial','name':'London','main':{'temp':52.7}}]");
        server = StandInServer.start(folder.getRoot());
        server.pointJvmAtIt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void arcStylesAndTheirFiles() throws Exception {
        JSONArray styles = new JSONObject(get("http://launcher-host.example/apps/index.php/app/add_arc_style", 200))
                .getJSONArray("style");
        assertEquals("[{\"mainimage\":\"arc\\/one.png\",\"state\":\"free\",\"name\":\"One\"}]", styles.toString());
        assertEquals("PNG", get("http://launcher-host.example/apps/arc/one.png", 200));
        get("http://launcher-host.example/apps/arc/none.png", 404);
    }

    @Test
    public void themePackagesAndTheFilesOfOne() throws Exception {
        String base = "http://themes.example/alpha/al/a1/index.php/app/";
        assertEquals(2, new JSONObject(get(base + "themes_pacakage", 200)).getJSONArray("pacakages thumb").length());
        JSONObject collect = new JSONObject(get(base + "download_themes_pacakage/7", 200)).getJSONObject("collect");
        assertEquals(2, collect.length());
        assertEquals("wallpaper.jpg", collect.getJSONObject("2").getString("Image_name"));
        assertEquals("t/7/a.png", collect.getJSONObject("1").getString("img_url"));
    }

    @Test
    public void formPostsFilterByTheirField() throws Exception {
        JSONObject social = new JSONObject(post("http://catalog.example/apps/index.php/app/social_pk", "category", "Social"));
        assertEquals("[{\"packageid\":\"com.a\"}]", social.getJSONArray("social_pakageid").toString());
        assertEquals(false, social.getBoolean("error"));
        JSONArray walls = new JSONObject(post("http://wallpapers.example/alpha/al/a1/index.php/Ares_api/wallpaper",
                "callvalue", "ares")).getJSONArray("cwall");
        assertEquals("[{\"thumbnail\":\"t1.jpg\",\"img_url\":\"w1.jpg\"}]", walls.toString());
        JSONArray presets = new JSONObject(post("http://themes.example/alpha/al/a1/index.php/Ares_api/preset",
                "callvalue", "nobody")).getJSONArray("preset");
        assertEquals(0, presets.length());
    }

    @Test
    public void newsHeadlinesByCountryAndCategoryAndSourcesOverHttps() throws Exception {
        String url = "http://news-backend.example/apps/index.php/app/newsapi";
        assertEquals(2, new JSONObject(postJson(url, "{'country':'in','type':'top-headlines'}")).getJSONArray("articles").length());
        JSONArray business = new JSONObject(postJson(url, "{'country':'in','type':'mm','category':'business'}"))
                .getJSONArray("articles");
        assertEquals("[{\"title\":\"Market\"}]", business.toString());
        JSONArray sources = new JSONObject(get("https://newsapi.org/v2/sources?apiKey=k", 200)).getJSONArray("sources");
        assertEquals("BBC", sources.getJSONObject(0).getString("name"));
    }

    @Test
    public void weatherByCityAndUnits() throws Exception {
        String url = "http://api.openweathermap.org/data/2.5/weather?q=London&units=imperial&appid=k";
        assertEquals(52.7, new JSONObject(get(url, 200)).getJSONObject("main").getDouble("temp"), 0);
        JSONObject missing = new JSONObject(get(url.replace("London", "Atlantis"), 404));
        assertEquals("city not found", missing.getString("message"));
    }

    private void write(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    private static String get(String url, int status) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(status, connection.getResponseCode());
        return read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
    }

    private static String post(String url, String field, String value) throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(field, value).build();
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
    }

    private static String postJson(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
