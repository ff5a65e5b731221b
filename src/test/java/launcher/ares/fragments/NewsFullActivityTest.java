/*
 * Tests NewsFullActivity against a StandInServer whose news records and images are files that
 * article writes under a temporary folder. setUp writes three articles, one for "in" and two for
 * "us", starts the server, resets the static newsCat to "top-headlines" and selects the country
 * "in". news polls until the headlines list holds the expected count and then lays it out. pick
 * taps an entry of the left list by position, which either opens the country dialog or switches
 * the category. The purchase flag decides whether a category shows its news or a lock.
 */
package launcher.ares.fragments;

import static launcher.ares.TestViews.idle;
import static launcher.ares.TestViews.laidOut;
import static launcher.ares.TestViews.row;
import static launcher.ares.TestViews.text;
import static launcher.ares.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.settings.BillingActivity;
import standin.StandInServer;

/** The news screen: headlines of the chosen country from the news backend, and news by category for buyers. */
@RunWith(RobolectricTestRunner.class)
public class NewsFullActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private NewsFullActivity activity;

    /** One article of the backend's data, with its picture. */
    private void article(String name, String country, String category, String title) throws Exception {
        // Written with single quotes and turned into double quotes before saving, so a title must
        // not contain a quote. Each article gets its own url and image path, and the image file is
        // a copy of one of the app's drawables placed under files/ at the host and name used in
        // urlToImage.
        String json = "{'country':'" + country + "','category':'" + category + "','source':{'id':null,'name':'Mint'},"
                + "'title':'" + title + "','description':'About " + title + "','url':'https://news.example/" + name
                + "','urlToImage':'http://img.example/" + name + ".png','publishedAt':'2026-03-05T10:00:00Z'}";
        File record = new File(folder.getRoot(), "newsapi/" + name + ".json");
        File image = new File(folder.getRoot(), "files/img.example/" + name + ".png");
        record.getParentFile().mkdirs();
        image.getParentFile().mkdirs();
        Files.write(record.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("src/main/res/drawable/news_top.png").toPath(), image.toPath());
    }

    @Before
    public void setUp() throws Exception {
        article("markets", "in", "business", "Markets rise");
        article("final", "us", "sports", "Final won");
        article("dow", "us", "business", "Dow dips");
        server = StandInServer.start(folder.getRoot());
        server.pointJvmAtIt();
        // newsCat is static and a test can change it, so it is reset before each test.
        NewsFullActivity.newsCat = "top-headlines";
        Constants.setNewsCountry(app, "in");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View fragment() {
        return activity.getSupportFragmentManager().findFragmentByTag("news_frag").getView();
    }

    /** The headlines list once the backend's answer has brought this many articles. */
    private RecyclerView news(int count) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps until the adapter count matches. It then lays
        // the list out at 480 by 4000 so its rows are bound and can be read.
        for (int i = 0; i < 250 && ((RecyclerView) fragment().findViewById(R.id.news_recycler)).getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return laidOut(fragment().findViewById(R.id.news_recycler), 480, 4000);
    }

    private void pick(int category) {
        // The left list is laid out very wide so the row at the given position is bound. These
        // tests use position 6, which selects sports, and position 8, which opens the country
        // dialog.
        row(laidOut(activity.findViewById(R.id.left_recyler_view), 6000, 400), category).performClick();
        idle(100);
    }

    @Test
    public void headlinesOfTheCountryShowWithTheirImagesAndATapOpensTheArticle() throws Exception {
        activity = Robolectric.buildActivity(NewsFullActivity.class).setup().get();
        View article = row(news(1), 0);
        assertEquals("Markets rise", text(article, R.id.news_title));
        assertEquals("About Markets rise", text(article, R.id.news_desc));
        assertEquals("Mint", text(article, R.id.source_text));
        // The date follows the published label as the day and the month name.
        assertEquals(app.getString(R.string.published_str) + "05  March", text(article, R.id.puslished_title));
        ImageView image = article.findViewById(R.id.news_image);
        // The image loads off the main thread, so the test polls until the view has a drawable.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertNotNull(image.getDrawable());

        article.performClick();
        idle(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://news.example/markets"), open.getData());
    }

    @Test
    public void aRowScrolledOntoAnArticleWithoutDescriptionOrDateShowsNeitherOfAnother() throws Exception {
        for (String name : new String[]{"a", "b", "c", "d"}) {
            article(name, "in", "business", "Story " + name);
        }
        // A record with no category, description or date. With country "in" it joins the five
        // business articles, making six rows, and it comes last.
        File brief = new File(folder.getRoot(), "newsapi/zz.json");
        Files.write(brief.toPath(), "{\"country\":\"in\",\"source\":{\"id\":null,\"name\":\"Mint\"},\"title\":\"Brief\",\"description\":null}"
                .getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(NewsFullActivity.class).setup().get();
        // A 300-high list scrolled repeatedly makes row 5 reuse a view that held a full article.
        // The test then checks that the row shows an empty description and date rather than the
        // earlier article's.
        RecyclerView list = laidOut(news(6), 480, 300);
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 100);
        }
        View last = row(list, 5);
        assertEquals("Brief", text(last, R.id.news_title));
        assertEquals("", text(last, R.id.news_desc));
        assertEquals("", text(last, R.id.puslished_title));
    }

    @Test
    public void choosingACountryReloadsTheHeadlines() throws Exception {
        activity = Robolectric.buildActivity(NewsFullActivity.class).setup().get();
        news(1);
        pick(8);
        // Choosing "United States" stores "us", and the list reloads with that country's two
        // articles.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "United States").performClick();
        assertEquals("us", Constants.getNewsCountry(app));
        RecyclerView list = news(2);
        assertEquals("Dow dips", text(row(list, 0), R.id.news_title));
        assertEquals("Final won", text(row(list, 1), R.id.news_title));
    }

    @Test
    public void categoriesAskForThePurchaseFirst() throws Exception {
        activity = Robolectric.buildActivity(NewsFullActivity.class).setup().get();
        news(1);
        // Without a purchase, choosing a category sets newsCat and shows the lock. Tapping the
        // lock opens billing, finishes the activity and sets newsCat back to the headlines.
        pick(6);
        assertEquals("sports", NewsFullActivity.newsCat);
        assertEquals(View.VISIBLE, fragment().findViewById(R.id.locklay).getVisibility());

        fragment().findViewById(R.id.locklay).performClick();
        idle(300);
        assertEquals(BillingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("top-headlines", NewsFullActivity.newsCat);
    }

    @Test
    public void purchasedACategorySendsItAndShowsOnlyItsNews() throws Exception {
        // With the purchase flag set and country "us", the sports category shows only "Final won"
        // and no lock.
        Constants.setItemPurchased(app, true);
        Constants.setNewsCountry(app, "us");
        activity = Robolectric.buildActivity(NewsFullActivity.class).setup().get();
        news(2);
        pick(6);
        assertEquals("Final won", text(row(news(1), 0), R.id.news_title));
        assertEquals(View.GONE, fragment().findViewById(R.id.locklay).getVisibility());
    }
}
